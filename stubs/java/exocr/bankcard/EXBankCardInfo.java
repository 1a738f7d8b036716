/* Stand-in for the exocr bank-card OCR SDK (camera recogniser, outside code not served by a registry): a recognised card, as a Parcelable. Only what this project needs: a card number and bank name for a run to fill. */
package exocr.bankcard;

import android.os.Parcel;
import android.os.Parcelable;

public class EXBankCardInfo implements Parcelable {
    public String cardNumber;
    public String bankName;

    public EXBankCardInfo() {
    }

    public EXBankCardInfo(String cardNumber, String bankName) {
        this.cardNumber = cardNumber;
        this.bankName = bankName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cardNumber);
        dest.writeString(bankName);
    }

    public static final Parcelable.Creator<EXBankCardInfo> CREATOR = new Parcelable.Creator<EXBankCardInfo>() {
        @Override
        public EXBankCardInfo createFromParcel(Parcel source) {
            return new EXBankCardInfo(source.readString(), source.readString());
        }

        @Override
        public EXBankCardInfo[] newArray(int size) {
            return new EXBankCardInfo[size];
        }
    };
}

/* Stand-in for the exocr bank-card OCR SDK (camera recogniser, outside code not served by a registry): the callbacks of a recognition session. Only the members this project calls. */
package exocr.bankcard;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Parcelable;

public interface ViewEvent {
    Rect getRectByOrientation(int orientation);

    void invalideView(int orientation);

    void onBack();

    void onLightChanged(float light);

    void onTimeOut(Bitmap bitmap);

    void onBankCardDetected(Parcelable result);

    void onCameraDenied();
}

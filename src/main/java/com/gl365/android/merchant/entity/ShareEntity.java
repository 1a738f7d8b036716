/*
 * Carries share content (title, link, description, an image as a Bitmap or as a URL, and a list of
 * picture strings) between Android components as a Parcelable. writeToParcel and the private
 * Parcel constructor must handle the fields in the same order; otherwise values land in the wrong
 * fields when read back.
 */
package com.gl365.android.merchant.entity;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ShareEntity implements Parcelable {

    public  String title;
    public  String url;
    public  String description;

    public Bitmap bitmap;
    public String bitmapUrl;

    public ShareEntity() {
    }

    @Override
    public String toString() {
        return "ShareEntity{" +
                "title='" + title + '\'' +
                ", url='" + url + '\'' +
                ", description='" + description + '\'' +
                ", bitmap=" + bitmap +
                ", bitmapUrl='" + bitmapUrl + '\'' +
                ", pics=" + pics +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.url);
        dest.writeString(this.description);
        // writeParcelable accepts null, so a share without a bitmap still round-trips. A large
        // bitmap adds to the Binder transaction size when sent in an Intent.
        dest.writeParcelable(this.bitmap, flags);
        dest.writeString(this.bitmapUrl);
        dest.writeStringList(this.pics);
    }

    private ShareEntity(Parcel in) {
        this.title = in.readString();
        this.url = in.readString();
        this.description = in.readString();
        this.bitmap = in.readParcelable(Bitmap.class.getClassLoader());
        this.bitmapUrl = in.readString();
        // A list written as null comes back as null.
        this.pics = in.createStringArrayList();
    }

    /**
     * Android calls this to rebuild the object and arrays of it from a Parcel.
     */
    public static final Creator<ShareEntity> CREATOR = new Creator<ShareEntity>() {
        @Override
        public ShareEntity createFromParcel(Parcel source) {
            return new ShareEntity(source);
        }

        @Override
        public ShareEntity[] newArray(int size) {
            return new ShareEntity[size];
        }
    };

    /**
     * Declared last but still public and part of the parcel; it can be null.
     */
    public ArrayList<String> pics;
}

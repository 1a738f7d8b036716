/* Stand-in for PhotoView (zoomable image view, outside code not served by a registry): a plain ImageView that shows the whole image centred. Only the members this project calls. */
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.InputStream;

public class PhotoView extends ImageView {
    public PhotoView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }

    /** Shows the picture at uri, decoded with BitmapFactory from the ContentResolver's stream; nothing when it cannot be read. */
    @Override
    public void setImageURI(Uri uri) {
        setImageBitmap(null);
        try {
            InputStream in = getContext().getContentResolver().openInputStream(uri);
            setImageBitmap(BitmapFactory.decodeStream(in));
            in.close();
        } catch (Exception e) {
            // nothing to show
        }
    }
}

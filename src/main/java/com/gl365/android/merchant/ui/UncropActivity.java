/*
 * Shows the image from the "com.kevin.crop.InputUri" extra in a zoomable PhotoView. When the
 * select button is tapped, it returns that same URI as the result without cropping it. The result
 * uses the "com.kevin.crop.OutputUri" and "com.kevin.crop.CropAspectRatio" keys, so a caller
 * reading those keys gets its own input URI back, with an aspect ratio of 0.
 */
package com.gl365.android.merchant.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.github.chrisbanes.photoview.PhotoView;
import com.gl365.android.merchant.R;

public class UncropActivity extends Activity {
    private PhotoView photoView;
    private ImageView ivSelect;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uncrop);
        initViews();
        initEvents();
    }

    /**
     * Set once in setImageData during onCreate. If the input extra is absent, this stays null and
     * a null URI is returned as the result.
     */
    private Uri mOutputUri;

    private void initViews() {
        photoView = (PhotoView) findViewById(R.id.photoView);
        ivSelect = (ImageView) findViewById(R.id.iv_select_pic);
        initCropView();
    }

    private void initEvents() {
        ivSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cropAndSaveImage();
            }
        });
    }

    /**
     * return the unchanged input uri as the result and close
     */
    private void cropAndSaveImage() {
        // The ratio is passed as 0 because the image is returned untouched, so there is no crop
        // aspect to report. RESULT_OK is set before finish so the caller receives it.
        setResultUri(mOutputUri, 0);
        finish();
    }

    private void initCropView() {
        Intent intent = getIntent();
        setImageData(intent);
    }

    private void setImageData(Intent intent) {
        Uri inputUri = intent.getParcelableExtra("com.kevin.crop.InputUri");
        mOutputUri = inputUri;
        photoView.setImageURI(inputUri);
    }

    /**
     * set the result intent with the output uri and aspect ratio
     *
     * @param uri
     * @param ratio
     */
    private void setResultUri(Uri uri, float ratio) {
        setResult(RESULT_OK, new Intent().putExtra("com.kevin.crop.OutputUri", uri).putExtra("com.kevin.crop.CropAspectRatio", ratio));
    }

    /**
     * set the error result intent
     *
     * @param throwable
     */
    private void setResultException(Throwable throwable) {
        // Uses result code 96 rather than RESULT_OK, and puts the throwable under the
        // "com.kevin.crop.Error" extra key.
        setResult(96, new Intent().putExtra("com.kevin.crop.Error", throwable));
    }

}

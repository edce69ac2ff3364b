/*
 * Holds the decoded Bitmap for one image load. ImageProvider sets it only after a successful
 * decode, so getData returns null after any failure.
 */
package com.cyvotia.app841674.image.provider;

import android.graphics.Bitmap;

import com.cyvotia.app841674.provider.ProviderResult;

/**
 * Provider result specific to {@link ImageProvider}.
 */
public final class ImageProviderResult extends ProviderResult<Bitmap> {

    private Bitmap image;

    @Override
    public Bitmap getData() {
        return image;
    }

    public void setData(Bitmap image) {
        this.image = image;
    }

}

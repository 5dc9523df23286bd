/*
 * Clears any colour filter when the image loads, so a tint left on the view by an earlier failure
 * does not colour the real image, and tints the placeholder with the current skin colour when
 * loading fails.
 */
package com.prisario.music.model.art;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.prisario.music.activity.base.MyApplication;
import com.lb.library.image.callback.ImageCallback;

/**
 * For the default art of an image skin: the skin's image shows as it is; when it can't be read,
 * the placeholder is tinted with the skin colour, as with a colour theme.
 */
final class SkinImageCallback implements ImageCallback {

    @Override
    public void onImageLoaded(ImageView view, Bitmap bitmap) {
        view.setColorFilter(null);
    }

    @Override
    public void onImageFailed(ImageView view) {
        // The colour is read when the failure happens, so a skin changed while the image was
        // loading is still followed.
        view.setColorFilter(MyApplication.instance.skin.color);
    }
}

/* Stand-in for the outside library com.lb.library (not available): a small working replacement written from this app's calls. */
package com.lb.library.image.callback;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Told on the UI thread how a display request ended.
 */
public interface ImageCallback {

    /** The bitmap was loaded and is already shown in view. */
    void onImageLoaded(ImageView view, Bitmap bitmap);

    /** Nothing could be loaded; view shows the placeholder. */
    void onImageFailed(ImageView view);
}

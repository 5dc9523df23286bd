/* Local version of the library com.lb.library, covering only what this app calls. */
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

/* Stand-in for the outside library com.lb.library (not available): a small working replacement written from this app's calls. */
package com.lb.library.image;

import android.graphics.Bitmap;

import com.lb.library.image.callback.ImageCallback;

/**
 * What ImageLoader loads, at which size, and how it shows it.
 */
public class ImageOptions {
    /** "file" (a file path, or an album id when pathType is 1), "assets" or "net" (a URI). */
    public String source;
    /** Other name of source. */
    public String scheme;
    public String path;
    /** 0: path is a path; 1: path is a MediaStore album id. */
    public int pathType;
    /** Wanted size in pixels; 0 takes the view's size. */
    public int width;
    public int height;
    public Bitmap.Config config = Bitmap.Config.RGB_565;
    /** Drawable resource shown while loading and when loading fails (0: none). */
    public int placeholderResId;
    /** Other name of placeholderResId. */
    public int placeholder;
    public boolean cacheInMemory = true;
    /** Accepted; the stand-in keeps no disk cache. */
    public boolean cacheOnDisk;
    public boolean fadeIn;
    public ImageCallback callback;
}

/* Stand-in for the outside library com.lb.library (not available): a small working replacement written from this app's calls. */
package com.lb.library.image;

import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads bitmaps from a file path, an assets path, a URI or a MediaStore album id, scaled down to
 * the wanted size. display/displayImage load off the UI thread into an ImageView; a view whose tag
 * has changed meanwhile (callers set "" when they show something else) is left alone.
 */
public final class ImageLoader {
    private static final Uri ALBUM_ART_URI = Uri.parse("content://media/external/audio/albumart");
    private static ImageLoader instance;

    private final Context context;
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final LruCache<String, Bitmap> memoryCache =
            new LruCache<String, Bitmap>((int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getByteCount();
                }
            };

    private ImageLoader(Context context) {
        this.context = context;
    }

    /** The app calls no init, so the loader finds the running application itself. */
    public static synchronized ImageLoader getInstance() {
        if (instance == null) {
            try {
                Context app = (Context) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
                instance = new ImageLoader(app);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("no application", e);
            }
        }
        return instance;
    }

    public void display(ImageView view, ImageOptions options) {
        displayImage(view, options);
    }

    /** Shows the placeholder, then the loaded bitmap, in view. */
    public void displayImage(final ImageView view, final ImageOptions options) {
        final int width = options.width > 0 ? options.width : view.getWidth();
        final int height = options.height > 0 ? options.height : view.getHeight();
        final String key = source(options) + ":" + options.pathType + ":" + options.path + "@" + width + "x" + height;
        view.setTag(key);
        // A recycled view may still be fading in an earlier image.
        view.animate().cancel();
        view.setAlpha(1f);
        Bitmap cached = options.cacheInMemory ? memoryCache.get(key) : null;
        if (cached != null) {
            view.setImageBitmap(cached);
            if (options.callback != null) {
                options.callback.onImageLoaded(view, cached);
            }
            return;
        }
        int placeholder = placeholder(options);
        if (placeholder != 0) {
            view.setImageResource(placeholder);
        } else {
            view.setImageDrawable(null);
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decode(options, width, height);
                if (bitmap != null && options.cacheInMemory) {
                    memoryCache.put(key, bitmap);
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!key.equals(view.getTag())) {
                            return;
                        }
                        if (bitmap == null) {
                            if (options.callback != null) {
                                options.callback.onImageFailed(view);
                            }
                            return;
                        }
                        view.setImageBitmap(bitmap);
                        if (options.fadeIn) {
                            view.setAlpha(0f);
                            view.animate().alpha(1f).setDuration(300L).start();
                        }
                        if (options.callback != null) {
                            options.callback.onImageLoaded(view, bitmap);
                        }
                    }
                });
            }
        });
    }

    /** Loads on the calling thread; gives the placeholder's bitmap (or null) when loading fails. */
    public Bitmap loadBitmap(ImageOptions options) {
        Bitmap bitmap = decode(options, options.width, options.height);
        int placeholder = placeholder(options);
        if (bitmap == null && placeholder != 0) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), placeholder);
        }
        return bitmap;
    }

    private static String source(ImageOptions options) {
        return options.source != null ? options.source : options.scheme;
    }

    private static int placeholder(ImageOptions options) {
        return options.placeholderResId != 0 ? options.placeholderResId : options.placeholder;
    }

    /** Reads the image twice: once for its size, once sampled down to about width x height. */
    private Bitmap decode(ImageOptions options, int width, int height) {
        if (options.path == null || options.path.isEmpty()) {
            return null;
        }
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            try (InputStream in = open(options)) {
                BitmapFactory.decodeStream(in, null, bounds);
            }
            if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
                return null;
            }
            BitmapFactory.Options decode = new BitmapFactory.Options();
            decode.inPreferredConfig = options.config;
            decode.inSampleSize = 1;
            if (width > 0 && height > 0) {
                while (bounds.outWidth / (decode.inSampleSize * 2) >= width
                        && bounds.outHeight / (decode.inSampleSize * 2) >= height) {
                    decode.inSampleSize *= 2;
                }
            }
            try (InputStream in = open(options)) {
                return BitmapFactory.decodeStream(in, null, decode);
            }
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    private InputStream open(ImageOptions options) throws IOException {
        String source = source(options);
        String path = options.path;
        if ("assets".equals(source)) {
            return context.getAssets().open(path);
        }
        if (options.pathType == 1) {
            Uri uri = ContentUris.withAppendedId(ALBUM_ART_URI, Long.parseLong(path));
            return context.getContentResolver().openInputStream(uri);
        }
        if ("net".equals(source)) {
            Uri uri = Uri.parse(path);
            String scheme = uri.getScheme();
            if ("http".equals(scheme) || "https".equals(scheme)) {
                return new URL(path).openStream();
            }
            return context.getContentResolver().openInputStream(uri);
        }
        return new java.io.FileInputStream(path);
    }
}

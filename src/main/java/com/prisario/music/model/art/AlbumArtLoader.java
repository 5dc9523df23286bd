/*
 * Builds ImageOptions for the shared ImageLoader to show or fetch album art and the skin's default
 * artwork. The song and music-set entry points all go through showArt, which displays into an
 * ImageView with memory caching and fade-in. loadSongBitmapSized instead returns a Bitmap with
 * memory caching off, for callers that need the raw image. Art is found by its path when one
 * exists, otherwise by album or set id. The current skin, read from MyApplication and SkinManager,
 * decides what showDefaultArt draws.
 */
package com.prisario.music.model.art;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.prisario.music.R;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.skin.CustomSkin;
import com.prisario.music.model.skin.SkinManager;
import com.lb.library.ScreenUtil;
import com.lb.library.image.ImageLoader;
import com.lb.library.image.ImageOptions;
import com.lb.library.image.callback.ImageCallback;

public final class AlbumArtLoader {
    /**
     * Width and height in pixels used by the overloads that take no size. It is public and
     * mutable, so changing it alters every later default-sized request, including notification
     * art.
     */
    public static int defaultSize = 200;
    /**
     * Shared callback handed to the dark-theme default art request in showDefaultArt.
     */
    public static ImageCallback defaultCallback = new SkinImageCallback();

    public static final Bitmap loadSongBitmap(Music song) {
        return loadSongBitmapSized(song, defaultSize, defaultSize, R.drawable.art_placeholder_dark);
    }

    public static final void showDefaultArt(ImageView imageView) {
        // Light theme: shows the bundled default icon tinted with the skin color and returns
        // without going through the ImageLoader.
        if (MyApplication.instance.skin.isLightTheme()) {
            imageView.setTag("");
            imageView.setImageResource(R.drawable.ic_art_default);
            imageView.setColorFilter(MyApplication.instance.skin.color);
            return;
        }
        // Removes any tint that an earlier light-theme call may have left on this same view.
        imageView.setColorFilter(null);
        ImageOptions options = new ImageOptions();
        // Target size is a fraction of the screen; on a 1080x1920 screen, integer division gives
        // 154x192.
        options.width = ScreenUtil.getScreenWidth(MyApplication.instance) / 7;
        options.height = ScreenUtil.getScreenHeight(MyApplication.instance) / 10;
        options.config = Bitmap.Config.ARGB_8888;
        options.placeholderResId = R.drawable.ic_art_default;
        options.cacheOnDisk = false;
        options.fadeIn = false;
        options.callback = defaultCallback;
        options.cacheInMemory = false;
        CustomSkin skin = SkinManager.getCurrentCustomSkin(MyApplication.instance);
        // Skin type 0 loads skin.path from app assets; any other type treats it as a file path.
        if (skin.type == 0) {
            options.source = "assets";
        } else {
            options.source = "file";
        }
        options.path = skin.path;
        ImageLoader.getInstance().displayImage(imageView, options);
    }

    /**
     * Returns the bitmap from ImageLoader.loadBitmap rather than displaying it. RGB_565 stores no
     * alpha channel and uses half the bytes per pixel of ARGB_8888.
     */
    public static final Bitmap loadSongBitmapSized(Music music, int width, int height, int placeholderResId) {
        String path = music.getArtPath();
        int id = music.getAlbumId();
        Bitmap.Config config = Bitmap.Config.RGB_565;
        ImageOptions options = new ImageOptions();
        options.width = width;
        options.height = height;
        options.config = config;
        options.cacheInMemory = false;
        options.placeholderResId = placeholderResId;
        // 有路径时按路径加载，否则按 id 加载
        if (!TextUtils.isEmpty(path)) {
            // A leading "/" marks a local absolute path; any other non-empty value, such as a URL,
            // goes to the "net" source.
            options.source = path.startsWith("/") ? "file" : "net";
            options.pathType = 0;
            options.path = path;
        } else {
            options.source = "file";
            // Without a path, the album id is passed as a decimal string with pathType 1; for
            // example, album 42 becomes path "42".
            options.pathType = 1;
            options.path = Integer.toString(id);
        }
        return ImageLoader.getInstance().loadBitmap(options);
    }

    public static final void showSongArt(ImageView view, Music music, int placeId) {
        showSongArtSized(view, music, defaultSize, defaultSize, placeId, Bitmap.Config.RGB_565);
    }

    public static final void showSongArtSized(ImageView view, Music music, int width, int height, int placeId, Bitmap.Config config) {
        showArt(view, music.getArtPath(), music.getAlbumId(), width, height, placeId, config);
    }

    public static final void showPathArt(ImageView view, MusicSet set, int placeId) {
        // A music set passes its own id, not an album id, into the same id-based lookup.
        showArt(view, set.getArtPath(), set.getId(), defaultSize, defaultSize, placeId, Bitmap.Config.RGB_565);
    }

    public static final void showPathArtSized(ImageView view, MusicSet set, int width, int height, int placeId) {
        showArt(view, set.getArtPath(), set.getId(), width, height, placeId, Bitmap.Config.RGB_565);
    }

    private static void showArt(ImageView view, String localPath, int mediaId, int width, int height, int placeId, Bitmap.Config config) {
        ImageOptions options = new ImageOptions();
        options.width = width;
        options.height = height;
        options.config = config;
        options.placeholderResId = placeId;
        // Displayed art is kept in the memory cache and fades in, unlike the bitmaps from
        // loadSongBitmapSized.
        options.cacheInMemory = true;
        options.fadeIn = true;
        // 有路径时按路径加载，否则按 id 加载
        if (!TextUtils.isEmpty(localPath)) {
            options.source = localPath.startsWith("/") ? "file" : "net";
            options.pathType = 0;
            options.path = localPath;
        } else {
            options.source = "file";
            options.pathType = 1;
            options.path = Integer.toString(mediaId);
        }
        ImageLoader.getInstance().displayImage(view, options);
    }

    public static final Bitmap loadDefaultSongBitmap(Music music) {
        // Same size as loadSongBitmap, but with the empty-art placeholder instead of the dark one.
        return loadSongBitmapSized(music, defaultSize, defaultSize, R.drawable.ic_art_empty);
    }
}

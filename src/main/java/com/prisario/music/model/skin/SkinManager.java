/*
 * Static helpers over the skin preferences: theme colour, accent colour, skin type, and the
 * current and added image skins. createSkinStyle reads them into a SkinStyle and loads the image
 * for type 1. Image skins come from two places: built-in ones listed from an assets folder, and
 * added ones whose file paths are kept as one newline-joined string. The current custom skin is
 * stored as a type and a path; when none is stored, the first built-in skin stands in.
 */
package com.prisario.music.model.skin;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.lb.library.ScreenUtil;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The stored skin. Type 0 is a colour theme: a light page in the theme colour. Type 1 is an image
 * skin: the current custom skin's image behind every page, with the accent colour.
 */
public final class SkinManager {

    private static final String PREFERENCES = "skin";

    /**
     * Folder in the assets that holds the built-in image skins.
     */
    private static final String ASSET_FOLDER = "skin";

    private static final int DEFAULT_THEME_COLOR = 0xff1a9ef1;

    private static final int DEFAULT_ACCENT_COLOR = 0xffffcd2e;

    private SkinManager() {
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * The style is a snapshot: later setter calls don't change it.
     */
    public static SkinStyle createSkinStyle(Context context) {
        SkinStyle skin = new SkinStyle();
        // Only type 1 loads an image, which decodes a file on the calling thread.
        if (getSkinType(context) == 1) {
            skin.background = loadBackground(context, getCurrentCustomSkin(context));
        }
        // An image skin whose image can't be read shows as the colour theme.
        skin.color = skin.background != null ? getAccentColor(context) : getThemeColor(context);
        return skin;
    }

    public static int getThemeColor(Context context) {
        // The defaults apply until a colour is first stored.
        return getPreferences(context).getInt("theme_color", DEFAULT_THEME_COLOR);
    }

    public static void setThemeColor(Context context, int color) {
        getPreferences(context).edit().putInt("theme_color", color).apply();
    }

    public static int getAccentColor(Context context) {
        return getPreferences(context).getInt("accent_color", DEFAULT_ACCENT_COLOR);
    }

    public static void setAccentColor(Context context, int color) {
        getPreferences(context).edit().putInt("accent_color", color).apply();
    }

    public static int getSkinType(Context context) {
        return getPreferences(context).getInt("skin_type", 0);
    }

    public static void setSkinType(Context context, int type) {
        getPreferences(context).edit().putInt("skin_type", type).apply();
    }

    /**
     * The image skin in use, or chosen last; the first built-in one until one is chosen.
     */
    public static CustomSkin getCurrentCustomSkin(Context context) {
        SharedPreferences preferences = getPreferences(context);
        String path = preferences.getString("custom_skin_path", null);
        // With no stored path, the first built-in skin is used, or a skin with no path when the
        // assets hold none; loadBackground returns null for that skin.
        if (path == null) {
            List<CustomSkin> builtIn = getBuiltInSkins(context);
            return builtIn.isEmpty() ? new CustomSkin() : builtIn.get(0);
        }
        CustomSkin skin = new CustomSkin();
        skin.type = preferences.getInt("custom_skin_type", 0);
        skin.path = path;
        return skin;
    }

    public static void setCurrentCustomSkin(Context context, CustomSkin skin) {
        // Type and path are stored together; getCurrentCustomSkin reads the type only when a path
        // is present.
        getPreferences(context).edit().putInt("custom_skin_type", skin.type)
                .putString("custom_skin_path", skin.path).apply();
    }

    /**
     * The skin's image, cut to the screen's shape and read at about screen size; null when it
     * can't be read.
     */
    public static Drawable loadBackground(Context context, CustomSkin skin) {
        // A skin with no path, as getCurrentCustomSkin gives when there are no built-ins, has no
        // image.
        if (TextUtils.isEmpty(skin.path)) {
            return null;
        }
        int width = ScreenUtil.getScreenWidth(context);
        int height = ScreenUtil.getScreenHeight(context);
        Bitmap bitmap;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the image's size, not its pixels.
            options.inJustDecodeBounds = true;
            decode(context, skin, options);
            if (options.outWidth <= 0 || options.outHeight <= 0) {
                return null;
            }
            // Taking the smaller quotient keeps both sides at least screen size after sampling.
            // Example: a 4000x3000 image on a 1080x1920 screen gives min(3, 1) = 1, full size; a
            // 4320x7680 image gives min(4, 4) = 4. BitmapFactory rounds the sample size down to a
            // power of two.
            options.inSampleSize = Math.max(1, Math.min(options.outWidth / width, options.outHeight / height));
            options.inJustDecodeBounds = false;
            // The second pass decodes the pixels; decode opens a new stream, because the first one
            // was closed.
            bitmap = decode(context, skin, options);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        // decodeStream gives null for data it can't decode.
        if (bitmap == null) {
            return null;
        }
        // A page stretches its background over itself, so the image is cut to the screen's
        // proportions first: the middle part stays.
        int cropWidth = Math.min(bitmap.getWidth(), bitmap.getHeight() * width / height);
        int cropHeight = Math.min(bitmap.getHeight(), bitmap.getWidth() * height / width);
        // Nothing is cut when the proportions already match; the positive checks keep createBitmap
        // from getting a zero size.
        if (cropWidth > 0 && cropHeight > 0 && (cropWidth != bitmap.getWidth() || cropHeight != bitmap.getHeight())) {
            bitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - cropWidth) / 2,
                    (bitmap.getHeight() - cropHeight) / 2, cropWidth, cropHeight);
        }
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    private static Bitmap decode(Context context, CustomSkin skin, BitmapFactory.Options options) throws IOException {
        // Type 0 paths are asset paths; any other type is read as a file path.
        InputStream in = skin.type == 0 ? context.getAssets().open(skin.path) : new FileInputStream(skin.path);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }

    /**
     * The built-in skins (the images in the assets' skin folder, by name), then the added ones in
     * the order they were added.
     */
    public static List<CustomSkin> getCustomSkins(Context context) {
        // getBuiltInSkins returns a new list, so the added skins can be appended to it.
        List<CustomSkin> skins = getBuiltInSkins(context);
        for (String path : getAddedPaths(context)) {
            CustomSkin skin = new CustomSkin();
            skin.type = 1;
            skin.path = path;
            skins.add(skin);
        }
        return skins;
    }

    private static List<CustomSkin> getBuiltInSkins(Context context) {
        List<CustomSkin> skins = new ArrayList<CustomSkin>();
        try {
            String[] names = context.getAssets().list(ASSET_FOLDER);
            // Sorted by name, so the order, and which skin comes first, stays the same between
            // calls.
            Arrays.sort(names);
            for (String name : names) {
                CustomSkin skin = new CustomSkin();
                skin.type = 0;
                skin.path = ASSET_FOLDER + "/" + name;
                skins.add(skin);
            }
        } catch (IOException e) {
            // A failed listing gives an empty list rather than an error.
            e.printStackTrace();
        }
        return skins;
    }

    /**
     * The file paths of the added skins, one a line.
     */
    private static List<String> getAddedPaths(Context context) {
        String paths = getPreferences(context).getString("custom_skins", "");
        List<String> list = new ArrayList<String>();
        // Splitting an empty string would give one empty path, so that case is checked first.
        if (paths.length() > 0) {
            list.addAll(Arrays.asList(paths.split("\n")));
        }
        return list;
    }

    private static void setAddedPaths(Context context, List<String> paths) {
        // Joined with newlines; getAddedPaths splits them back apart.
        getPreferences(context).edit().putString("custom_skins", TextUtils.join("\n", paths)).apply();
    }

    /**
     * Adds an image file as a skin (once) and makes it the current custom skin.
     */
    public static void addCustomSkin(Context context, CustomSkin skin) {
        List<String> paths = getAddedPaths(context);
        // A path that was already added is not stored twice, but it still becomes the current
        // skin.
        if (!paths.contains(skin.path)) {
            paths.add(skin.path);
            setAddedPaths(context, paths);
        }
        setCurrentCustomSkin(context, skin);
    }

    /**
     * Removes an added skin; built-in ones (type 0) stay. When it was the current one, the first
     * built-in skin takes its place.
     */
    public static void deleteCustomSkin(Context context, CustomSkin skin) {
        if (skin.type == 0) {
            return;
        }
        List<String> paths = getAddedPaths(context);
        // Removes the first equal path; addCustomSkin never stores a path twice.
        paths.remove(skin.path);
        setAddedPaths(context, paths);
        // Compared by type and path through equals. Removing both keys is what makes
        // getCurrentCustomSkin fall back; the skin type is left as it is.
        if (skin.equals(getCurrentCustomSkin(context))) {
            getPreferences(context).edit().remove("custom_skin_type").remove("custom_skin_path").apply();
        }
    }
}

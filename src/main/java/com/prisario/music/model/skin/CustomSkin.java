/*
 * Value type for an image skin, compared by type and path, so lists of skins can find and remove
 * one.
 */
package com.prisario.music.model.skin;

/**
 * An image skin. Type 0 is a built-in image whose path is in the assets, type 1 an image file the
 * user added, with its file path.
 */
public final class CustomSkin {
    public int type;

    public String path;

    /**
     * Two skins are the same image when type and path agree; the skin grid finds the current one
     * with indexOf.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CustomSkin)) {
            return false;
        }
        CustomSkin other = (CustomSkin) o;
        return type == other.type && (path == null ? other.path == null : path.equals(other.path));
    }

    @Override
    public int hashCode() {
        // Built from the same fields as equals, so equal skins hash equally.
        return type * 31 + (path == null ? 0 : path.hashCode());
    }
}

/*
 * Feeds the grid of background images. Position 0 is a fixed add tile, and positions 1 to n map to
 * the custom skins at index position - 1, so getCount is one more than the list size. Tapping the
 * add tile opens the image picker, and tapping another tile makes it the current custom skin with
 * skin type 1. A long press opens SkinApplyDialog. The check mark is moved by touching the visible
 * grid children, not by rebinding.
 */
package com.prisario.music.activity.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.prisario.music.R;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.dialog.SkinApplyDialog;
import com.prisario.music.model.skin.CustomSkin;
import com.prisario.music.model.skin.SkinManager;
import com.lb.library.image.ImageLoader;
import com.lb.library.image.ImageOptions;

import java.util.ArrayList;
import java.util.List;

final class SkinImageAdapter extends BaseAdapter implements View.OnClickListener, View.OnLongClickListener {

    private final List skins = new ArrayList();

    /**
     * Adapter position of the checked tile, counting the add tile; -1 means none.
     */
    private int selectedPosition = -1;

    private LayoutInflater inflater;

    final SkinImageFragment owner;

    public SkinImageAdapter(SkinImageFragment owner, LayoutInflater inflater) {
        super();
        this.owner = owner;
        this.inflater = inflater;
    }

    private CustomSkin getSkin(int pos) {
        return (CustomSkin) skins.get(pos);
    }

    /**
     * Hides the old tile's check and shows the new one, each only if it is on screen; other rows
     * pick up selectedPosition in getView. For example, first visible position 6 and selected
     * position 8 give child index 2.
     */
    public final void setSelectedPosition(final int position) {
        final int visible = owner.grid.getChildCount();
        int firstPos = selectedPosition - owner.grid.getFirstVisiblePosition();
        if (firstPos >= 0 && firstPos < visible) {
            owner.grid.getChildAt(firstPos).findViewById(R.id.activity_skin_image_check).setVisibility(View.GONE);
        }
        firstPos = position - owner.grid.getFirstVisiblePosition();
        if (firstPos >= 0 && firstPos < visible) {
            owner.grid.getChildAt(firstPos).findViewById(R.id.activity_skin_image_check).setVisibility(View.VISIBLE);
        }
        selectedPosition = position;
    }

    public final void selectSkin(CustomSkin selected) {
        if (skins == null) {
            setSelectedPosition(-1);
        } else {
            // indexOf is shifted by one for the add tile, so a skin at list index 2 becomes
            // position 3.
            setSelectedPosition(skins.indexOf(selected) + 1);
        }
    }

    /**
     * Copies the entries into the adapter's own list, so later changes to the caller's list do not
     * show here.
     */
    public final void setSkins(List skins) {
        this.skins.clear();
        this.skins.addAll(skins);
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        int number = skins != null ? skins.size() : 0;
        number++;
        return number;
    }

    @Override
    public final Object getItem(int position) {
        return position == 0 ? null : getSkin(position - 1);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        SkinImageHolder holder;
        // The holder is made once per inflated view and stored as its tag; onClick and onLongClick
        // read it back from there.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.activity_skin_image_item, null);
            holder = new SkinImageHolder(this);
            holder.image = (ImageView) convertView.findViewById(R.id.activity_skin_image_cover);
            holder.addView = convertView.findViewById(R.id.activity_skin_image_border);
            holder.checkMark = (ImageView) convertView.findViewById(R.id.activity_skin_image_check);
            convertView.setOnLongClickListener(this);
            convertView.setOnClickListener(this);
            convertView.setTag(holder);
        } else {
            holder = (SkinImageHolder) convertView.getTag();
        }
        // Refreshed on every bind, because a reused view may now show a different row.
        holder.position = position;
        if (position == 0) {
            holder.image.setTag("");
            holder.image.setImageResource(R.drawable.skin_image_item);
            holder.addView.setVisibility(View.VISIBLE);
            holder.checkMark.setVisibility(View.GONE);
        } else {
            holder.addView.setVisibility(View.GONE);
            // Checked only while an image skin is in use.
            holder.checkMark.setVisibility(owner.usingCustom && selectedPosition == position ? View.VISIBLE : View.GONE);
            CustomSkin skin = (CustomSkin) skins.get(position - 1);
            ImageOptions options = new ImageOptions();
            options.path = skin.path;
            options.width = owner.itemWidth;
            options.height = owner.itemHeight;
            options.config = Bitmap.Config.ARGB_8888;
            // Type 0 skins load from the app's assets, others from a file path, such as images
            // added through the picker.
            if (skin.type == 0) {
                options.scheme = "assets";
            } else {
                options.scheme = "file";
            }
            options.placeholder = R.drawable.skin_image_placeholder;
            ImageLoader.getInstance().display(holder.image, options);
        }
        return convertView;
    }

    @Override
    public final void onClick(View view) {
        SkinImageHolder holder = (SkinImageHolder) view.getTag();
        if (holder != null) {
            if (holder.position == 0) {
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                // Request code 1; the picked image comes back through
                // SkinImageFragment.onActivityResult.
                owner.startActivityForResult(intent, 1);
            } else if (holder.position > 0 && holder.position < getCount() && holder.position != selectedPosition) {
                CustomSkin skin = getSkin(holder.position - 1);
                SkinManager.setCurrentCustomSkin(owner.activity, skin);
                SkinManager.setSkinType(owner.activity, 1);
                MyApplication.instance.notifySkinChanged();
            }
        }
    }

    @Override
    public final boolean onLongClick(View view) {
        boolean handled = false;
        SkinImageHolder holder = (SkinImageHolder) view.getTag();
        // The add tile has no skin, so its long press is left unhandled.
        if (holder != null && holder.position != 0) {
            CustomSkin skin = getSkin(holder.position - 1);
            SkinApplyDialog.newInstance(skin).show(owner.getFragmentManager(), null);
            handled = true;
        }
        return handled;
    }
}

/*
 * Builds the grid of image skins in code and keeps it in step with SkinManager. applySkin reloads
 * the adapter's list when the count changes, then moves the check to the current custom skin or
 * clears it when no image skin is active. An image picked from the gallery comes back in
 * onActivityResult, is saved as a file-type custom skin and applied at once.
 */
package com.prisario.music.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.prisario.music.R;
import com.prisario.music.activity.base.BaseFragment2;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.model.skin.CustomSkin;
import com.prisario.music.model.skin.SkinManager;
import com.prisario.music.util.ImagePathUtil;
import com.lb.library.DensityUtil;
import com.lb.library.ScreenUtil;
import com.lb.library.ToastUtil;

import java.util.List;

public class SkinImageFragment extends BaseFragment2 {

    GridView grid;

    private SkinImageAdapter adapter;

    boolean usingCustom;

    int itemWidth;

    int itemHeight;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        grid = new GridView(activity);
        grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        grid.setCacheColorHint(0);
        // Four columns in landscape and three in portrait, with 10dp spacing and padding.
        int number = ScreenUtil.isLandscape(activity) ? 4 : 3;
        int space = DensityUtil.dp2px(activity, 10);
        grid.setNumColumns(number);
        grid.setHorizontalSpacing(space);
        grid.setVerticalSpacing(space);
        grid.setPadding(space, space, space, space);

        // 适配器
        adapter = new SkinImageAdapter(this, inflater);
        grid.setAdapter(adapter);

        // Size used to decode the tile images. For example, a 1080px portrait screen gives 360 by
        // 640, since 360 × 1.78 = 640.8 is truncated.
        itemWidth = ScreenUtil.getScreenWidth(activity) / number; 
        itemHeight = (int) (itemWidth * 1.78f);
        
        applySkin();
        return grid;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            // If no path can be resolved from the returned uri, a prompt is shown and nothing is
            // added.
            String path = ImagePathUtil.getPath(activity, data.getData());
            if (path == null) {
                ToastUtil.show(activity, R.string.skin_no_image_prompt);
            } else {
                CustomSkin skinTexture = new CustomSkin();
                skinTexture.type = 1;
                skinTexture.path = path;
                SkinManager.addCustomSkin(activity, skinTexture);
                SkinManager.setSkinType(activity, 1);
                MyApplication.instance.notifySkinChanged();
            }
        }
    }

    @Override
    public final void applySkin() {
        usingCustom = SkinManager.getSkinType(activity) == 1;
        List skins = SkinManager.getCustomSkins(activity);
        // getCount includes the add tile, hence the + 1. A change that keeps the same number of
        // skins does not reload the list.
        if (skins.size() + 1 != adapter.getCount()) {
            adapter.setSkins(skins);
        }
        if (usingCustom) {
            CustomSkin skinTexture = SkinManager.getCurrentCustomSkin(activity);
            adapter.selectSkin(skinTexture);
        } else {
            adapter.setSelectedPosition(-1);
        }
    }
}

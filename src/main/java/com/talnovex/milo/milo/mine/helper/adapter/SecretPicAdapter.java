/*
 * Grid adapter for a user's pictures and videos, sized to three square cells per row. A bean whose
 * url equals TEST_IMAGE_URL becomes an add placeholder cell. Every other bean shows its image with
 * a close button, a play badge for videos and a lock badge when the adapter was built as locked.
 * Taps on the close button go to BaseQuickAdapter's child-click listener.
 */
package com.talnovex.milo.milo.mine.helper.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dynamicload.framework.util.AppContext;
import com.quvideo.vivashow.library.commonutils.ScreenUtils;
import com.quvideo.vivashow.library.commonutils.SizeUtils;
import com.talnovex.milo.common.utils.ImageLoader;
import com.talnovex.milo.common.widget.CamdyImageView;
import com.talnovex.milo.milo.R;
import com.talnovex.milo.milo.mine.data.MiloSecretPicBean;

import java.util.List;

public class SecretPicAdapter extends BaseQuickAdapter<MiloSecretPicBean, BaseViewHolder> {

    public Context mContext;
    public List<MiloSecretPicBean> mList;
    private boolean locked;

    /**
     * This marker url turns a bean into the add cell; it is a public non-final static, so changing
     * it changes which beans count as placeholders.
     */
    public static String TEST_IMAGE_URL = "image_test";

    public SecretPicAdapter(List<MiloSecretPicBean> list) {
        super(R.layout.item_anchor_image, list);
        this.mList = list;
    }

    /**
     * The locked flag applies to every non-placeholder cell and cannot be changed after
     * construction.
     */
    public SecretPicAdapter(List<MiloSecretPicBean> list, boolean locked) {
        super(R.layout.item_anchor_image, list);
        this.mList = list;
        this.locked = locked;
    }

    @Override
    protected void convert(BaseViewHolder helper, MiloSecretPicBean item) {
        View constraintLayout = helper.getView(R.id.constraintLayout);
        ViewGroup.LayoutParams layoutParams = constraintLayout.getLayoutParams();
        // Cell side is (screen width − 48dp) / 3. On a 1080 px screen at density 3, 48dp is 144
        // px, so each cell is 312 px square.
        int width = (ScreenUtils.getScreenWidth(AppContext.getContext()) - SizeUtils.dp2px(AppContext.getContext(), 48.0F))/3;
        layoutParams.width = width;
        layoutParams.height = width;
        constraintLayout.setLayoutParams(layoutParams);
        CamdyImageView imageView = (CamdyImageView) helper.getView(R.id.iv_avatar);
        ImageView iv_bg = (ImageView) helper.getView(R.id.iv_bg);
        // Registered for every cell, including the add cell, where the close button is hidden.
        helper.addOnClickListener(R.id.iv_close);
        // A null url throws a NullPointerException here.
        boolean isAddButton = item.url.equals(TEST_IMAGE_URL);
        if (isAddButton) {
            helper.getView(R.id.iv_add).setVisibility(View.VISIBLE);
            helper.getView(R.id.iv_close).setVisibility(View.GONE);
            imageView.setVisibility(View.GONE);
            iv_bg.setVisibility(View.VISIBLE);
            // Both branches set every overlay's visibility because rows are recycled and would
            // otherwise keep the previous item's badges.
            helper.getView(R.id.iv_lock).setVisibility(View.GONE);
            helper.getView(R.id.iv_play).setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            iv_bg.setVisibility(View.GONE);
            helper.getView(R.id.iv_add).setVisibility(View.GONE);
            helper.getView(R.id.iv_close).setVisibility(View.VISIBLE);
            // The lock badge is reset to GONE first and then shown only when the adapter is
            // locked.
            helper.getView(R.id.iv_lock).setVisibility(View.GONE);
            if (locked) {
                helper.getView(R.id.iv_lock).setVisibility(View.VISIBLE);
            }
            helper.getView(R.id.iv_play).setVisibility(item.isVideo() ? View.VISIBLE : View.GONE);

            ImageLoader.loadImage(imageView, item.url);
        }
    }
}

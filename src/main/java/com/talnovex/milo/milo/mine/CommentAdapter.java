/*
 * Binds each MiloCommentBean to a comment row in a BaseQuickAdapter list: avatar, nickname, text,
 * a recommendation badge and an optional timestamp. The single recommend flag drives the badge's
 * label, its left icon and its text color together, so these three must be changed in step.
 */
package com.talnovex.milo.milo.mine;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talnovex.milo.common.utils.ImageLoader;
import com.talnovex.milo.milo.R;
import com.talnovex.milo.milo.mine.data.MiloCommentBean;

import java.util.List;

public class CommentAdapter extends BaseQuickAdapter<MiloCommentBean, BaseViewHolder> {


    public CommentAdapter(int layoutResId, List<MiloCommentBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MiloCommentBean item) {
        ImageLoader.loadImage((ImageView) helper.getView(R.id.iv_head_pic), item.headImg);
        TextView tv_comment_name = (TextView) helper.getView(R.id.tv_comment_name);
        TextView tv_comment_desc = (TextView) helper.getView(R.id.tv_comment_desc);
        TextView tv_comment_recommended = (TextView) helper.getView(R.id.tv_comment_recommended);
        TextView tv_comment_data = (TextView) helper.getView(R.id.tv_comment_data);

        // String.valueOf turns a null field into the text "null" instead of throwing.
        tv_comment_name.setText(String.valueOf(item.nickname));
        tv_comment_desc.setText(String.valueOf(item.content));
        // Only recommend == 1 counts as recommended; any other value, including 0, gets the
        // negative label, the dislike icon and the gray color.
        tv_comment_recommended.setText(item.recommend == 1 ? "Recommended" : "Not Recommended");
        Drawable recommendIcon = mContext.getDrawable(item.recommend == 1 ? R.drawable.icon_comment_recommend_smile : R.drawable.icon_comment_recommend_dislike);
        // setCompoundDrawables draws with the drawable's current bounds, so without these 32x32
        // pixel bounds the icon would have zero size.
        recommendIcon.setBounds(0, 0, 32, 32);
        tv_comment_recommended.setCompoundDrawables(recommendIcon, null, null, null);
        tv_comment_recommended.setTextColor(mContext.getResources().getColor(item.recommend == 1 ? R.color.color_F23984 : R.color.color_999999));
        // The timestamp is hidden both when empty and when it holds the literal string "null".
        boolean isShowTime = TextUtils.isEmpty(item.timestamp) || "null".equals(item.timestamp) ? false : true;
        if (isShowTime) {
            tv_comment_data.setVisibility(View.VISIBLE);
        } else {
            tv_comment_data.setVisibility(View.GONE);
        }
        // Text is set even when the view is hidden, so a recycled row never keeps the previous
        // row's date.
        tv_comment_data.setText(String.valueOf(item.timestamp));

    }


}

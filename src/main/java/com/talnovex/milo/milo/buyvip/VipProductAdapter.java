/*
 * Binds LiveProductItem entries into fixed-size cards for a RecyclerView and draws one of them as
 * selected. Every card is a third of (screen width minus 10 dp) wide and half of it tall, whatever
 * its view type. convert selects a card when its index in the data equals selectPosition.
 * setSelectPosition only changes that stored index for later binds, while setItemSelected restyles
 * a holder already on screen without rebinding it.
 */
package com.talnovex.milo.milo.buyvip;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dynamicload.framework.util.AppContext;
import com.quvideo.vivashow.library.commonutils.DensityUtils;
import com.quvideo.vivashow.library.commonutils.DisplayUtils;
import com.talnovex.milo.milo.R;
import com.talnovex.service.pay.LiveProductItem;

import java.util.List;

public class VipProductAdapter extends BaseQuickAdapter<LiveProductItem, BaseViewHolder> {

    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_SELECTED = 1;

    private int selectPosition;

    public VipProductAdapter(List<LiveProductItem> data, int selectPosition) {
        super(R.layout.dateu_vip_package_item_new, data);
        this.selectPosition = selectPosition;
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // Both view types build the same layout at the same size. For example, on a 1080 px screen
        // where 10 dp is 30 px, width is 1050 and the card is 350 by 525 px.
        if (viewType == TYPE_SELECTED) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.dateu_vip_package_item_new, parent, false);
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            int width = DisplayUtils.getScreenWidth(AppContext.getContext()) - DensityUtils.dp2px(AppContext.getContext(), 10);
            layoutParams.width = width / 3;
            layoutParams.height = width / 2;
            view.setLayoutParams(layoutParams);
            return new BaseViewHolder(view);
        }
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.dateu_vip_package_item_new, parent, false);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        int width = DisplayUtils.getScreenWidth(AppContext.getContext()) - DensityUtils.dp2px(AppContext.getContext(), 10);
        layoutParams.width = width / 3;
        layoutParams.height = width / 2;
        view.setLayoutParams(layoutParams);
        return new BaseViewHolder(view);
    }

    @Override
    protected void convert(BaseViewHolder holder, LiveProductItem item) {
        // For "3 Months", tv_number gets "3" and tv_title gets " Months" (below).
        if (!TextUtils.isEmpty(item.getTitle())) {
            // tv_name gets the first character of title followed by getPrice(). An empty or null
            // title skips this line, though tv_desc below is still set to the title.
            holder.setText(R.id.tv_name, item.getTitle().substring(0, 1) + item.getPrice());
        }
        holder.setText(R.id.tv_desc, item.getTitle());
        if (!TextUtils.isEmpty(item.getName())) {
            holder.setText(R.id.tv_title, item.getName().substring(1));
            holder.setText(R.id.tv_number, item.getName().substring(0, 1));
        }
        // indexOf returns the first equal item, so if the list holds duplicates only the first of
        // them can be drawn selected. The separator line is transparent on the selected card and
        // gray on the others.
        holder.itemView.setSelected(selectPosition == mData.indexOf(item));
        holder.getView(R.id.tv_title).setSelected(selectPosition == mData.indexOf(item));
        holder.getView(R.id.tv_name).setSelected(selectPosition == mData.indexOf(item));
        holder.getView(R.id.tv_desc).setSelected(selectPosition == mData.indexOf(item));
        holder.getView(R.id.view_line).setBackgroundColor(AppContext.getContext()
                .getResources()
                .getColor(selectPosition == mData.indexOf(item)
                        ? R.color.transparent
                        : R.color.color_999999));
    }

    public void setItemSelected(RecyclerView recyclerView, int position, boolean isSelected) {
        if (recyclerView == null) {
            return;
        }
        // The lookup returns null for positions not laid out on screen; then nothing changes here
        // and the next bind uses selectPosition instead.
        BaseViewHolder viewHolder = (BaseViewHolder) recyclerView.findViewHolderForAdapterPosition(position);
        if (viewHolder != null) {
            viewHolder.itemView.setSelected(isSelected);
            viewHolder.getView(R.id.tv_title).setSelected(isSelected);
            viewHolder.getView(R.id.tv_name).setSelected(isSelected);
            viewHolder.getView(R.id.tv_desc).setSelected(isSelected);
            viewHolder.getView(R.id.view_line).setBackgroundColor(AppContext.getContext()
                    .getResources()
                    .getColor(isSelected
                            ? R.color.transparent
                            : R.color.color_999999));
        }
    }

    /**
     * Only stores the index; visible cards follow it on their next bind or through
     * setItemSelected.
     */
    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 1 reports TYPE_SELECTED whatever selectPosition is; the type only picks a
        // branch in onCreateDefViewHolder, and both branches build the same card.
        if (position == 1) {
            return TYPE_SELECTED;
        }
        return TYPE_NORMAL;
    }
}

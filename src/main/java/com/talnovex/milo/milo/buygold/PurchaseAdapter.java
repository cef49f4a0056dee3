/*
 * Displays the purchasable products as grid cards and tracks a single selected position. A click
 * first clears the selected look on the previously chosen card, then marks the clicked card and
 * calls the activity's buyCurrent, so each click starts a purchase at once. Those look changes
 * touch only view holders that are currently laid out. convert reads selectPosition again on every
 * bind, so cards scrolled back into view show the right state. Position 0 gets its own layout, but
 * both layouts are sized the same way.
 */
package com.talnovex.milo.milo.buygold;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dynamicload.framework.util.AppContext;
import com.quvideo.vivashow.library.commonutils.DensityUtils;
import com.quvideo.vivashow.library.commonutils.ScreenUtils;
import com.talnovex.milo.milo.R;
import com.talnovex.service.pay.LiveProductItem;

import java.util.List;

public class PurchaseAdapter extends BaseQuickAdapter<LiveProductItem, BaseViewHolder> {

    private PurchaseActivity activity;
    private RecyclerView recyclerView;
    public static final int VIEW_TYPE_OTHER = 0;
    public static final int VIEW_TYPE_FIRST = 1;
    /**
     * Starts at 0, so the first product looks selected before any click; getSelectPosition exposes
     * it to the activity.
     */
    private int selectPosition = 0;

    public PurchaseAdapter(List<LiveProductItem> data, RecyclerView recyclerView, PurchaseActivity activity) {
        super(R.layout.home_purchase_item, data);
        this.recyclerView = recyclerView;
        this.activity = activity;
        setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // 先恢复之前选中的，再选中当前的
                if (selectPosition >= 0) {
                    // Clears the old card before marking the new one, so only one card looks
                    // selected, even when the same card is clicked twice.
                    itemSwitch(selectPosition, false);
                }
                itemSwitch(position, true);
                selectPosition = position;
                // Runs after selectPosition is updated, so the activity reads the newly chosen
                // position through getSelectPosition.
                notifySelectionChanged();
            }
        });
    }

    private void notifySelectionChanged() {
        activity.buyCurrent();
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == VIEW_TYPE_FIRST) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.haya_purchase_item_a_0, parent, false);
            // The card width is half the screen after removing 44dp of spacing.
            ViewGroup.LayoutParams params = view.getLayoutParams();
            //设置宽高：
            params.width = (ScreenUtils.getScreenWidth(AppContext.getContext()) - DensityUtils.dp2px(AppContext.getContext(), 44f)) / 2;
            // Keeps a 158:194 width-to-height ratio; e.g. a 1080px screen at density 3 removes
            // 132px, giving width 474 and height 474*194/158 = 582.
            params.height =  (int)(params.width * 194 * 1.0f / 158);
            view.setLayoutParams(params);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.haya_purchase_item_a_other, parent, false);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            //设置宽高：
            params.width = (ScreenUtils.getScreenWidth(AppContext.getContext()) - DensityUtils.dp2px(AppContext.getContext(), 44f)) / 2;
            params.height =  (int)(params.width * 194 * 1.0f / 158);
            view.setLayoutParams(params);
        }
        return new BaseViewHolder(view);
    }

    @Override
    protected void convert(BaseViewHolder helper, LiveProductItem item) {
        ((TextView) helper.getView(R.id.tv_amount_fake)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        helper.setText(R.id.tv_amount, "" + item.getItemCount());
        String title = item.getTitle();
        if (TextUtils.isEmpty(title)) {
            // Falls back to the rupee sign when the product has no title, so the price always has
            // a prefix.
            title = "₹";
        }
        helper.setText(R.id.tv_price, title + item.getPrice());
        // A non-zero original count is shown struck through next to the real count; with zero,
        // setGone hides that view.
        if (item.getItemOrigCount() != 0) {
            helper.setGone(R.id.tv_amount_fake, true);
            helper.setText(R.id.tv_amount_fake, "" + item.getItemOrigCount());
        } else {
            helper.setGone(R.id.tv_amount_fake, false);
        }
        // The item's index comes from indexOf, so when two items are equal, only the first one's
        // index is compared with selectPosition.
        helper.itemView.setSelected(selectPosition == mData.indexOf(item));
        helper.getView(R.id.tv_price).setSelected(selectPosition == mData.indexOf(item));
        helper.getView(R.id.tv_amount).setSelected(selectPosition == mData.indexOf(item));
        // Savings labels are set only for layout positions 1, 2 and 3, and only position 3 shows
        // the best badge.
        if (helper.getPosition() == 1) {
            helper.getView(R.id.tv_best).setVisibility(View.GONE);
            helper.setText(R.id.tv_save, "Save 5%");
        } else if (helper.getPosition() == 2) {
            helper.getView(R.id.tv_best).setVisibility(View.GONE);
            helper.setText(R.id.tv_save, "Save 15%");
        } else if (helper.getPosition() == 3) {
            helper.getView(R.id.tv_best).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_save, "Save 25%");
        }
    }

    private void itemSwitch( int position, boolean isSelected){
        if ( this.recyclerView != null ) {
            // Returns null for positions that are not currently laid out, and those are skipped
            // here; convert restores them later.
            BaseViewHolder holder = (BaseViewHolder) this.recyclerView.findViewHolderForAdapterPosition(position);
            if ( holder != null ) {
                holder.itemView.setSelected(isSelected);
                holder.getView(R.id.tv_price).setSelected(isSelected);
                holder.getView(R.id.tv_amount).setSelected(isSelected);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The first product gets the distinct first-item layout, and every other position shares
        // the other layout.
        if (position == 0) {
            return VIEW_TYPE_FIRST;
        } else {
            return VIEW_TYPE_OTHER;
        }
    }
}

/*
 * Popup version of the gold store, shown as a fragment and dismissed by popping the back stack.
 * afterInject reads the anchor id, name and source from the arguments and registers with EventBus.
 * It builds a grid whose column count depends on the number of products, fetches products when
 * none are cached, shows the balance and logs an open event. The selected cell index lives in
 * selectPosition: the item click listener updates it, convert reads it when binding, and the
 * confirm button uses it to pick the product to buy. Any PayFinishEvent closes the popup.
 */
package com.talnovex.milo.milo.buygold;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.android.billingclient.api.SkuDetails;
import com.dynamicload.framework.util.AppContext;
import com.quvideo.vivashow.library.commonutils.ClickUtils;
import com.quvideo.vivashow.library.commonutils.DensityUtils;
import com.quvideo.vivashow.library.commonutils.NetworkUtils;
import com.quvideo.vivashow.library.commonutils.ScreenUtils;
import com.quvideo.vivashow.library.commonutils.ToastUtils;
import com.vidstatus.mobile.common.service.RetrofitCallback;
import com.talnovex.milo.common.analytics.BehaviorTracker;
import com.talnovex.milo.common.base.BaseFragment;
import com.talnovex.milo.common.user.UserInfoBean;
import com.talnovex.milo.common.user.UserManager;
import com.talnovex.milo.milo.R;
import com.talnovex.service.milo.UnlockSource;
import com.talnovex.service.pay.IPayService;
import com.talnovex.service.pay.LiveProductItem;
import com.talnovex.service.pay.PayFinishEvent;
import com.talnovex.service.route.ServiceLocator;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PurchaseFragment extends BaseFragment implements View.OnClickListener {
    private TextView tvRemain;
    private ImageView mBtnClose;
    private TextView tvConfirm;
    private String anchorname;
    private int from;
    private LiveProductItem liveProductItem;
    /**
     * Starts at 0, so the first product is shown selected and is bought unless another cell is
     * tapped.
     */
    private int selectPosition = 0;
    private ProductAdapter adapter;
    private RecyclerView recyclerView;
    private List<SkuDetails> skuList;
    private String anchorUserId;
    private GridLayoutManager layoutManager;
    /**
     * Column count; it also divides the cell width in onCreateDefViewHolder, so it must be set
     * before cells are created.
     */
    private int count;

    @Override
    public void onClick(View view) {
        // The double-tap guard covers both the confirm and the close button.
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        if (view.equals(tvConfirm)) {
            if (!NetworkUtils.isNetworkAvailable(mContext)) {
                ToastUtils.show(mContext, getContext().getString(R.string.str_network_error), Toast.LENGTH_SHORT);
                return;
            }
            // Bounds check; an empty list, or one shorter than the selection, buys nothing.
            if (adapter.getItemCount() <= selectPosition) {
                return;
            }
            liveProductItem = adapter.getItem(selectPosition);
            if (null == liveProductItem) {
                return;
            }
            final HashMap<String, String> map = new HashMap<>();
            map.put("product_id", liveProductItem.getConfigId());
            map.put("from", UnlockSource.getSourceName(from));
            map.put("anchor_id", String.valueOf(anchorUserId));
            map.put("anchorname", String.valueOf(anchorname));
            BehaviorTracker.getInstance().onKVEvent(mContext, "Milo_Diamonds_continue_click", map);
            ServiceLocator.getService(IPayService.class).purchase(mContext, liveProductItem, from, anchorUserId, anchorname, null, 2);
        } else if (view.equals(mBtnClose)) {
            reportExit();
            getFragmentManager().popBackStack();
        }
    }

    private void reportExit() {
        HashMap<String, String> map = new HashMap<>();
        map.put("from", UnlockSource.getSourceName(from));
        BehaviorTracker.getInstance().onKVEvent(mContext, "Milo_Diamonds_out_success", map);
    }

    private void reportEvent() {
        HashMap<String, String> map = new HashMap<>();
        map.put("from", UnlockSource.getSourceName(from));
        map.put("anchor_id", String.valueOf(anchorUserId));
        map.put("anchorname", String.valueOf(anchorname));
        BehaviorTracker.getInstance().onKVEvent(mContext, "Milo_Diamonds_open_success", map);
    }

    @Override
    protected void afterInject(View root) {
        super.afterInject(root);
        Bundle bundle = getArguments();
        // Arguments must be set before the fragment is shown; a null bundle would throw here.
        anchorUserId = bundle.getString("anchorUserId");
        anchorname = bundle.getString("anchorname");
        from = bundle.getInt("from", 0);
        // The isRegistered check keeps EventBus from rejecting a second registration of the same
        // subscriber if afterInject runs again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Tapping the background dismisses the popup the same way as the close button, with an
        // exit event.
        root.findViewById(R.id.img_background).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reportExit();
                getFragmentManager().popBackStack();
            }
        });
        recyclerView = root.findViewById(R.id.rv_pop_purchase);
        tvConfirm = root.findViewById(R.id.tv_confirm);
        tvConfirm.setOnClickListener(this);
        tvRemain = root.findViewById(R.id.tv_balance);
        mBtnClose = root.findViewById(R.id.iv_close);
        mBtnClose.setOnClickListener(this);
        skuList = ServiceLocator.getService(IPayService.class).getSkuDetailsList();
        List<LiveProductItem> liveProductItems = ServiceLocator.getService(IPayService.class).getProductList();
        adapter = new ProductAdapter(liveProductItems);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The highlight is moved by hand on the visible cells instead of rebinding; cells
                // off screen pick up the new state from selectPosition in convert.
                if (selectPosition >= 0) {
                    itemSwitch(selectPosition, false);
                }
                itemSwitch(position, true);
                selectPosition = position;
            }
        });
        count = 2;
        if (liveProductItems != null) {
            // Example: 5 products give 3 columns, 4 or fewer give 2, and a null list keeps the
            // default of 2.
            count = liveProductItems.size() > 4 ? 3 : 2;
        }
        layoutManager = new GridLayoutManager(mContext, count);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.onDraw(c, parent, state);

            }

            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.left = DensityUtils.dp2px(mContext, 5);
                outRect.right = DensityUtils.dp2px(mContext, 5);
                outRect.top = DensityUtils.dp2px(mContext, 10);
            }
        });
        if (liveProductItems == null || liveProductItems.isEmpty()) {
            ServiceLocator.getService(IPayService.class).requestProductList(mContext, new RetrofitCallback<List<LiveProductItem>>() {
                @Override
                public void onSuccess(List<LiveProductItem> liveProductItemsResponse) {
                    if (adapter != null) {
                        // The span count is updated before setNewData so that new cells are laid
                        // out and sized with it; a null response keeps the previous count.
                        if (liveProductItemsResponse != null)
                            count = liveProductItemsResponse.size() > 4 ? 3 : 2;
                        layoutManager.setSpanCount(count);
                        adapter.setNewData(liveProductItemsResponse);
                    }
                }
            });
        }
        requestRemain();
        reportEvent();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void payFinish(PayFinishEvent payFinishEvent) {
        // Any finished payment closes the popup; the balance is not refreshed here.
        getFragmentManager().popBackStack();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded registration in afterInject.
        EventBus.getDefault().unregister(this);
    }

    public class ProductAdapter extends BaseQuickAdapter<LiveProductItem, BaseViewHolder> {

        public ProductAdapter(List<LiveProductItem> purchaseAboutItemBeans) {
            super(R.layout.home_purchase_item, purchaseAboutItemBeans);
        }

        @Override
        protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_purchase_item, parent, false);
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // Cell width is the screen width less 84dp, divided by the column count, and the
            // height is a quarter of that whole width. Example: a 1080px screen at density 3 gives
            // 828px, so 2 columns make 414x207 cells and 3 columns make 276x207 cells.
            int width = ScreenUtils.getScreenWidth(getContext()) - DensityUtils.dp2px(getContext(), 84);
            layoutParams.width = width / count;
            layoutParams.height = width / 4;
            view.setLayoutParams(layoutParams);
            return new BaseViewHolder(view);
        }

        @Override
        protected void convert(BaseViewHolder helper, LiveProductItem liveProductItem) {
            TextView line_amount = (TextView) helper.getView(R.id.tv_amount_fake);
            // The original amount view is drawn struck through, so it can sit beside the current
            // amount.
            line_amount.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            helper.setText(R.id.tv_amount, liveProductItem.getItemCount() + "");
            helper.setText(R.id.tv_price, liveProductItem.getTitle() + liveProductItem.getPrice());
            // In this adapter setGone(id, true) shows the view, so the struck-through original
            // amount appears only when it is nonzero.
            if (liveProductItem.getItemOrigCount() != 0) {
                helper.setGone(R.id.tv_amount_fake, true);
                helper.setText(R.id.tv_amount_fake, liveProductItem.getItemOrigCount() + "");
            } else {
                helper.setGone(R.id.tv_amount_fake, false);
            }
            // Selection is found by indexOf on the data list, a linear search done for each of the
            // three setSelected calls.
            helper.itemView.setSelected(selectPosition == mData.indexOf(liveProductItem));
            helper.getView(R.id.tv_price).setSelected(selectPosition == mData.indexOf(liveProductItem));
            helper.getView(R.id.tv_amount).setSelected(selectPosition == mData.indexOf(liveProductItem));
        }
    }

    private void itemSwitch(int position, boolean select) {
        if (recyclerView != null) {
            // findViewHolderForAdapterPosition returns null for cells not laid out, which are then
            // skipped.
            BaseViewHolder viewHolder = (BaseViewHolder) recyclerView.findViewHolderForAdapterPosition(position);
            if (viewHolder != null) {
                viewHolder.itemView.setSelected(select);
                viewHolder.getView(R.id.tv_price).setSelected(select);
                viewHolder.getView(R.id.tv_amount).setSelected(select);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.popview_purchase;
    }

    private void requestRemain() {
        UserInfoBean userInfoBean = UserManager
                .getRegisterBean(AppContext.getContext())
                .userInfo;
        // Both the label and the stored user info must be present; then the info is also posted on
        // EventBus for other subscribers.
        if (tvRemain != null && userInfoBean != null) {
            tvRemain.setText(userInfoBean.gold + "");
            EventBus.getDefault().post(userInfoBean);
        }
    }

    public void logSubscribeEvent(String orderId, String token, double price) {

    }
}

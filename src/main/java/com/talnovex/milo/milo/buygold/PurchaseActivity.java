/*
 * Full-screen store for buying gold packages. initViews reads the anchor id, anchor name and
 * source code from the intent and registers with EventBus. It then fills a two-column grid from
 * the pay service's cached product list, fetches the list when no SKU details are cached, shows
 * the stored gold balance and logs an open event. The confirm button and buyCurrent both pass the
 * adapter's selected product to the pay service, and a PayFinishEvent then refreshes the balance.
 * Checkout results arriving through onActivityResult go back to the pay service.
 */
package com.talnovex.milo.milo.buygold;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.android.billingclient.api.SkuDetails;
import com.dynamicload.framework.util.AppContext;
import com.ixronia.pay.PayHelper;
import com.quvideo.vivashow.library.commonutils.DensityUtils;
import com.quvideo.vivashow.library.commonutils.NetworkUtils;
import com.quvideo.vivashow.library.commonutils.ToastUtils;
import com.vidstatus.mobile.common.service.RetrofitCallback;
import com.talnovex.milo.common.analytics.BehaviorTracker;
import com.talnovex.milo.common.base.BaseActivity;
import com.talnovex.milo.common.user.UserInfoBean;
import com.talnovex.milo.common.user.UserManager;
import com.talnovex.milo.common.widget.LoadingDialog;
import com.talnovex.milo.milo.R;
import com.talnovex.service.milo.UnlockSource;
import com.talnovex.service.pay.IPayService;
import com.talnovex.service.pay.LiveProductItem;
import com.talnovex.service.pay.PayFinishEvent;
import com.talnovex.service.route.ServiceLocator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PurchaseActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvRemain;
    private ImageView ivBack;
    private TextView tvConfirm;
    private RecyclerView recyclerView;
    private PurchaseAdapter productAdapter;
    /**
     * Only tested for emptiness to decide whether to fetch products; its initial empty list is
     * replaced by the service's value in initViews.
     */
    private List<SkuDetails> skuList = new ArrayList<>();
    private LiveProductItem liveProductItem;
    private String anchorUserId;
    private String anchorname;
    private int from;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_purchase_ab;
    }

    @Override
    protected void initViews() {
        anchorUserId = getIntent().getStringExtra("anchorUserId");
        anchorname = getIntent().getStringExtra("anchorname");
        from = getIntent().getIntExtra("from", 0);
        // Paired with unregister in onDestroy; payFinish receives events only while registered.
        EventBus.getDefault().register(this);
        tvRemain = findViewById(R.id.tv_balance);
        ivBack = findViewById(R.id.iv_back);
        tvConfirm = findViewById(R.id.tv_confirm);
        ivBack.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
        recyclerView = findViewById(R.id.recyclerView);
        skuList = ServiceLocator.getService(IPayService.class).getSkuDetailsList();
        List<LiveProductItem> liveProductItems = ServiceLocator.getService(IPayService.class).getProductList();
        productAdapter = new PurchaseAdapter(liveProductItems, recyclerView, this);
        recyclerView.setAdapter(productAdapter);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.onDraw(c, parent, state);

            }

            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Each cell gets 5dp on both sides and 16dp above; nothing is added below.
                outRect.left = DensityUtils.dp2px(mContext, 5);
                outRect.right = DensityUtils.dp2px(mContext, 5);
                outRect.top = DensityUtils.dp2px(mContext, 16);
            }
        });
        // The test looks at the SKU details, not at the product list just given to the adapter;
        // when none are cached, the fetched list replaces the adapter data.
        if (skuList == null || skuList.isEmpty()) {
            ServiceLocator.getService(IPayService.class).requestProductList(mContext, new RetrofitCallback<List<LiveProductItem>>() {
                @Override
                public void onSuccess(List<LiveProductItem> liveProductItems) {
                    if (productAdapter != null)
                        productAdapter.setNewData(liveProductItems);
                }
            });
        }
        UserInfoBean userInfoBean = UserManager
                .getRegisterBean(AppContext.getContext())
                .userInfo;
        // The balance shown is the locally stored gold value; payFinish refreshes it later.
        tvRemain.setText(String.valueOf(userInfoBean.gold));
        reportEvent();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The exit event is logged after the activity has begun finishing.
        reportExit();
    }

    private void reportExit() {
        HashMap<String, String> map = new HashMap<>();
        map.put("from", UnlockSource.getSourceName(from));
        BehaviorTracker.getInstance().onKVEvent(mContext, "Milo_Diamonds_out_success", map);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void reportEvent() {
        HashMap<String, String> map = new HashMap<>();
        map.put("from", UnlockSource.getSourceName(from));
        map.put("anchor_id", String.valueOf(anchorUserId));
        map.put("anchorname", String.valueOf(anchorname));
        BehaviorTracker.getInstance().onKVEvent(mContext, "Milo_Diamonds_open_success", map);
    }

    /**
     * Sets the selected state on a cell and on its price and amount text views together.
     */
    private void itemSwitch(int position, boolean select) {
        if (recyclerView != null) {
            // Returns null for positions not currently laid out, so off-screen items are left
            // untouched.
            BaseViewHolder viewHolder = (BaseViewHolder) recyclerView.findViewHolderForAdapterPosition(position);
            if (viewHolder != null) {
                viewHolder.itemView.setSelected(select);
                viewHolder.getView(R.id.tv_price).setSelected(select);
                viewHolder.getView(R.id.tv_amount).setSelected(select);
            }
        }
    }

    public void logSubscribeEvent(String orderId, String token, double price) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void payFinish(PayFinishEvent payFinishEvent) {
        // Runs on the main thread; re-reads the stored user info and skips the update if it or the
        // label is null.
        UserInfoBean userInfoBean = UserManager
                .getRegisterBean(AppContext.getContext())
                .userInfo;
        if (tvRemain != null && userInfoBean != null)
            tvRemain.setText(userInfoBean.gold + "");
    }

    @Override
    public void onClick(View view) {
        if (view.equals(ivBack)) {
            reportExit();
            finish();
        } else if (view.equals(tvConfirm)) {
            if (!NetworkUtils.isNetworkAvailable(mContext)) {
                ToastUtils.show(mContext, getString(R.string.str_network_error), Toast.LENGTH_SHORT);
                return;
            }
            // Bounds check on the selection: with 3 products and selection 3, nothing is bought.
            if (productAdapter.getData().size() <= productAdapter.getSelectPosition()) {
                return;
            }
            liveProductItem = productAdapter.getItem(productAdapter.getSelectPosition());
            if (null == liveProductItem) {
                return;
            }
            final HashMap<String, String> map = new HashMap<>();
            map.put("product_id", liveProductItem.getConfigId());
            map.put("from", UnlockSource.getSourceName(from));
            map.put("anchor_id", String.valueOf(anchorUserId));
            map.put("anchorname", String.valueOf(anchorname));
            // The click event is logged before the purchase call and carries the chosen product's
            // config id.
            BehaviorTracker.getInstance().onKVEvent(mContext, "Milo_Diamonds_continue_click", map);
            ServiceLocator.getService(IPayService.class).purchase(mContext, liveProductItem, from, anchorUserId, anchorname, null, 2);
        }
    }

    @Override
    protected void onDestroy() {
        // The loading dialog is hidden before super.onDestroy, and EventBus unregistration comes
        // last.
        LoadingDialog.getInstance(mContext).hide();
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Public entry that buys the adapter's selected package, as the confirm button does.
     */
    public void buyCurrent() {
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            ToastUtils.show(mContext, getString(R.string.str_network_error), Toast.LENGTH_SHORT);
            return;
        }
        // Unlike the confirm button, this path tolerates a missing adapter and logs no click
        // event.
        if (productAdapter == null) {
            return;
        }
        if (productAdapter.getData().size() <= productAdapter.getSelectPosition()) {
            return;
        }
        liveProductItem = productAdapter.getItem(productAdapter.getSelectPosition());
        if (null == liveProductItem) {
            return;
        }
        ServiceLocator.getService(IPayService.class).purchase(mContext, liveProductItem, from, anchorUserId, anchorname, null, 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards only the checkout's result when data is present; resultCode is not checked.
        if (requestCode == PayHelper.REQUEST_CHECKOUT && null != data) {
            // The checkout's response string extra is handed straight to the pay service.
            ServiceLocator.getService(IPayService.class).handlePayResponse(data.getStringExtra("response"));
        }
    }
}

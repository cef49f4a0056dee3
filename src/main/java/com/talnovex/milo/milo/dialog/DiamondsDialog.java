/*
 * Offers diamond products from the pay service in a two-column grid, shows the user's gold balance
 * and starts a purchase for the selected product when confirm is tapped. Every constructor runs
 * init, which inflates the layout, builds the grid and wires the confirm button, so products are
 * read once at construction. selectPosition is shared by the item click listener, itemSwitch and
 * the adapter's convert, which keeps the highlighted cell and the purchased item in step. show and
 * dismiss wrap the framework calls in 200 ms scale-and-fade animations, and isDismissing blocks a
 * second dismiss while one is animating.
 */
package com.talnovex.milo.milo.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.android.billingclient.api.SkuDetails;
import com.dynamicload.framework.util.AppContext;
import com.quvideo.vivashow.library.commonutils.ClickUtils;
import com.quvideo.vivashow.library.commonutils.DisplayUtils;
import com.quvideo.vivashow.library.commonutils.NetworkUtils;
import com.quvideo.vivashow.library.commonutils.ToastUtils;
import com.talnovex.milo.common.ActivityStack;
import com.talnovex.milo.common.utils.ScreenUtils;
import com.talnovex.milo.common.user.RegisterBean;
import com.talnovex.milo.common.user.UserManager;
import com.talnovex.milo.milo.R;
import com.talnovex.service.pay.IPayService;
import com.talnovex.service.pay.LiveProductItem;
import com.talnovex.service.route.ServiceLocator;

import java.util.ArrayList;
import java.util.List;

public class DiamondsDialog extends Dialog implements View.OnClickListener{
    private View mContentView;
    private View dialogView;
    public RecyclerView recyclerView;
    private ProductAdapter adapter;
    private boolean isDismissing;
    private List<SkuDetails> skuList = new ArrayList<>();
    public List<LiveProductItem> products;
    public static final int REQUEST_CODE = 11111;

    /**
     * Starts at 1, so the second product is highlighted before any tap; each tap replaces it with
     * the tapped position.
     */
    private int selectPosition = 1;
    public DiamondsDialog(@NonNull Context context) {
        super(context);
        init();
    }

    public DiamondsDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        init();
    }

    protected DiamondsDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init();
    }

    private void init(){
        // Inflated in the constructor so all views exist before show() and can be configured by
        // the caller first.
        mContentView = LayoutInflater.from(getContext()).inflate(R.layout.live_diamonds_dialog, null, false);
        setContentView(mContentView);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCancelable(true);
        dialogView = mContentView.findViewById(R.id.ll_dialog);
        initRecycleView();
        setupConfirmButton();
        // Looking the view up on the dialog works because setContentView has already run above.
        TextView tvDiamonds = (TextView)findViewById(R.id.tv_diamonds);
        // The balance is read once here; a change while the dialog is open is not shown.
        RegisterBean userManager = UserManager.getRegisterBean(AppContext.getContext());
        tvDiamonds.setText(String.valueOf(userManager.userInfo.gold));
    }

    private void setupConfirmButton() {
        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a connection the user gets a toast and the dialog stays open with its
                // selection.
                if (!NetworkUtils.isConnected(AppContext.getContext())){
                    ToastUtils.show(AppContext.getContext(), AppContext.getContext().getString(R.string.str_network_error), Toast.LENGTH_SHORT);
                    return;
                }

                // Returns when selectPosition is past the end of the adapter's list, for example
                // one product with the default position 1.
                if (adapter.getData().size() <= selectPosition) {
                    return;
                }
                LiveProductItem liveProductItem = adapter.getItem(selectPosition);
                if (liveProductItem == null) {
                    return;
                }
                // The animated close starts first; the purchase below is launched at once on the
                // top activity rather than on this dialog's context.
                DiamondsDialog.this.dismiss();
                ServiceLocator.getService(IPayService.class).purchase(ActivityStack.getInstance().getTopActivity(), liveProductItem, 0, "123", "lalla", null, 2);

            }
        });
    }
    private void initRecycleView() {
        recyclerView = mContentView.findViewById(R.id.recyclerView);
        // Replaces the initial empty list with the pay service's list.
        skuList = ServiceLocator.getService(IPayService.class).getSkuDetailsList();
        products = ServiceLocator.getService(IPayService.class).getDiamondProducts();

        // The adapter is given the list the pay service returned for diamond products.
        adapter = new ProductAdapter(products);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener(){
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The old highlight is cleared before the new one is set; cells that are off
                // screen are handled by convert when they are bound again.
                if (selectPosition >= 0){
                    itemSwitch(selectPosition, false);
                }
                itemSwitch(position, true);


                // Stored after the visual switch, so later rebinds in convert match what was
                // tapped.
                selectPosition = position;
            }
        });

        // Two items per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(AppContext.getContext(),2);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.onDraw(c, parent, state);
            }

            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // 5 dp on each side gives a 10 dp gap between neighbouring cells, and every row,
                // including the first, gets 10 dp above it.
                outRect.left = DisplayUtils.dp2px(AppContext.getContext(), 5);
                outRect.right = DisplayUtils.dp2px(AppContext.getContext(), 5);
                outRect.top = DisplayUtils.dp2px(AppContext.getContext(), 10);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * findViewHolderForAdapterPosition returns null for positions that are not laid out, so only
     * visible cells change here.
     */
    private void itemSwitch(int position, boolean state){
        if (recyclerView != null){
            BaseViewHolder item = (BaseViewHolder)recyclerView.findViewHolderForAdapterPosition(position);
            if (item != null){
                item.itemView.setSelected(state);
                item.getView(R.id.tv_price).setSelected(state);
                item.getView(R.id.tv_amount).setSelected(state);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastClick()) {
            return;
        }
    }

    @Override
    public void show() {
        // Shows only if not already showing and, for an Activity context, that activity is not
        // finishing; isDestroyed is checked only from API 17, where it exists.
        if (!isShowing() && (!(getContext() instanceof Activity) || !((Activity)getContext()).isFinishing())) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                    && getContext() instanceof Activity && ((Activity)getContext()).isDestroyed())
                return;

            // super.show() runs first so the views are attached before their animations start.
            super.show();
            ScaleAnimation scaleAnimationEnter = new ScaleAnimation(0.8f, 1f, 0.8f, 1f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimationEnter.setDuration(200);
            // The card grows from 80% to full size around its centre while the whole content fades
            // in, both over 200 ms.
            dialogView.startAnimation(scaleAnimationEnter);

            AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f,1.0f);
            alphaAnimation.setDuration(200);
            mContentView.startAnimation(alphaAnimation);
        }

    }

    @Override
    public void dismiss() {
        // Routes every plain dismiss, including the one from the confirm button, through the
        // animated version.
        dismiss(null);
    }

    public void dismiss(final Runnable callback) {
        // A dismiss that arrives while the exit animation is running is dropped, and so is its
        // callback.
        if (isDismissing) {
            return;
        }

        isDismissing = true;
        ScaleAnimation scaleAnimationExit = new ScaleAnimation(1f, 0.8f, 1f, 0.8f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimationExit.setDuration(200);
        dialogView.startAnimation(scaleAnimationExit);

        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f,0.0f);
        alphaAnimation.setDuration(200);
        mContentView.startAnimation(alphaAnimation);
        // The window stays until the 200 ms fade ends; only then is the framework dismiss called
        // and the callback run.
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isDismissing = false;
                // Calling the superclass directly avoids re-entering the overridden dismiss and
                // its animation.
                DiamondsDialog.super.dismiss();
                if (callback != null) {
                    callback.run();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    public class ProductAdapter extends BaseQuickAdapter<LiveProductItem, BaseViewHolder> {

        public ProductAdapter(List<LiveProductItem> data) {
            super(R.layout.home_purchase_item, data);
        }

        @Override
        protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
            // Each cell is forced to 119 × 62 dp, replacing the size in the layout file.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_purchase_item, parent, false);
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            lp.width = ScreenUtils.dp2px(AppContext.getContext(), 119);
            lp.height = ScreenUtils.dp2px(AppContext.getContext(), 62);
            view.setLayoutParams(lp);
            return new BaseViewHolder(view);
        }

        @Override
        protected void convert(BaseViewHolder helper, LiveProductItem item) {
            // strike through the original amount
            TextView textView = (TextView)helper.getView(R.id.tv_amount_fake);
            // setFlags replaces the paint's whole flag set with the strike-through flag.
            textView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

            helper.setText(R.id.tv_amount, "" + item.getItemCount());
            // The price line is the title followed by the price, for example title "X" and price
            // "9" give "X9".
            helper.setText(R.id.tv_price, "" + item.getTitle() + item.getPrice());

            // With this BaseViewHolder, setGone(id, true) makes the view visible, so the
            // struck-through original count shows only when it is nonzero.
            if (item.getItemOrigCount() != 0) {
                helper.setGone(R.id.tv_amount_fake, true);
                helper.setText(R.id.tv_amount_fake, "" + item.getItemOrigCount());
            } else {
                helper.setGone(R.id.tv_amount_fake, false);
            }

            // indexOf returns the first equal item, so if the list holds equal items only the
            // first one's index is compared with selectPosition.
            helper.itemView.setSelected(selectPosition == mData.indexOf(item));
            helper.getView(R.id.tv_price).setSelected(selectPosition == mData.indexOf(item));
            helper.getView(R.id.tv_amount).setSelected(selectPosition == mData.indexOf(item));
        }
    }
}

/*
 * Lists VIP products from the pay service in a vertical list and starts a purchase as soon as a
 * row is tapped, with no separate confirm step. init runs in every constructor, so the layout is
 * inflated and the product list is read once at construction. A tap moves the highlight through
 * selectPosition, starts the animated dismiss and calls purchaseSelected, which buys the product
 * at selectPosition on the top activity. show and dismiss add 200 ms scale-and-fade animations,
 * and isDismissing stops exit animations from overlapping.
 */
package com.talnovex.milo.milo.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dynamicload.framework.util.AppContext;
import com.quvideo.vivashow.library.commonutils.ClickUtils;
import com.quvideo.vivashow.library.commonutils.DisplayUtils;
import com.talnovex.live.up.socket.common.util.StringUtils;
import com.talnovex.milo.common.ActivityStack;
import com.talnovex.milo.milo.R;
import com.talnovex.service.pay.IPayService;
import com.talnovex.service.pay.LiveProductItem;
import com.talnovex.service.route.ServiceLocator;

import java.util.List;

public class VipDialog extends Dialog implements View.OnClickListener{
    private View mContentView;
    private View dialogView;
    public RecyclerView recyclerView;
    private VipProductAdapter adapter;
    private boolean isDismissing;

    public List<LiveProductItem> vipProducts;
    public static final int REQUEST_CODE = 11111;

    /**
     * The first product is highlighted before any tap.
     */
    private int selectPosition = 0;
    public VipDialog(@NonNull Context context) {
        super(context);
        init();
    }

    public VipDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        init();
    }

    protected VipDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init();
    }

    private void init(){
        mContentView = LayoutInflater.from(getContext()).inflate(R.layout.live_vip_dialog_new, null, false);
        setContentView(mContentView);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCancelable(true);
        dialogView = mContentView.findViewById(R.id.ll_dialog);
        initRecycleView();
    }

    private void initRecycleView() {
        recyclerView = mContentView.findViewById(R.id.recyclerView);
        vipProducts = ServiceLocator.getService(IPayService.class).getVipProducts();

        adapter = new VipProductAdapter(vipProducts);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener(){
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Taps that ClickUtils reports as too fast are dropped, so two quick taps do not
                // start two purchases.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                if (selectPosition >= 0){
                    itemSwitch(selectPosition, false);
                }
                itemSwitch(position, true);
                selectPosition = position;
                // purchaseSelected calls dismiss again; that second call returns early because
                // isDismissing is already set by this one.
                VipDialog.this.dismiss();
                purchaseSelected();
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(AppContext.getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(adapter);
    }

    private void purchaseSelected(){
        // Bounds check: with 3 products, position 2 is bought; with an empty list nothing happens.
        if (vipProducts.size() > selectPosition){
            LiveProductItem liveProductItem = adapter.getItem(selectPosition);
            dismiss();
            // The purchase is launched on the top activity from ActivityStack rather than on this
            // dialog's context.
            ServiceLocator.getService(IPayService.class).purchase(ActivityStack.getInstance().getTopActivity(), liveProductItem, 0, "123", "456", "", 1);
        }
    }

    /**
     * Only rows that are laid out have a view holder; the rest pick up their state in convert when
     * they are bound.
     */
    private void itemSwitch(int position, boolean state){
        if (recyclerView != null){
            BaseViewHolder item = (BaseViewHolder)recyclerView.findViewHolderForAdapterPosition(position);
            if (item != null){
                item.itemView.setSelected(state);
                item.getView(R.id.tv_name).setSelected(state);
                item.getView(R.id.tv_number).setSelected(state);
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
        // Shows only if not already showing and, for an Activity context, that activity is neither
        // finishing nor, from API 17, destroyed.
        if (!isShowing() && (!(getContext() instanceof Activity) || !((Activity)getContext()).isFinishing())) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                    && getContext() instanceof Activity && ((Activity)getContext()).isDestroyed())
                return;

            super.show();
            ScaleAnimation scaleAnimationEnter = new ScaleAnimation(0.8f, 1f, 0.8f, 1f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimationEnter.setDuration(200);
            // Card scales from 80% to full size around its centre while the content fades in, both
            // over 200 ms.
            dialogView.startAnimation(scaleAnimationEnter);

            AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f,1.0f);
            alphaAnimation.setDuration(200);
            mContentView.startAnimation(alphaAnimation);
        }

    }

    @Override
    public void dismiss() {
        dismiss(null);
    }

    public void dismiss(final Runnable callback) {
        // Calls made during the exit animation return here, and their callbacks are dropped.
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
        // The framework dismiss and the callback wait until the 200 ms fade ends.
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isDismissing = false;
                // Calls the superclass directly so the overridden dismiss is not entered again.
                VipDialog.super.dismiss();
                if (callback != null) {
                    callback.run();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    public class VipProductAdapter extends BaseQuickAdapter<LiveProductItem, BaseViewHolder> {

        public VipProductAdapter(List<LiveProductItem> data) {
            // Rows are inflated by onCreateDefViewHolder below from its own layout, not from the
            // id passed here.
            super(R.layout.dateu_vip_package_item, data);
        }

        @Override
        protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.milo_vip_package_item, parent, false);
            return new BaseViewHolder(view);
        }

        @Override
        protected void convert(BaseViewHolder helper, LiveProductItem item) {
            // currency symbol is the first character of the title, rupee by default
            String symbol = "₹";
            // For a title of "$4.99" the symbol is "$", and with price "4.99" the name reads
            // "$4.99".
            if (!StringUtils.isEmpty(item.getTitle())){
                symbol = item.getTitle().substring(0,1);
            }
            helper.setText(R.id.tv_name, symbol + item.getPrice());
            helper.setText(R.id.tv_number, item.getName());

            // indexOf matches the first equal item, so with duplicates only the first one's index
            // is compared with selectPosition.
            helper.itemView.setSelected(selectPosition == mData.indexOf(item));
            helper.getView(R.id.tv_name).setSelected(selectPosition == mData.indexOf(item));
            helper.getView(R.id.tv_number).setSelected(selectPosition == mData.indexOf(item));

        }
    }

    /**
     * Field initializers run after super() and before the constructor body, so this is already set
     * when init adds it to the list.
     */
    RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
        @Override
        public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.onDraw(c, parent, state);
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            int firstPosition = 0;
            // When parent.getChildLayoutPosition(view) is 0 the top offset is 0 dp. Every other row gets 10 dp, so the
            // spacing appears only between rows.
            if (parent.getChildLayoutPosition(view) == firstPosition) {
                outRect.top = DisplayUtils.dp2px(AppContext.getContext(), 0);
            } else {
                outRect.top = DisplayUtils.dp2px(AppContext.getContext(), 10);
            }
        }
    };
}

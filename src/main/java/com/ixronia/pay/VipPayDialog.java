/*
 * Shows a popup for buying one LiveProductItem, as either a membership or gems depending on
 * PayHelper.isMembersType(productType). showProduct fills in the name and price, looks up cached
 * SkuDetails, and shows either the server channel list (the static payWays filled by
 * preloadPayWays) or the fixed radio buttons. On confirm, selectPayChannel sets payType and
 * payChannel, then startPay creates an order through PayHelper. With payType 0 a billing purchase
 * is launched through BillingManager, as a subscription or a one-time purchase; any other payType
 * passes the order to PayHelper.handleOrderResult. Each outcome is logged through BehaviorTracker,
 * and the shared LoadingDialog is hidden on failure, after subscription success, or when the popup
 * is dismissed.
 */
package com.ixronia.pay;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.SkuDetails;
import com.dynamicload.framework.util.AppContext;
import com.ixronia.pay.adapter.PayWayAdapter;
import com.ixronia.pay.requestAo.CreateOrderNewAo;
import com.ixronia.pay.response.Order;
import com.ixronia.pay.response.PayWayResponse;
import com.quvideo.vivashow.library.commonutils.ClickUtils;
import com.quvideo.vivashow.library.commonutils.ToastUtils;
import com.quvideo.xiaoying.vivaiap.payment.PayResult;
import com.quvideo.xiaoying.vivaiap.payment.PaymentCallback;
import com.vidstatus.mobile.common.service.RetrofitCallback;
import com.talnovex.milo.common.analytics.BehaviorTracker;
import com.talnovex.milo.common.user.RegisterBean;
import com.talnovex.milo.common.user.UserBaseAo;
import com.talnovex.milo.common.user.UserInfoBean;
import com.talnovex.milo.common.user.UserManager;
import com.talnovex.milo.common.widget.BasePopView;
import com.talnovex.milo.common.widget.LoadingDialog;
import com.talnovex.service.milo.UnlockSource;
import com.talnovex.service.pay.LiveProductItem;

import java.util.HashMap;
import java.util.List;

public class VipPayDialog extends BasePopView {

    /**
     * Static, so every dialog instance shares it; preloadPayWays fills it, and selectPayChannel
     * reads the isSelect flags on these same objects.
     */
    public static List<PayWayResponse> payWays;

    private RecyclerView mRecyclerView;
    private RadioGroup payWayGroup;
    private RadioButton dokyPayRadio;
    private ImageView dokyPayIcon;
    private RadioButton googlePayRadio;
    private ImageView googlePayIcon;
    private TextView productNameView;
    private TextView priceView;
    private TextView priceTipView;
    private TextView tvConfirm;
    private LinearLayout examineLayout;

    private LiveProductItem liveProductItem;
    private SkuDetails skuDetails;
    public int productType;
    private int from;
    private String extraInfo;
    private String anchorId = "";
    private String anchorname = "";
    int payType;//0: InApp  4:Doky
    /**
     * Sent with the order and in the click reports; selectPayChannel overwrites it, and between
     * confirm clicks on the same dialog it keeps its last value.
     */
    private String payChannel = "googleplay";

    public VipPayDialog(Context context, LiveProductItem liveProductItem, int from,
                        String anchorId, String anchorname, String extraInfo,int productType) {
        super(context);
        this.from = from;
        this.extraInfo = extraInfo;
        this.anchorId = anchorId;
        this.anchorname = anchorname;
        this.liveProductItem = liveProductItem;
        this.productType=productType;
        // Views are looked up once, at construction; showProduct must be called afterwards to fill
        // them and set skuDetails.
        bindViews(mRootView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dateu_vip_pay_view;
    }

    public static void preloadPayWays() {
        // Queries only while the list is null or empty, so once a non-empty list is stored, later
        // calls do nothing; an empty or null reply leaves it unchanged and the next call retries.
        if (payWays == null || payWays.size() == 0) {
            UserBaseAo userBaseAo = new UserBaseAo();
            userBaseAo.userId = UserManager.getRegisterBean(
                    AppContext.getContext()).userInfo.userId;
            PayApi.queryAppPayChannels(userBaseAo, new RetrofitCallback<List<PayWayResponse>>() {
                @Override
                public void onSuccess(List<PayWayResponse> list) {
                    if (list != null && list.size() > 0) {
                        payWays = list;
                        // Marks the first channel as the default so selectPayChannel finds a
                        // selected entry without any tap on the list.
                        payWays.get(0).isSelect = true;
                    }
                }
            });
        }
    }

    private void bindViews(View root) {
        // Tapping the background counts as cancelling: it logs a cancel event for the product type
        // and dismisses the popup.
        root.findViewById(R.id.img_background).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(PayHelper.isMembersType(productType)){
                    cancelMembersPayment();
                }else {
                    cancelDiamondsPayment();
                }

            }
        });

        productNameView = root.findViewById(R.id.tv_confirm_product_name);
        tvConfirm = root.findViewById(R.id.tv_confirm);
        priceView = root.findViewById(R.id.tv_confirm_price);
        payWayGroup = root.findViewById(R.id.rg_payway);
        dokyPayRadio = root.findViewById(R.id.rb_dokypay);
        dokyPayIcon = root.findViewById(R.id.iv_dokypay);
        googlePayRadio = root.findViewById(R.id.rb_google);
        googlePayIcon = root.findViewById(R.id.iv_gp);
        priceTipView = root.findViewById(R.id.tv_confirm_product_name_tip);
        mRecyclerView = root.findViewById(R.id.recyclerView);
        examineLayout = root.findViewById(R.id.ll_examine);

        if(PayHelper.isMembersType(productType)){
            priceTipView.setText("Membership type");
        }else {
            priceTipView.setText("Gem Type");
        }
        // Doky is the default; showProduct switches to the Google radio whenever the channel list
        // is not shown.
        payWayGroup.check(R.id.rb_dokypay);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignores rapid repeat taps, which would otherwise create a second order.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // Shown before the channel is chosen; reportPayFailed, subscription sync success
                // and the dismiss listener are what hide it again.
                LoadingDialog.getInstance(mContext).show();
                selectPayChannel();
                // Reported after selectPayChannel so the event carries the payChannel just chosen.
                if(PayHelper.isMembersType(productType)){
                    reportMembersPayClick();
                }else {
                    reportDiamondsPayClick();
                }

            }
        });

        // Hides the spinner on every dismiss, whichever path closed the popup.
        this.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                LoadingDialog.getInstance(mContext).hide();
            }
        });


    }

    /**
     * Chooses payType and payChannel in two steps. Example: the list is visible and its selected
     * entry is "googleplay", so payType becomes 4, then the loop sets it to 0 with payChannel
     * "googleplay", leading to billing. If the selected entry is any other channel, payType stays
     * 4 and payChannel takes that entry's value.
     */
    private void selectPayChannel() {

        // A visible list means server channels are in use, so the step starts from non-billing
        // until the loop finds the selection.
        if (mRecyclerView.getVisibility() == View.VISIBLE) {
            payType = 4;

        } else {
            // With the list hidden, a checked Google radio gives payType 0 and leaves payChannel
            // as it was.
            if (!dokyPayRadio.isChecked()) {
                payType = 0;
            } else {
                payType = 4;
                payChannel = "paytm";
            }
        }
        // The loop runs only when BillingManager allows pay ways, and break makes the first
        // selected entry win; if none is selected, the values from above stand.
        if (BillingManager.getInstance().isPayWayEnabled()) {
            if (payWays != null && payWays.size() > 0) {
                for (int i = 0; i < payWays.size(); i++) {
                    if (payWays.get(i).isSelect) {
                        if ("googleplay".equals(payWays.get(i).payChannel)) {
                            payType = 0;
                        }
                        payChannel = payWays.get(i).payChannel;
                        break;
                    }
                }
            }
        }
        if (payType == 0) {
            if (skuDetails == null) {//产品刷新中，需要重新拉取产品
                if(PayHelper.isMembersType(productType)){
                    // Once the product query succeeds, SkuDetails is looked up again before
                    // startPay; if the query fails, no payment starts from here.
                    BillingManager.getInstance().queryMembersProducts(mContext, new RetrofitCallback<List<LiveProductItem>>() {
                        @Override
                        public void onSuccess(List<LiveProductItem> liveProductItems) {
                            skuDetails = PayHelper.getSkuDetails(PayHelper.isMembersType(productType), liveProductItem.getConfigId());
                            startPay(liveProductItem);
                        }
                    });
                }else {
                    BillingManager.getInstance().queryDiamondsProducts(mContext, new RetrofitCallback<List<LiveProductItem>>() {
                        @Override
                        public void onSuccess(List<LiveProductItem> liveProductItems) {
                            skuDetails = PayHelper.getSkuDetails(PayHelper.isMembersType(productType), liveProductItem.getConfigId());
                            startPay(liveProductItem);
                        }
                    });
                }

            } else {
                // Details are already cached, so billing can start directly.
                startPay(liveProductItem);
            }
        } else {
            // Non-billing channels need no SkuDetails.
            startPay(liveProductItem);
        }
    }
    private void cancelMembersPayment(){
        HashMap<String, String> map = new HashMap<>();
        map.put("from", UnlockSource.getSourceName(from));
        BehaviorTracker.getInstance().onKVEvent(mContext, "Milo_members_payment_method_cancel", map);
        // Dismissing also fires the listener that hides the loading spinner.
        dismiss();
    }

    public void showProduct(){

        // Looked up before the null check on views, so skuDetails is set even when the views are
        // missing.
        skuDetails = PayHelper.getSkuDetails(PayHelper.isMembersType(productType), liveProductItem.getConfigId());
        if(productNameView==null){
            return;
        }
        productNameView.setText(liveProductItem.getName());
        // An empty title uses the rupee sign as the prefix; otherwise the title's first character
        // is used. Example: title "€ Pack" with price 5 shows "€5".
        if (TextUtils.isEmpty(liveProductItem.getTitle())) {
            priceView.setText("₹" + liveProductItem.getPrice());
        } else {
            priceView.setText(liveProductItem.getTitle().substring(0, 1) + liveProductItem.getPrice());
        }
        // The channel list appears only when pay ways are enabled and payWays is non-empty; in
        // every other case only the Google radio is shown.
        if (BillingManager.getInstance().isPayWayEnabled()) {
            if (payWays != null && payWays.size() > 0) {
                setupPayWayList();
            } else {
                dokyPayRadio.setVisibility(View.GONE);
                dokyPayIcon.setVisibility(View.GONE);
                googlePayIcon.setVisibility(View.VISIBLE);
                googlePayRadio.setVisibility(View.VISIBLE);
                // Checking the Google radio makes selectPayChannel pick payType 0 while the list
                // is hidden.
                payWayGroup.check(R.id.rb_google);
                mRecyclerView.setVisibility(View.GONE);
                examineLayout.setVisibility(View.VISIBLE);
            }

        } else {
            dokyPayRadio.setVisibility(View.GONE);
            dokyPayIcon.setVisibility(View.GONE);
            googlePayIcon.setVisibility(View.VISIBLE);
            googlePayRadio.setVisibility(View.VISIBLE);
            payWayGroup.check(R.id.rb_google);
            mRecyclerView.setVisibility(View.GONE);
            examineLayout.setVisibility(View.VISIBLE);
        }
    }

    private void setupPayWayList() {
        // When called from showProduct this check is always true, so the list is shown; the else
        // branch only matters for other callers.
        if (BillingManager.getInstance().isPayWayEnabled()) {
            mRecyclerView.setVisibility(View.VISIBLE);
            examineLayout.setVisibility(View.GONE);
        } else {
            mRecyclerView.setVisibility(View.GONE);
            examineLayout.setVisibility(View.VISIBLE);
        }
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter receives the static list itself, not a copy made here.
        PayWayAdapter adapter = new PayWayAdapter(payWays);
        mRecyclerView.setAdapter(adapter);
    }

    public void startPay(LiveProductItem liveProductItem) {
            RegisterBean user = UserManager.getRegisterBean(mContext);
            UserInfoBean userInfo = user.userInfo;

            String configId = liveProductItem.getConfigId();
            // Looks up SkuDetails again by configId and product type instead of using the field;
            // this local value is what billing receives.
            SkuDetails skuDetails = PayHelper.getSkuDetails(PayHelper.isMembersType(productType), liveProductItem.getConfigId());
            // isVip is 1 for membership types and 0 for gems, and is passed into the order
            // request.
            int isVip=PayHelper.isMembersType(productType)?1:0;
            PayHelper.createOrder(mContext, skuDetails, configId, payType, liveProductItem, from, anchorname,isVip, 0, payChannel, new PayHelper.OrderCallback() {
                @Override
                public void onOrderCreated(CreateOrderNewAo ao, Order order) {
                    if (payType == 0) {//谷歌支付
                        if(PayHelper.isMembersType(productType)){
                            // Starts from the order's subUpGrade. If the current subscription id
                            // equals the chosen configId, this is a renewal: the status becomes 2
                            // and the old id is cleared. Example: current "a" and chosen "a" give
                            // status 2 with old id "". A null current id would throw at equals.
                            Integer subupgradeStatus=order.subUpGrade;
                            String oldConfigId=SubscribeManager.getCurrentId();
                            if(oldConfigId.equals(configId)){//续费
                                subupgradeStatus=2;
                                oldConfigId="";
                            }
                            startSubscribePurchase(skuDetails, order.orderId, ao.currency, ao.payPrice.floatValue(), userInfo.userId, oldConfigId, configId,subupgradeStatus);
                        }else {//购买直接购买
                            startInAppPurchase(skuDetails, order.orderId, ao.currency, ao.payPrice.floatValue(), userInfo.userId, configId);
                        }

                    } else {
                        // For other channels the popup closes right after the order result is
                        // handed to PayHelper.
                        PayHelper.handleOrderResult(mContext, order);
                        dismiss();
                    }
                }
            });

    }
    /**
     * Launches a subscription (flag true) with the old id and upgrade status; the spinner is
     * hidden right after launch, not when the result arrives.
     */
    private void startSubscribePurchase(SkuDetails skuDetails, String orderId, String currency, double price,
                                        String userId, String oldConfigId, String configId,Integer subupgradeStatus){
        PaymentCallback billingListener =new PaymentCallback() {

            @Override
            public void onPayResult(PayResult payResult) {
                if(payResult.isSuccess()){
                    ToastUtils.show(R.string.str_subscribe_success);
                    // The server sync runs first; only then is vipStatus set to 1 locally, saved,
                    // and the tracker header refreshed with it.
                    SubscribeManager.syncSubscription(new SubscribeCallback() {
                        @Override
                        public void onSuccess(Object o) {
                            RegisterBean registerBean = UserManager.getRegisterBean(AppContext.getContext());
                            registerBean.userInfo.vipStatus = 1;
                            UserManager.saveRegisterInfo(AppContext.getContext(), registerBean);
                            BehaviorTracker.getInstance().initHeadInfo(AppContext.getContext());

                            LoadingDialog.getInstance(mContext).hide();
                            recordSubscription(configId, orderId, currency, price);

                            // The popup may already be gone by the time the sync returns, so it is
                            // dismissed only if it is still showing.
                            if (isShowing()) {
                                dismiss();
                            }

                        }
                        @Override
                        public void onError(Throwable e) {
                            if(payResult.isSuccess()){
                                ToastUtils.show(R.string.str_purchase_fail);
                            }
                            reportPayFailed(e.getMessage(), configId);
                        }
                    });

                }

                // Every failed result is reported; code 6 also shows the Google Play permission
                // hint.
                if (!payResult.isSuccess()) {
                    if(payResult.getCode()==6){
                        ToastUtils.show(R.string.str_please_check_google_play_permission);
                    }
                    reportPayFailed(payResult.getMessage(), configId);
                }
            }
        };

        BillingManager.getInstance().launchPurchase(true, skuDetails, orderId, userId, billingListener,oldConfigId,subupgradeStatus);
        LoadingDialog.getInstance(mContext).hide();
    }

    private void startInAppPurchase(SkuDetails skuDetails, String orderId, String currency, double price,
                                    String userId, String configId) {
      PaymentCallback billingListener=new PaymentCallback() {

          @Override
          public void onPayResult(PayResult payResult) {
              try {
                  // The subscription refresh runs whatever the billing result; the success toast
                  // appears only if the purchase itself succeeded.
                  SubscribeManager.refreshSubscription(new SubscribeCallback() {
                      @Override
                      public void onSuccess(Object o) {
                          if (payResult.isSuccess()) {
                              ToastUtils.show(R.string.str_purchase_success);
                          }
                          recordSubscription(configId, orderId, currency, price);
                          if (isShowing()) {
                              dismiss();
                          }
                      }

                      @Override
                      public void onError(Throwable e) {
                          if (payResult.isSuccess()) {
                              ToastUtils.show(R.string.str_purchase_fail);
                          }
                          reportPayFailed(e.getMessage(), configId);
                      }
                  });

                  if (!payResult.isSuccess()) {
                      if(payResult.getCode()==6){
                          ToastUtils.show(R.string.str_please_check_google_play_permission);
                      }
                      reportPayFailed(payResult.getMessage(), configId);
                  }
              }catch (StackOverflowError e){

              }
          }
      };
        // A one-time purchase: flag false, no old id and no upgrade status.
        BillingManager.getInstance().launchPurchase(false, skuDetails, orderId, userId, billingListener, "",null);
    }

    private void reportMembersPayClick() {
        HashMap<String, String> map = new HashMap<>();
        map.put("product_id", liveProductItem.getConfigId());
        map.put("from", UnlockSource.getSourceName(from));
        map.put("anchor_id", String.valueOf(anchorId));
        map.put("anchorname", String.valueOf(anchorname));
        // payment_method reflects whether the Doky radio is checked, while payChannel carries the
        // value selectPayChannel just chose.
        map.put("payment_method", dokyPayRadio.isChecked() ? "ptm" : "gpay");
        map.put("payChannel", payChannel);

        BehaviorTracker.getInstance().onKVEvent(mContext, "Milo_members_pay_click", map);
    }

    private void reportPayFailed(String reason, String configId) {
        //隐藏loding
        LoadingDialog.getInstance(mContext).hide();

        HashMap<String, String> map = new HashMap<>();
        map.put("product_id", configId);
        // Only the billing callbacks call this method, so the method is always recorded as "gpay".
        map.put("payment_method", "gpay");
        map.put("anchor_id", anchorId);
        map.put("from", UnlockSource.getSourceName(from));
        map.put("reason", reason);

        // The event name depends on the product type, as with the click and cancel events.
        if(PayHelper.isMembersType(productType)){
            BehaviorTracker.getInstance().onKVEvent(mContext, "Milo_members_pay_failed", map);
        }else {
            BehaviorTracker.getInstance().onKVEvent(mContext, "Milo_Diamonds_pay_failed", map);
        }

    }

    public void logSubscribeEvent(String currency, String renewedIn, double price) {
    }

    private void recordSubscription(String configId, String orderId, String currency, double price) {

    }


    private void reportDiamondsPayClick() {
        HashMap<String, String> map = new HashMap<>();
        map.put("product_id", liveProductItem.getConfigId());
        map.put("from", UnlockSource.getSourceName(from));
        map.put("anchor_id", String.valueOf(anchorId));
        map.put("anchorname", String.valueOf(anchorname));
        map.put("payment_method", dokyPayRadio.isChecked() ? "ptm" : "gpay");
        map.put("payChannel", payChannel);
        // Same fields as the membership click report, under the gems event name.
        BehaviorTracker.getInstance().onKVEvent(mContext, "Milo_Diamonds_pay_click", map);
    }

    private void cancelDiamondsPayment(){
        HashMap<String, String> map = new HashMap<>();
        map.put("from", UnlockSource.getSourceName(from));
        // Same cancel flow as cancelMembersPayment, logged under the gems event name.
        BehaviorTracker.getInstance().onKVEvent(mContext, "Milo_Diamonds_payment_method_cancel", map);
        dismiss();
    }


}

/*
 * Shows the signed-in user's membership center: name, avatar and VIP due date, with buttons to go
 * back, renew on the VIP page or open the purchase page, both tagged FROM_MINE. initViews finds
 * the views and wires their clicks before loadAccount. loadAccount reads the stored user, sets the
 * name and avatar at once, and fills in the due date only when the account-detail request
 * succeeds.
 */
package com.talnovex.milo.milo.buyvip;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vidstatus.mobile.common.service.RetrofitCallback;
import com.talnovex.milo.common.base.BaseActivity;
import com.talnovex.milo.common.utils.DeviceHelper;
import com.talnovex.milo.common.utils.ImageLoader;
import com.talnovex.milo.common.user.RegisterBean;
import com.talnovex.milo.common.user.UserInfoBean;
import com.talnovex.milo.common.user.UserManager;
import com.talnovex.milo.common.widget.RadiusImageView;
import com.talnovex.milo.milo.R;
import com.talnovex.milo.milo.buygold.data.AccountAo;
import com.talnovex.milo.milo.buygold.data.AccountDetail;
import com.talnovex.milo.milo.buygold.data.BuyGoldRequests;
import com.talnovex.milo.milo.other.MiloNavigator;
import com.talnovex.service.milo.UnlockSource;

public class VipClubActivity extends BaseActivity implements View.OnClickListener {

    private UserInfoBean userInfo;
    private ImageView backView;
    private ImageView renewView;
    private TextView matchView;
    private TextView tvName;
    private TextView dueDateView;
    private RadiusImageView avatarView;
    private TextView saveView;
    private RegisterBean registerBean;
    /**
     * Expiry text from the account detail; only its first 11 characters are shown.
     */
    private String vipExpire;
    private String avatarUrl;
    private String nickname;

    @Override
    public void onClick(View v) {
        if (v.equals(backView)) {
            finish();
        } else if (v.equals(renewView)) {
            MiloNavigator.openVipPage(VipClubActivity.this, UnlockSource.FROM_MINE);
        } else if (v.equals(matchView)) {
            MiloNavigator.openPurchase(VipClubActivity.this,"",UnlockSource.FROM_MINE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vipclub;
    }

    @Override
    protected void initViews() {
        super.initViews();
        TextView textView = findViewById(R.id.tv_center);
        textView.setText(getString(R.string.str_membership_center));

        saveView = findViewById(R.id.tv_save);
        saveView.setVisibility(View.GONE);

        tvName = findViewById(R.id.tv_name_vipclub);
        dueDateView = findViewById(R.id.tv_due_date_vipclub);
        matchView = findViewById(R.id.tv_match_instantly_vipclub);
        backView = findViewById(R.id.iv_back);
        renewView = findViewById(R.id.iv_renew_vipclub);
        avatarView = findViewById(R.id.iv_avatar_vipclub);
        // In right-to-left layouts the back arrow is turned 180 degrees to point the other way.
        if (DeviceHelper.isRtl(mContext)) {
            backView.setRotation(180);
        }
        matchView.setOnClickListener(this);
        backView.setOnClickListener(this);
        renewView.setOnClickListener(this);

        loadAccount();
    }

    /**
     * Returns before any request when no register bean or user info is stored, leaving name,
     * avatar and due date as the layout shows them.
     */
    private void loadAccount() {
        registerBean = UserManager.getRegisterBean(this);
        if (registerBean == null) {
            return;
        }
        userInfo = registerBean.userInfo;
        if (userInfo == null) {
            return;
        }

        AccountAo accountAo = new AccountAo();
        accountAo.userId = userInfo.userId;
        BuyGoldRequests.fetchAccountDetail(accountAo, new RetrofitCallback<AccountDetail>() {
            @Override
            public void onSuccess(AccountDetail accountDetail) {
                // A null detail or a null expiry leaves the due-date text unchanged.
                if (accountDetail != null) {
                    vipExpire = accountDetail.vipExpire;
                    if (vipExpire == null) {
                        return;
                    }
                    // The label, a space and the first 11 characters of the expiry string make up
                    // the due-date text.
                    dueDateView.setText(getText(R.string.str_due_date) + " " + vipExpire.substring(0, 11));
                }
            }
        });

        avatarUrl = userInfo.headImg;
        nickname = userInfo.nickname;
        // Name and avatar come straight from the stored user, without waiting for the account
        // request, which may still be in flight.
        if (tvName != null) {
            ImageLoader.loadImage(avatarView, userInfo.headImg);
            tvName.setText(userInfo.nickname);
        }

    }
}

/*
 * Shows the stored user on the own-profile tab and routes its three rows to other screens. The
 * views are looked up once in afterInject and refilled from UserManager each time the fragment
 * resumes or is shown again, so a profile saved elsewhere, such as a new name or gold balance,
 * appears on return.
 */
package com.talnovex.milo.milo.mine;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnovex.milo.common.base.BaseFragment;
import com.talnovex.milo.common.user.RegisterBean;
import com.talnovex.milo.common.user.UserManager;
import com.talnovex.milo.common.utils.ImageLoader;
import com.talnovex.milo.milo.R;
import com.talnovex.milo.milo.buyvip.VipClubActivity;
import com.talnovex.milo.milo.other.MiloNavigator;
import com.talnovex.service.milo.UnlockSource;

/**
 * Tab 1, the signed-in user's own page: avatar, name, gold and VIP state, and the ways to their
 * profile, the VIP club and the diamond store.
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {
    private ImageView avatarView;
    private TextView nameView;
    private TextView goldView;
    private TextView vipView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void afterInject(View root) {
        avatarView = root.findViewById(R.id.iv_avatar);
        nameView = root.findViewById(R.id.tv_name);
        goldView = root.findViewById(R.id.tv_gold);
        vipView = root.findViewById(R.id.tv_vip_state);
        root.findViewById(R.id.ll_profile).setOnClickListener(this);
        root.findViewById(R.id.ll_vip_club).setOnClickListener(this);
        root.findViewById(R.id.ll_diamonds).setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        showUser();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // A fragment switched with hide and show gets no onResume, so becoming visible refreshes
        // the views here as well.
        super.onHiddenChanged(hidden);
        if (!hidden) {
            showUser();
        }
    }

    private void showUser() {
        RegisterBean bean = UserManager.getRegisterBean(mContext);
        // Without a stored user the views keep whatever they showed before.
        if (bean == null || bean.userInfo == null) {
            return;
        }
        ImageLoader.loadImage(avatarView, bean.userInfo.headImg);
        nameView.setText(bean.userInfo.nickname);
        goldView.setText(String.valueOf(bean.userInfo.gold));
        vipView.setText(bean.userInfo.isVip() ? R.string.str_vip_member : R.string.str_not_vip);
    }

    @Override
    public void onClick(View v) {
        // The user is read again on each click rather than kept from showUser, so the profile
        // opens with the current id and name.
        RegisterBean bean = UserManager.getRegisterBean(mContext);
        if (v.getId() == R.id.ll_profile) {
            MiloNavigator.openUser(requireActivity(), bean.userInfo.userId, bean.userInfo.nickname);
        } else if (v.getId() == R.id.ll_vip_club) {
            startActivity(new Intent(requireActivity(), VipClubActivity.class));
        } else if (v.getId() == R.id.ll_diamonds) {
            // The store is opened with an empty anchor id and FROM_MINE as its source.
            MiloNavigator.openPurchase(requireActivity(), "", UnlockSource.FROM_MINE);
        }
    }
}

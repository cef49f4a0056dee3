package com.talnovex.service.gift;

import android.view.View;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * ARouter provider for gifts: sending a GiftDetail from a view, and showing the gift panel for a
 * user and room.
 */
public interface IGiftService  extends IProvider {
    //发送礼物
    void sendGift(final View giftSendingView, GiftDetail detail);
    void showGiftPanel(final String NickName, final String ImgAddress,final String CallId, final String userId, final String roomId);

}

/*
 * Runs from RongCustomMessageManager.dispatch for IMPayMessage content: it overwrites the stored
 * user's gold with the message's value, then posts that same string so subscribers see the new
 * balance.
 */
package io.rong.imkit.unuiprovider;

import com.dynamicload.framework.util.AppContext;
import com.talnovex.milo.common.user.RegisterBean;
import com.talnovex.milo.common.user.UserManager;
import com.talnovex.service.data.EventBusBaseData;

import io.rong.imkit.custommessage.IMPayMessage;
import io.rong.imlib.model.Message;

/**
 * The user's gold changed: the saved user takes the new balance, and AccountBalanceChanged is posted.
 */
public class IMPayMessageProvider implements RongCustomMessageManager.UnUIProvider<IMPayMessage> {
    @Override
    public void onReceived(Message message, IMPayMessage content) {
        RegisterBean bean = UserManager.getRegisterBean(AppContext.getContext());
        if (bean != null && bean.userInfo != null) {
            // A gold string that is not a whole number makes Long.parseLong throw here, before the
            // save and the post.
            bean.userInfo.gold = Long.parseLong(content.getGold());
            UserManager.saveRegisterInfo(AppContext.getContext(), bean);
        }
        // Posted whether or not a stored user took the new value.
        RongCustomMessageManager.post(EventBusBaseData.AccountBalanceChanged, "gold", content.getGold());
    }
}

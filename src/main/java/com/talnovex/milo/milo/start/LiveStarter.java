/*
 * Connects the IM for the user saved as signed in and adds the observer of the unread count; with
 * no saved user it does nothing. The saved user is read on every start, so each call, such as one
 * from NetWorkStateReceiver, connects with the token saved at that moment.
 */
package com.talnovex.milo.milo.start;

import com.dynamicload.framework.util.AppContext;
import com.talnovex.milo.common.user.RegisterBean;
import com.talnovex.milo.common.user.UserManager;
import com.talnovex.service.rongim.IRongIMService;
import com.talnovex.service.route.ServiceLocator;

/**
 * Starts the signed-in user's live services: connects the IM with the user's token and has it
 * report the unread count.
 */
public class LiveStarter {
    private static final LiveStarter INSTANCE = new LiveStarter();

    public static LiveStarter getInstance() {
        return INSTANCE;
    }

    public void start() {
        RegisterBean bean = UserManager.getRegisterBean(AppContext.getContext());
        if (bean == null) {
            return;
        }
        IRongIMService im = ServiceLocator.getService(IRongIMService.class);
        im.connection(bean.token);
        im.addUnReadMessageCountChangedObserver();
    }
}

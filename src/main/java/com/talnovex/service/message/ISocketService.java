package com.talnovex.service.message;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * ARouter provider with a paired connect and disconnect for the socket.
 */
public interface ISocketService  extends IProvider {

    void connect();

    void disconnect();

}

/*
 * Four callbacks reporting connection state: connected, disconnected, reconnecting and error.
 */
package com.talnovex.service.message;

//连接监听
public interface ConnectionListener {


    void onConnected();

    void onDisconnected();

    void onReconnecting();

    void onError();
}

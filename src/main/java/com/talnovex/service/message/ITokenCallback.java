package com.talnovex.service.message;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * ARouter provider that receives the outcome of a token check: an error code, an incorrect token,
 * an expired token, or success with a user id.
 */
public interface ITokenCallback extends IProvider {

    void onError(AuthStatusCallback.ErrorCode errorCode);

    void onTokenIncorrect();

    void onTokenExpired();

    void onSuccess(String userId);

}

package com.talnovex.service.agora;

/**
 * Receives a user id and avatar URL from IArgoraService.requestUserId.
 */
public interface UserIdCallback {
    void getUserId(String userId, String avatorUrl);
}

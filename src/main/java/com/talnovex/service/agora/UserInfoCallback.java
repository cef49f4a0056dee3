package com.talnovex.service.agora;

/**
 * Receives a user's name, avatar, anchor id and room id from IArgoraService.requestUserInfo.
 */
public interface UserInfoCallback {
    void getUserInfo(String userName, String avator, String anchorId, String roomId);
}

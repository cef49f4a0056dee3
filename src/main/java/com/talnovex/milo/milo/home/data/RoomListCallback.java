package com.talnovex.milo.milo.home.data;

import java.util.List;

/**
 * RoomListCallback
 * <pre>
 *     desc   : 房间列表回调
 * </pre>
 */
public interface RoomListCallback {
    /**
     * MiloRoomPager calls this with size rooms, or with the last few once no page follows.
     */
    void onRoomsLoaded(List<MiloRoomBean> rooms);

}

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
     * MiloRoomPager always calls this with exactly size rooms.
     */
    void onRoomsLoaded(List<MiloRoomBean> rooms);

}

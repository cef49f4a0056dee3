/*
 * Hands out rooms a few at a time from a cache that is refilled page by page through
 * HomeApi.getAngleList. One process-wide instance holds the request object, the cache and the
 * hasMore flag. loadRooms either serves from the cache or fetches the next page and then calls
 * itself to serve. setPageNo(1) restarts the sequence.
 */
package com.talnovex.milo.milo.home.data;

import com.dynamicload.framework.util.AppContext;
import com.vidstatus.mobile.common.service.RetrofitCallback;
import com.talnovex.milo.common.user.UserInfoBean;
import com.talnovex.milo.common.user.UserManager;
import com.talnovex.milo.milo.home.api.HomeApi;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * MiloRoomPager
 * <pre>
 *     desc   : 房间列表分页
 * </pre>
 */
public class MiloRoomPager {

    private static MiloRoomPager instance;
    private int pageNo = 1;

    //接口返回数量
    private int pageSize = 50;

    //界面获取数量
    private int size = 5;
    private boolean hasMore = true;
    private List<MiloRoomBean> cachedRooms = new ArrayList<>();
    private MiloMemberAo request;

    /**
     * The user id is read once, when the single instance is built; the same request object is
     * reused for every page, and only pageNo changes.
     */
    private MiloRoomPager() {
        UserInfoBean userInfo = UserManager.getRegisterBean(AppContext.getContext()).userInfo;
        request = new MiloMemberAo();
        request.pageNo = pageNo;
        request.pageSize = pageSize;
        request.userId = userInfo.userId;
    }

    public static MiloRoomPager getInstance() {
        if (instance == null) {
            instance = new MiloRoomPager();
        }
        return instance;
    }

    /**
     * With size 5 and pageSize 50, an empty cache fetches page 1, stores 50 rooms, moves pageNo to
     * 2 and recurses to serve 5, leaving 45. Eight more calls drain the cache to 5. Because the
     * test is strictly greater than size, the next call fetches page 2 before serving.
     */
    public void loadRooms(RoomListCallback listener) {
        List<MiloRoomBean> temp = new ArrayList<>();
        //有缓存的情况; with no more pages, the last few rooms go out too
        if (cachedRooms.size() > size || !hasMore && !cachedRooms.isEmpty()) {
            Iterator<MiloRoomBean> iterator = cachedRooms.iterator();
            for (int i = 0; i < size && iterator.hasNext(); i++) {
                temp.add(iterator.next());
                iterator.remove();
            }
            listener.onRoomsLoaded(temp);
        }
        //缓存不足，获取远程数据
        else if (hasMore) {
            HomeApi api = new HomeApi();

            api.getAngleList(request, new RetrofitCallback<MiloRoomDataWrapper<List<MiloRoomBean>>>() {
                @Override
                public void onSuccess(MiloRoomDataWrapper<List<MiloRoomBean>> listMiloRoomDataWrapper) {
                    hasMore = listMiloRoomDataWrapper.isHasMore();
                    // An empty or null page neither advances pageNo nor calls the listener, so the
                    // caller gets no callback for that load.
                    if (listMiloRoomDataWrapper.getData() != null && listMiloRoomDataWrapper.getData().size() > 0) {
                        cachedRooms.addAll(listMiloRoomDataWrapper.getData());
                        request.pageNo = request.pageNo + 1;
                        loadRooms(new RoomListCallback() {
                            @Override
                            public void onRoomsLoaded(List<MiloRoomBean> rooms) {
                                listener.onRoomsLoaded(rooms);
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Page 1 also clears the cached rooms and expects more pages again, so the list restarts;
     * other pages keep the cache.
     */
    public void setPageNo(int pageNo) {
        request.pageNo = pageNo;
        if (pageNo == 1) {
            cachedRooms.clear();
            hasMore = true;
        }
    }
}

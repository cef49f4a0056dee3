/*
 * Request body for room and angle calls; MiloRoomPager reuses one instance across pages.
 */
package com.talnovex.milo.milo.home.data;

import com.talnovex.milo.common.user.BaseAo;

public class MiloMemberAo extends BaseAo {
    public String roomId;
    public Integer pageNo;
    public Integer pageSize;
    public String userId;
}

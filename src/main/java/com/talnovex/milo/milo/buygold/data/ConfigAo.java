/*
 * Config request body with key, user id and nullable biz code.
 */
package com.talnovex.milo.milo.buygold.data;

import com.talnovex.milo.common.user.BaseAo;

public class ConfigAo extends BaseAo {
    public String key;
    public String userId;
    public Integer biz;
}

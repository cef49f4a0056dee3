/*
 * Request body naming the user whose pay switches are asked.
 */
package com.ixronia.pay.requestAo;

import com.talnovex.milo.common.user.BaseAo;

/**
 * Asks the pay switches for a user.
 */
public class ConfigAo extends BaseAo {
    public String userId;
}

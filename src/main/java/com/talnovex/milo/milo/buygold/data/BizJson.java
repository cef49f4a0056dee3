/*
 * Serializable device description whose os field defaults to "Android" on creation.
 */
package com.talnovex.milo.milo.buygold.data;

import java.io.Serializable;

public class BizJson implements Serializable {
    public String os = "Android";
    public String ip;

    public String android_id;
    public String aaid;
}

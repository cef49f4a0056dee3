/*
 * Serializable so lists of it can travel as Intent extras, as the album and secrets lists do into
 * EditUserInfoActivity.
 */
package com.talnovex.milo.milo.mine.data;

import java.io.Serializable;

/**
 * A picture or video of a user's album or secrets. A secret is locked until the user pays its
 * price in gold.
 */
public class MiloSecretPicBean implements Serializable {
    public String secretId;
    public String url;
    public int type;
    /**
     * Beans made here, such as one wrapping an uploaded URL, start unlocked.
     */
    public boolean unlock = true;
    /** The gold a locked secret costs. */
    public int price;

    public MiloSecretPicBean() {
    }

    public MiloSecretPicBean(String url) {
        this.url = url;
    }

    /** type 1 is a video, anything else a picture. */
    public boolean isVideo() {
        return type == 1;
    }

    public boolean isUnlock() {
        return unlock;
    }
}

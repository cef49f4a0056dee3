/*
 * Private-data request body naming the viewer, the anchor, the data type, and the secret's id and
 * URL.
 */
package com.talnovex.milo.milo.buygold.data;

import com.talnovex.milo.common.user.BaseAo;

public class SecretPicAO extends BaseAo {
    public String userId;
    public String anchorUserId;
    public String anchorAppId;
    public Integer privateDataType;
    public String secretId;
    public String secretUrl;
}

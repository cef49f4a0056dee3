/*
 * Carries the album and secret lists exactly as EditUserInfoActivity sent them in a saved edit.
 */
package com.talnovex.milo.milo.mine.data;

import java.util.List;

/**
 * Posted on the EventBus when the user's album or secrets were edited.
 */
public class MiloEventPhotoEdit {
    public List<MiloSecretPicBean> albums;
    public List<MiloSecretPicBean> secrets;
}

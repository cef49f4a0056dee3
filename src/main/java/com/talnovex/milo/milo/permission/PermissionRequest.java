/*
 * A record handed to XYPermissionProxyFragment. perms are asked under requestCode, and that same
 * code comes back to the callbacks. from and reportCode are carried along for the caller. The
 * fields are final, but the perms array is stored as given, not copied.
 */
package com.talnovex.milo.milo.permission;

/**
 * A request for permissions: which, under which request code, from which screen, and the code
 * that screen reports it under.
 */
public class PermissionRequest {
    public final String[] perms;
    public final int requestCode;
    public final String from;
    public final int reportCode;

    public PermissionRequest(String[] perms, int requestCode, String from, int reportCode) {
        this.perms = perms;
        this.requestCode = requestCode;
        this.from = from;
        this.reportCode = reportCode;
    }
}

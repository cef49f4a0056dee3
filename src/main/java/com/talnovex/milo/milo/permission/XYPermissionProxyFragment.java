/*
 * Runs one permission request through a fragment with no view. newInstance stores the request and
 * callbacks in fields. Adding the fragment triggers onCreate, which either reports at once, when
 * every permission is already held, or asks the system. The system's answer comes to
 * onRequestPermissionsResult. There EasyPermissions sorts it into granted and denied lists, the
 * lists are forwarded to the callbacks, and the fragment removes itself.
 */
package com.talnovex.milo.milo.permission;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.Arrays;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * A fragment without a view that asks for the permissions of its request once it is added, hands
 * the answer to its callbacks and then removes itself.
 */
public class XYPermissionProxyFragment extends Fragment implements EasyPermissions.PermissionCallbacks {

    public interface PermissionCallbacks {
        void onPermissionsGranted(int requestCode, @NonNull List<String> perms);

        void onPermissionsDenied(int requestCode, @NonNull List<String> perms);
    }

    private PermissionRequest request;
    private PermissionCallbacks callbacks;

    public static XYPermissionProxyFragment newInstance(PermissionRequest request, PermissionCallbacks callbacks) {
        XYPermissionProxyFragment fragment = new XYPermissionProxyFragment();
        fragment.request = request;
        fragment.callbacks = callbacks;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment recreated by the system comes back through the empty constructor with no
        // request, so it only removes itself.
        if (request == null) {
            finish();
        } else if (EasyPermissions.hasPermissions(requireContext(), request.perms)) {
            // Everything is already granted: the callbacks get the full list at once, and no
            // dialog is shown.
            callbacks.onPermissionsGranted(request.requestCode, Arrays.asList(request.perms));
            finish();
        } else {
            requestPermissions(request.perms, request.requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions calls the two methods below, one with the granted list and one with the
        // denied list, each only when that list is not empty. finish runs after both.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        finish();
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // a part granted is reported with the rest, as denied
        if (perms.size() == request.perms.length) {
            // For example, with three permissions asked and two granted, this call is skipped, and
            // only onPermissionsDenied is heard, with the one refused.
            callbacks.onPermissionsGranted(requestCode, perms);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        callbacks.onPermissionsDenied(requestCode, perms);
    }

    private void finish() {
        // commitAllowingStateLoss lets the removal go through even after the host has saved its
        // state, where commit would throw.
        getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }
}

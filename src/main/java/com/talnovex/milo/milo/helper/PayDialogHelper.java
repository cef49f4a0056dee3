/*
 * Opens PurchaseFragment on top of the activity's content, passing the anchor id and the source
 * code "from" as its arguments.
 */
package com.talnovex.milo.milo.helper;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.talnovex.milo.milo.buygold.PurchaseFragment;

/**
 * The diamond store over the current screen, for a call with the anchor given.
 */
public class PayDialogHelper {
    /**
     * activity must be a FragmentActivity or the cast throws; the fragment covers
     * android.R.id.content, Back pops it off the back stack, and commitAllowingStateLoss lets the
     * commit go through even after the activity has saved its state.
     */
    public static void showPayDialog(Activity activity, String anchorUserId, int from) {
        PurchaseFragment fragment = new PurchaseFragment();
        Bundle args = new Bundle();
        args.putString("anchorUserId", anchorUserId);
        args.putInt("from", from);
        fragment.setArguments(args);
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).addToBackStack(null).commitAllowingStateLoss();
    }
}

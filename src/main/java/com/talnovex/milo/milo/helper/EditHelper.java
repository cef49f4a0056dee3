/*
 * Puts a one-item report popup on a view: setupEdit makes each tap open the menu anchored at the
 * tapped view, and choosing the item only shows a toast.
 */
package com.talnovex.milo.milo.helper;

import android.view.View;
import android.widget.PopupMenu;

import com.quvideo.vivashow.library.commonutils.ToastUtils;
import com.talnovex.milo.milo.R;

/**
 * The menus of a profile's edit button: on another user's profile, reporting them.
 */
public class EditHelper {

    /** A menu to report the user; choosing it thanks the reporter. */
    public static void showReportMenu(View anchor) {
        PopupMenu menu = new PopupMenu(anchor.getContext(), anchor);
        menu.getMenu().add(R.string.str_report);
        menu.setOnMenuItemClickListener(item -> {
            ToastUtils.show(R.string.str_report_sent);
            return true;
        });
        menu.show();
    }

    /** The edit button of a view that can be edited: it shows the report menu. */
    public static void setupEdit(View view) {
        // The method reference fits View.OnClickListener, so the clicked view itself becomes the
        // menu's anchor; a later call replaces any earlier click listener on that view.
        view.setOnClickListener(EditHelper::showReportMenu);
    }
}

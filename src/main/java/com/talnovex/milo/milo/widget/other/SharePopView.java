/*
 * A popup with two share targets. Tapping either one closes the popup and sends a plain-text link
 * to that app. The link is one of two base URLs, chosen at random, followed by the current time in
 * milliseconds. If the target app is not installed, a toast is shown instead.
 */
package com.talnovex.milo.milo.widget.other;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.quvideo.vivashow.library.commonutils.ClickUtils;
import com.talnovex.milo.common.widget.BasePopView;
import com.talnovex.milo.milo.R;

import java.util.Random;

public class SharePopView extends BasePopView implements View.OnClickListener {

    private static final String SHARE_URL_V1 = "https://share.example/web/download/v1/index.html?=";

    private static final String SHARE_URL_V2 = "https://share.example/web/download/v2/index.html?=";

    private static final String FACEBOOK_PACKAGE = "com.facebook.katana";

    private static final String WHATSAPP_PACKAGE = "com.whatsapp";

    private FragmentActivity activity;

    private TextView facebookView;

    private TextView whatsappView;

    public SharePopView(FragmentActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.popview_mine_share;
    }

    @Override
    protected void afterInject(View contentView) {
        // afterInject receives the inflated content view, and both share views send their taps to
        // onClick.
        facebookView = contentView.findViewById(R.id.iv_facebook);
        whatsappView = contentView.findViewById(R.id.iv_whatsapp);
        facebookView.setOnClickListener(this);
        whatsappView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        // The base class's handling runs before either share target is checked, for every tap that
        // passes the double-click filter.
        super.onClick(view);
        long currentTimeMillis = System.currentTimeMillis();
        if (view.equals(facebookView)) {
            dismiss(true);
            // Each tap picks a base URL with equal odds. For example, a tap at time 12345 ms
            // yields a URL ending in "?=12345".
            shareToApp(FACEBOOK_PACKAGE,((new Random().nextBoolean())? SHARE_URL_V1 : SHARE_URL_V2) + currentTimeMillis);
        } else if (view.equals(whatsappView)) {
            dismiss(true);
            shareToApp(WHATSAPP_PACKAGE,((new Random().nextBoolean())? SHARE_URL_V1 : SHARE_URL_V2) + currentTimeMillis);
        }
    }

    private void shareToApp(String shareToPackage, String url) {
        if (isAppInstalled(activity, shareToPackage)) {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_TEXT, url);
            shareIntent.setType("text/plain");
            // The new-task flag lets the target app open as its own task.
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Naming the package sends the intent to that app alone, without a chooser.
            shareIntent.setPackage(shareToPackage);
            activity.startActivity(shareIntent);
        } else {
            Toast.makeText(activity, R.string.str_no_install_app, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed. That
     * exception is caught, so the method returns false in that case. The method is static and
     * synchronized, so calls lock on the class.
     */
    public synchronized static boolean isAppInstalled(Context context, String packageName) {
        boolean installed = false;
        try {
            if (context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES) != null) {
                installed = true;
                return installed;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return installed;
    }
}

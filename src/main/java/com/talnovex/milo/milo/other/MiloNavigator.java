/*
 * Each method builds an explicit Intent for one screen, puts in the extras that screen reads under
 * fixed keys, and starts it from the given context. The key strings are the contract with the
 * target screens: a key changed here must also change where it is read, as with secrets and
 * position in PicturePagerActivity. openPage and openVipPage supply defaults for their fuller
 * forms, and openPaidContent builds a one-item list for the picture pager.
 */
package com.talnovex.milo.milo.other;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.talnovex.milo.common.ActivityStack;
import com.talnovex.milo.common.user.RegisterBean;
import com.talnovex.milo.common.user.UserManager;
import com.talnovex.milo.milo.buygold.PurchaseActivity;
import com.talnovex.milo.milo.buyvip.PhotoListActivity;
import com.talnovex.milo.milo.buyvip.VipActivity;
import com.talnovex.milo.milo.home.HomeActivity;
import com.talnovex.milo.milo.mine.PersonalActivity;
import com.talnovex.milo.milo.mine.data.MiloSecretPicBean;
import com.talnovex.milo.milo.widget.other.CommonWebPage;
import com.talnovex.milo.milo.widget.other.PicturePagerActivity;
import com.talnovex.service.rongim.IRongIMService;
import com.talnovex.service.route.ServiceLocator;

import java.util.ArrayList;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

/**
 * Where the screens lead: each method opens one screen with the extras it reads.
 */
public class MiloNavigator {

    /**
     * A null title is put in as is; openPage passes null so that the page supplies its own title.
     */
    public static void openWebPage(Activity activity, String url, String title) {
        activity.startActivity(new Intent(activity, CommonWebPage.class)
                .putExtra(CommonWebPage.EXTRA_URL, url).putExtra(CommonWebPage.EXTRA_TITLE, title));
    }

    /** A page of the app's web content, titled by the page itself. */
    public static void openPage(Activity activity, String url) {
        openWebPage(activity, url, null);
    }

    /**
     * Opens Home with no extras.
     */
    public static void openAfterLogin(Activity activity, RegisterBean registerBean) {
        activity.startActivity(new Intent(activity, HomeActivity.class));
    }

    /**
     * Same as openVipPurchase with no anchor, so the anchor_id extra holds null.
     */
    public static void openVipPage(Activity activity, int from) {
        openVipPurchase(activity, from, null);
    }

    /** The VIP page, opened from the source given, about the anchor given (or none). */
    public static void openVipPurchase(Activity activity, int from, String anchorId) {
        // A null anchorId is still put in, so the VIP screen finds the anchor_id key with a null
        // value.
        activity.startActivity(new Intent(activity, VipActivity.class).putExtra("from", from).putExtra("anchor_id", anchorId));
    }

    /** The diamond store, about the anchor given (or none). */
    public static void openPurchase(Activity activity, String anchorUserId, int from) {
        activity.startActivity(new Intent(activity, PurchaseActivity.class).putExtra("anchorUserId", anchorUserId).putExtra("from", from));
    }

    /** A user's profile; the user's own can be edited. */
    public static void openUser(Context context, String userId, String nickName) {
        // With no saved user, or a saved user without userInfo, own stays false and the profile
        // opens read-only.
        RegisterBean me = UserManager.getRegisterBean(context);
        // userId must not be null, because equals is called on it.
        boolean own = me != null && me.userInfo != null && userId.equals(me.userInfo.userId);
        Intent intent = new Intent(context, PersonalActivity.class).putExtra("userId", userId).putExtra("canEdit", own);
        // Starting an activity from a context that is not an Activity, such as the application,
        // needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** The conversation with the user, under the name the IM knows them by. */
    public static void startChat(Context context, String userId, String conversationId, boolean privilege, String from, String tag) {
        // The title is the name RongIM returns for userId; when it returns none, the id itself is
        // shown.
        UserInfo info = RongIM.getInstance().getUserInfo(userId);
        // A context that is not an Activity falls back to the top activity of ActivityStack, so
        // the conversation opens over whatever screen is showing.
        Activity activity = context instanceof Activity ? (Activity) context : ActivityStack.getInstance().getTopActivity();
        ServiceLocator.getService(IRongIMService.class).startConversation(activity, userId, info == null ? userId : info.getName());
    }

    /**
     * The list is put in as a Serializable ArrayList under secrets, which is how
     * PicturePagerActivity reads it back.
     */
    public static void openPhotoList(Activity activity, ArrayList<MiloSecretPicBean> list, String title, String anchorAppId,
                                     String anchorUserId, String userCategory, String anchorName, String from) {
        activity.startActivity(new Intent(activity, PhotoListActivity.class).putExtra("secrets", list).putExtra("title", title)
                .putExtra("anchorAppId", anchorAppId).putExtra("anchorUserId", anchorUserId)
                .putExtra("user_category", userCategory).putExtra("anchorname", anchorName).putExtra("from", from));
    }

    /** The pictures and videos one by one, from the one at position. */
    public static void openSecretPicturePager(Activity activity, ArrayList<MiloSecretPicBean> list, int position, String title,
                                              String anchorAppId, String anchorUserId, String userCategory, String anchorName, String from) {
        // These are the keys PicturePagerActivity reads: secrets, position, title, anchorAppId and
        // anchorUserId. position chooses the page shown first.
        activity.startActivity(new Intent(activity, PicturePagerActivity.class).putExtra("secrets", list).putExtra("position", position)
                .putExtra("title", title).putExtra("anchorAppId", anchorAppId).putExtra("anchorUserId", anchorUserId)
                .putExtra("user_category", userCategory).putExtra("anchorname", anchorName).putExtra("from", from));
    }

    /** One locked picture or video that costs gold to see. */
    public static void openPaidContent(Activity activity, int gold, String url, String id, String userId) {
        // The single item is marked locked, with unlock false, the given price and the given
        // secret id. It is opened at position 0 with the title Secrets and from set to IM.
        // anchorAppId is null, so an unlock from there sends no anchor app id.
        MiloSecretPicBean bean = new MiloSecretPicBean(url);
        bean.unlock = false;
        bean.price = gold;
        bean.secretId = id;
        ArrayList<MiloSecretPicBean> list = new ArrayList<>();
        list.add(bean);
        openSecretPicturePager(activity, list, 0, "Secrets", null, userId, null, null, "IM");
    }
}

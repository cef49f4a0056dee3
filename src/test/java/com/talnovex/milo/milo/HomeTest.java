/*
 * Robolectric tests of the Home screen, reached by logging in as a new user exactly as the login
 * screen does. home() runs that login and keeps the activity controller in a static field, so a
 * test can later pause, stop and destroy the same Home. pass() moves the main looper in 16
 * millisecond steps, letting timed animations and delayed rows run, and shown() finds the one tab
 * fragment currently visible. The tests cover the guide that leads to the cards, stopping its
 * timers on close, the tab switching, the update offer, the permission prompt with its one report,
 * and the unread badge fed by an event bus post.
 */
package com.talnovex.milo.milo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.quvideo.vivashow.library.commonutils.SharedPreferencesUtils;
import com.talnovex.milo.common.user.UserManager;
import com.talnovex.milo.milo.dialog.UpdateDialog;
import com.talnovex.milo.milo.guide.MiloGuideTalkingFragment;
import com.talnovex.milo.milo.home.AnchorListFragment;
import com.talnovex.milo.milo.home.HomeActivity;
import com.talnovex.milo.milo.home.PermissionDialog;
import com.talnovex.milo.milo.home.RoomListFragment;
import com.talnovex.milo.milo.login.LoginActivity;
import com.talnovex.milo.milo.mine.MineFragment;
import com.talnovex.milo.milo.permission.PermissionConstants;
import com.talnovex.service.data.EventBusBaseData;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.HashMap;

import io.rong.imkit.rongim.NewSubConversationListFragment;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeTest extends AppTest {

    /** The Home that home() opened, to move through its lifecycle. */
    static ActivityController<HomeActivity> homeController;

    /** Logs in through the login screen and opens the Home it starts. */
    static HomeActivity home() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The quick login needs the device id that the screen stores in the background, so the
        // click waits until it is saved.
        Waiting.until(() -> SharedPreferencesUtils.getString(login, "device_id", null) != null);
        pass(Duration.ofSeconds(1));
        login.findViewById(R.id.tv_quick_login).performClick();
        Waiting.until(() -> UserManager.getRegisterBean(login) != null);
        // Login does not open Home itself here; the intent it started is taken from the shadow and
        // built by hand, so Home gets the extras login gave it.
        Intent next = shadowOf(login).getNextStartedActivity();
        homeController = Robolectric.buildActivity(HomeActivity.class, next).setup().visible();
        HomeActivity home = homeController.get();
        pass(Duration.ofSeconds(1));
        return home;
    }

    /** Lets the time go by a frame at a time, as animations need. */
    static void pass(Duration time) {
        // Steps in 16 ms frames until the total reaches the duration; one second runs 63 frames, 0
        // to 992, and idles 1008 ms, so the time passed is rounded up to a whole frame.
        for (long frame = 0; frame < time.toMillis(); frame += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    /**
     * Returns the only fragment that is added and not hidden, or null if none is; two visible
     * fragments fail the test at once.
     */
    private static Fragment shown(HomeActivity home) {
        Fragment shown = null;
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment.isAdded() && !fragment.isHidden()) {
                assertNull("one tab at a time", shown);
                shown = fragment;
            }
        }
        return shown;
    }

    @Test
    public void theGuideLeadsToTheCards() {
        HomeActivity home = home();
        Fragment guide = shown(home);
        assertTrue(guide instanceof MiloGuideTalkingFragment);
        guide.getView().findViewById(R.id.tv_continue).performClick();
        assertEquals(View.VISIBLE, guide.getView().findViewById(R.id.parent_search).getVisibility());
        // The search state lasts a few seconds before the match state shows, and three more
        // seconds bring the cards tab.
        pass(Duration.ofSeconds(7));
        assertEquals(View.VISIBLE, guide.getView().findViewById(R.id.parent_perfect_match).getVisibility());
        pass(Duration.ofSeconds(3));
        Fragment cards = shown(home);
        assertTrue(cards instanceof RoomListFragment);
        // the coach marks come first where the cards had arrived before the tab showed
        if (home.findViewById(R.id.parent_guide).getVisibility() == View.VISIBLE) {
            home.findViewById(R.id.tv_got_it).performClick();
        }
        RecyclerView stack = cards.getView().findViewById(R.id.recyclerView);
        // Cards arrive from the backend after the tab shows, so the stack is polled until it has a
        // row.
        Waiting.until(() -> stack.getChildCount() > 0);
        // The last child is taken as the top card, since the stack draws later children above
        // earlier ones.
        View top = stack.getChildAt(stack.getChildCount() - 1);
        assertTrue(((TextView) top.findViewById(R.id.tv_name)).getText().length() > 0);
    }

    @Test
    public void aHomeClosedOnTheGuideStopsItsRowsAndItsNumber() {
        home();
        MiloGuideTalkingFragment guide = (MiloGuideTalkingFragment) shown(homeController.get());
        TextView online = guide.getView().findViewById(R.id.tv_number);
        // Closes Home while the guide is still the shown tab, so the guide's handler must drop its
        // pending row runnable.
        homeController.pause().stop().destroy();
        assertFalse(guide.handler.hasCallbacks(guide.rowOneRunnable));
        pass(Duration.ofSeconds(5));
        // Reads the online number after one idle span and compares it with one taken after
        // another, so any timer still updating it would change the text.
        String gone = online.getText().toString();
        pass(Duration.ofSeconds(5));
        assertEquals(gone, online.getText().toString());
    }

    /** Taps the tab; the fragment it shows. */
    private static Fragment tap(HomeActivity home, int tab) {
        home.findViewById(tab).performClick();
        pass(Duration.ofMillis(100));
        return shown(home);
    }

    @Test
    public void eachTabShowsItsFragment() {
        HomeActivity home = home();
        assertTrue(tap(home, R.id.iv_tab_mine) instanceof MineFragment);
        assertTrue(tap(home, R.id.iv_tab_square_2) instanceof AnchorListFragment);
        assertTrue(tap(home, R.id.iv_tab_message) instanceof NewSubConversationListFragment);
        assertTrue(tap(home, R.id.iv_tab_square) instanceof MiloGuideTalkingFragment);
    }

    /**
     * getShownDialogs keeps every dialog shown so far in the test, so once an update dialog
     * appears this stays true.
     */
    private static boolean updateOffered() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof UpdateDialog) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aNewerVersionIsOfferedAndTheCurrentOneIsNot() {
        // A config value that must not bring the dialog; the second Home, after the value changes,
        // must.
        backend.setConfig("updateVersion", "1_0");
        home();
        assertFalse(updateOffered());
        backend.setConfig("updateVersion", "2_0");
        home();
        assertTrue(updateOffered());
    }

    @Test
    public void missingPermissionsAreAskedForAndTheOpeningReportedOnce() {
        HomeActivity home = home();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt instanceof PermissionDialog);
        prompt.findViewById(R.id.tv_confirm).performClick();
        pass(Duration.ofMillis(100));
        // Confirming the prompt asks for the whole storage permission set at once, checked by
        // count.
        assertEquals(PermissionConstants.STORAGE_PERMISSIONS.length,
                shadowOf(home).getLastRequestedPermission().requestedPermissions.length);
        // A second Home opens in the same run; the opening event must still reach the backend only
        // once.
        Robolectric.buildActivity(HomeActivity.class).setup();
        pass(Duration.ofSeconds(1));
        Waiting.until(() -> backend.requests().contains("informAppEvent"));
        assertEquals(1, backend.requests().stream().filter("informAppEvent"::equals).count());
    }

    /**
     * Sends the unread count as a string under "num" in an IMNUMCHANGE event on the default bus,
     * where Home's badge listens.
     */
    private static void unread(String count) {
        EventBusBaseData data = new EventBusBaseData();
        data.KEY = EventBusBaseData.IMNUMCHANGE;
        data.map = new HashMap<>();
        data.map.put("num", count);
        EventBus.getDefault().post(data);
    }

    @Test
    public void theBadgeShowsTheUnreadCount() {
        HomeActivity home = home();
        TextView badge = home.findViewById(R.id.tv_message_num);
        unread("3");
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("3", badge.getText().toString());
        // A count of zero hides the badge rather than showing a zero.
        unread("0");
        assertEquals(View.GONE, badge.getVisibility());
    }
}

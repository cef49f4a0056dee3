/*
 * Robolectric tests of the swipeable anchor cards on the home tabs and of the paging behind them.
 * tab opens a tab, closes the guide and waits for cards; topName reads the card on top; home marks
 * the first tab as already shown. The tests swipe left and right, tap cards and offers, buy gold
 * while a card counts down, close home, and page through all rooms, checking names, dialogs,
 * started intents and the requests the backend recorded.
 */
package com.talnovex.milo.milo;

import static com.talnovex.milo.milo.HomeTest.pass;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.talnovex.milo.common.user.UserManager;
import com.talnovex.milo.milo.buygold.PurchaseActivity;
import com.talnovex.milo.milo.buyvip.VipActivity;
import com.talnovex.milo.milo.call.CallActivity;
import com.talnovex.milo.milo.home.AnchorListFragment;
import com.talnovex.milo.milo.home.GoddessDetailDialog;
import com.talnovex.milo.milo.home.HomeActivity;
import com.talnovex.milo.milo.home.RoomListFragment;
import com.talnovex.milo.milo.home.RoomProgressDialog;
import com.talnovex.milo.milo.home.data.MiloRoomBean;
import com.talnovex.milo.milo.home.data.MiloRoomPager;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CardsTest extends AppTest {

    /** Home after the guide was seen, on the tab given; the tab's fragment with its cards. */
    private static Fragment tab(HomeActivity home, int tab) {
        home.findViewById(tab).performClick();
        // Lets the tab switch and any guide overlay appear before its visibility is checked.
        pass(Duration.ofMillis(200));
        if (home.findViewById(R.id.parent_guide).getVisibility() == View.VISIBLE) {
            home.findViewById(R.id.tv_got_it).performClick();
        }
        Fragment fragment = null;
        // Keeps the last fragment that is not hidden, so when several are visible the later one in
        // the manager's list wins.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (!f.isHidden()) {
                fragment = f;
            }
        }
        RecyclerView cards = fragment.getView().findViewById(R.id.recyclerView);
        // Waits for the first cards to arrive from the backend before any test reads the stack.
        Waiting.until(() -> cards.getChildCount() > 0);
        return fragment;
    }

    private static String topName(Fragment fragment) {
        RecyclerView cards = fragment.getView().findViewById(R.id.recyclerView);
        // The card on top is taken as the last laid-out child of the stack.
        return ((TextView) cards.getChildAt(cards.getChildCount() - 1).findViewById(R.id.tv_name)).getText().toString();
    }

    private HomeActivity home() {
        // Overrides the false value that AppTest sets before each test.
        HomeActivity.isFirstTabShown = true;
        return HomeTest.home();
    }

    @Test
    public void aLeftSwipeShowsTheNextAnchor() {
        HomeActivity home = home();
        RoomListFragment cards = (RoomListFragment) tab(home, R.id.iv_tab_square);
        String first = topName(cards);
        // Waits until the backend has recorded a match report for the stored user before swiping.
        Waiting.until(() -> !backend.matchReportsOf(UserManager.getRegisterBean(home).userInfo.userId).isEmpty());
        cards.toLeft();
        pass(Duration.ofSeconds(1));
        assertNotEquals(first, topName(cards));
        RecyclerView stack = cards.getView().findViewById(R.id.recyclerView);
        View card = stack.getChildAt(stack.getChildCount() - 1);
        ImageView avatar = card.findViewById(R.id.iv_avatar);
        Waiting.until(() -> avatar.getDrawable() instanceof BitmapDrawable);
        // The card background must show the colour of the avatar's top-left pixel, within the
        // tolerance of showsPicture.
        showsPicture(card.findViewById(R.id.iv_bg), ((BitmapDrawable) avatar.getDrawable()).getBitmap().getPixel(0, 0));
    }

    @Test
    public void aRightSwipeLikesShowsTheProgressAndJoinsTheRoom() {
        // Set before home is built, so the app reads the value from its first requests.
        backend.setConfig("match_probability", "99");
        HomeActivity home = home();
        RoomListFragment cards = (RoomListFragment) tab(home, R.id.iv_tab_square);
        String liked = topName(cards);
        // Counts informAppEvent requests so far; the wait below needs a new one after the right
        // swipe.
        int eventsBefore = (int) backend.requests().stream().filter("informAppEvent"::equals).count();
        cards.toRight();
        pass(Duration.ofMillis(500));
        assertTrue(ShadowDialog.getLatestDialog() instanceof RoomProgressDialog);
        Waiting.until(() -> backend.requests().stream().filter("informAppEvent"::equals).count() > eventsBefore);
        // Gives the progress dialog time to finish before the started call is read.
        pass(Duration.ofSeconds(3));
        Intent call = shadowOf(home).getNextStartedActivity();
        assertEquals(CallActivity.class.getName(), call.getComponent().getClassName());
        CallActivity screen = Robolectric.buildActivity(CallActivity.class, call).setup().get();
        // The card may show more than the name on the call screen, so a prefix match is used.
        assertTrue(liked.startsWith(((TextView) screen.findViewById(R.id.tv_name)).getText().toString()));

        screen.findViewById(R.id.tv_hang_up).performClick();
        // Cycles home through pause, stop, restart and resume, as when returning from the call.
        HomeTest.homeController.pause().stop().restart().resume();
        pass(Duration.ofSeconds(2));
        String next = topName(cards);
        RecyclerView stack = cards.getView().findViewById(R.id.recyclerView);
        View top = stack.getChildAt(stack.getChildCount() - 1);
        // After the call, the top card must show its heart again and react to a tap by opening the
        // profile dialog.
        assertEquals("the heart shows again", View.VISIBLE, top.findViewById(R.id.viewheart).getVisibility());
        top.findViewById(R.id.parent).performClick();
        pass(Duration.ofMillis(500));
        assertTrue("the cards take taps again", ShadowDialog.getLatestDialog() instanceof GoddessDetailDialog);
        ShadowDialog.getLatestDialog().dismiss();
        cards.toLeft();
        pass(Duration.ofSeconds(1));
        assertNotEquals(next, topName(cards));
        // A second right swipe must bring the progress dialog up again.
        cards.toRight();
        pass(Duration.ofMillis(500));
        assertTrue(ShadowDialog.getLatestDialog() instanceof RoomProgressDialog);
    }

    @Test
    public void theCountdownSwipesOneCardAfterTheCardsReloadedBehindAPurchase() {
        HomeActivity home = home();
        RoomListFragment cards = (RoomListFragment) tab(home, R.id.iv_tab_square);
        cards.toLeft(); // to an anchor without a video, whose card counts down
        pass(Duration.ofSeconds(1));
        home.findViewById(R.id.iv_tab_mine).performClick();
        pass(Duration.ofMillis(200));
        // Opens the store from the Mine tab; home is then stopped, as it would be behind the
        // store.
        home.findViewById(R.id.ll_diamonds).performClick();
        HomeTest.homeController.pause().stop();
        ActivityController<PurchaseActivity> store = Robolectric.buildActivity(PurchaseActivity.class, shadowOf(home).getNextStartedActivity()).setup().visible();
        pass(Duration.ofSeconds(1));
        // Makes the billing client's next purchase succeed before confirm is tapped.
        BillingClient.respondToNextPurchase(BillingClient.OK);
        store.get().findViewById(R.id.tv_confirm).performClick();
        pass(Duration.ofSeconds(1));
        PayTest.checkout("Google Play");
        // Waits until the purchase has raised the stored gold above zero.
        Waiting.until(() -> UserManager.getRegisterBean(home).userInfo.gold > 0);
        pass(Duration.ofSeconds(11)); // the card's countdown ends while the store is in front
        store.pause().stop().destroy();
        HomeTest.homeController.restart().resume();
        // Counts the rooms after home comes back; one more pause and resume must remove exactly
        // one card, the one whose countdown ended behind the store.
        int before = cards.mRoomBeanList.size();
        home.findViewById(R.id.ll_profile).performClick();
        HomeTest.homeController.pause().stop().restart().resume();
        pass(Duration.ofSeconds(1));
        assertEquals(before - 1, cards.mRoomBeanList.size());
    }

    @Test
    public void aCardOffersVipToANonVipAndTheOfferOpensTheVipPage() {
        HomeActivity home = home();
        RoomListFragment cards = (RoomListFragment) tab(home, R.id.iv_tab_square);
        cards.toLeft(); // past the first anchor, who has a video to show
        pass(Duration.ofSeconds(1));
        RecyclerView stack = cards.getView().findViewById(R.id.recyclerView);
        View card = stack.getChildAt(stack.getChildCount() - 1);
        View offer = card.findViewById(R.id.tv_vip);
        assertEquals(View.VISIBLE, offer.getVisibility());
        // The offer's bottom edge must lie within the card's height, not cut off below it.
        assertTrue("the offer shows on the card", offer.getBottom() <= card.getHeight());
        offer.performClick();
        CallTest.nextStarted(home, VipActivity.class);
    }

    @Test
    public void tappingACardOpensItsProfile() {
        RoomListFragment cards = (RoomListFragment) tab(home(), R.id.iv_tab_square);
        String name = topName(cards);
        RecyclerView stack = cards.getView().findViewById(R.id.recyclerView);
        stack.getChildAt(stack.getChildCount() - 1).findViewById(R.id.parent).performClick();
        pass(Duration.ofMillis(500));
        assertTrue(ShadowDialog.getLatestDialog() instanceof GoddessDetailDialog);
        // The dialog's name plus a space must begin the card's name, so the card shows more text
        // after the name.
        Waiting.until(() -> name.startsWith(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_name)).getText().toString() + " "));
        Dialog profile = ShadowDialog.getLatestDialog();
        // Closed with back rather than dismiss, to check that back both hides the dialog and
        // unregisters it from EventBus.
        profile.onBackPressed();
        pass(Duration.ofMillis(500));
        assertFalse(profile.isShowing());
        assertFalse("a closed profile hears no more events", EventBus.getDefault().isRegistered(profile));
    }

    @Test
    public void aSecondHomeShowsTheAnchorListFromTheRoomsAlreadyLoaded() {
        // The first home loads the rooms; the second, built on the same statics, must show the
        // list with its discover panel gone.
        home();
        AnchorListFragment list = (AnchorListFragment) tab(home(), R.id.iv_tab_square_2);
        assertEquals(View.GONE, list.getView().findViewById(R.id.parent_discover).getVisibility());
    }

    @Test
    public void theCardsStopCountingDownAndPulsingWhenHomeCloses() {
        RoomListFragment cards = (RoomListFragment) tab(home(), R.id.iv_tab_square);
        cards.toLeft(); // to an anchor without a video, whose card counts down and whose heart beats
        pass(Duration.ofSeconds(1));
        RecyclerView stack = cards.getView().findViewById(R.id.recyclerView);
        View heart = stack.getChildAt(stack.getChildCount() - 1).findViewById(R.id.viewheart);
        // Destroys home; after a second for pending work, the heart's scale must not change
        // through ten 100 ms frames.
        HomeTest.homeController.pause().stop().destroy();
        pass(Duration.ofSeconds(1));
        float still = heart.getScaleX();
        for (int frame = 0; frame < 10; frame++) {
            pass(Duration.ofMillis(100));
            assertEquals(still, heart.getScaleX(), 0f);
        }
    }

    @Test
    public void theAnchorListSkipsLikesAndCalls() {
        // Uses the same config as the like test, yet here the skip button only moves to the next
        // card and the bottom area starts CallActivity for the card shown.
        backend.setConfig("match_probability", "99");
        HomeActivity home = home();
        AnchorListFragment list = (AnchorListFragment) tab(home, R.id.iv_tab_square_2);
        String first = topName(list);
        pass(Duration.ofSeconds(3));
        list.getView().findViewById(R.id.iv_unlike).performClick();
        pass(Duration.ofSeconds(1));
        assertNotEquals(first, topName(list));
        String called = topName(list);
        pass(Duration.ofSeconds(3));
        list.getView().findViewById(R.id.view_bottom).performClick();
        pass(Duration.ofSeconds(1));
        Intent call = shadowOf(home).getNextStartedActivity();
        assertEquals(CallActivity.class.getName(), call.getComponent().getClassName());
        CallActivity screen = Robolectric.buildActivity(CallActivity.class, call).setup().get();
        assertTrue(called.startsWith(((TextView) screen.findViewById(R.id.tv_name)).getText().toString()));
    }

    @Test
    public void thePagerGoesPastTheFirstPageAndRestartsFromTheFirst() {
        LoginTest.quickLogin(LoginTest.start());
        List<MiloRoomBean> seen = new ArrayList<>();
        MiloRoomPager pager = MiloRoomPager.getInstance();
        // Each load is waited on before the next, so the pager moves one step at a time; twelve
        // loads must reach the ids checked below.
        for (int load = 0; load < 12; load++) {
            int before = seen.size();
            pager.loadRooms(seen::addAll);
            Waiting.until(() -> seen.size() > before);
        }
        Set<String> ids = new HashSet<>();
        for (MiloRoomBean room : seen) {
            ids.add(room.vsId);
        }
        assertTrue("anchors of the second page", ids.contains("20051"));
        assertTrue("the last anchor, alone on the last load", ids.contains("20056"));
        // Setting page 1 makes the next load start over, its first room being 20001.
        pager.setPageNo(1);
        int before = seen.size();
        pager.loadRooms(seen::addAll);
        Waiting.until(() -> seen.size() > before);
        assertEquals("20001", seen.get(before).vsId);
    }
}

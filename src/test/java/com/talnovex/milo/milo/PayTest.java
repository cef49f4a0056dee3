/*
 * Robolectric tests of buying: gold from the popup over Home and from the diamond store, the VIP
 * plans on their page, and closing a robot's charge when the VIP page is left. Every purchase goes
 * through the checkout popup from the pay library, where checkout() picks a pay way by its shown
 * name and confirms. A web pay way starts CheckoutActivity for a result, and webCheckout() plays
 * that page through and hands its result back to the host, paid only when payNextOrder was called
 * first; Google Play answers through the BillingClient, whose next purchase answer can be set. The
 * balance is read from the saved user, so a test can wait until the backend's credit shows.
 */
package com.talnovex.milo.milo;

import static com.talnovex.milo.milo.HomeTest.pass;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.talnovex.milo.common.user.UserManager;
import com.talnovex.milo.milo.buygold.PurchaseActivity;
import com.talnovex.milo.milo.buygold.PurchaseFragment;
import com.talnovex.milo.milo.buyvip.VipActivity;
import com.talnovex.milo.milo.buyvip.VipClubActivity;
import com.talnovex.milo.milo.helper.PayDialogHelper;
import com.talnovex.milo.milo.home.HomeActivity;
import com.talnovex.milo.milo.other.MiloNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import checkout.web.CheckoutActivity;
import io.rong.imkit.RongIM;
import io.rong.imkit.custommessage.IMRobotLinkMessage;
import io.rong.imlib.model.Conversation;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PayTest extends AppTest {

    /**
     * Builds the activity Home last started, of the type the caller expects, and gives it a second
     * to load its data.
     */
    private static <T extends Activity> T opened(HomeActivity home, Class<T> type) {
        Intent intent = shadowOf(home).getNextStartedActivity();
        T activity = Robolectric.buildActivity(type, intent).setup().visible().get();
        pass(Duration.ofSeconds(1));
        return activity;
    }

    /** The checkout popup's pay way of that name chosen, then confirmed. */
    static void checkout(String payWay) {
        // The popup is the latest PopupWindow the application shows, so this must run after the
        // popup has opened.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        RecyclerView ways = popup.findViewById(com.ixronia.pay.R.id.recyclerView);
        for (int i = 0; i < ways.getChildCount(); i++) {
            // Each pay way row is itself a TextView; every row whose text equals the name is
            // clicked, and if none match the confirm still goes with whatever way is already
            // chosen.
            if (payWay.equals(((TextView) ways.getChildAt(i)).getText().toString())) {
                ways.getChildAt(i).performClick();
            }
        }
        popup.findViewById(com.ixronia.pay.R.id.tv_confirm).performClick();
    }

    private static long gold(Activity activity) {
        return UserManager.getRegisterBean(activity).userInfo.gold;
    }

    private static String chosenProduct() {
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        return ((TextView) popup.findViewById(com.ixronia.pay.R.id.tv_confirm_product_name)).getText().toString();
    }

    /** The web checkout that the host started, paid or not, its answer handed back to the host. */
    private static void webCheckout(Activity host, boolean paid) {
        // A one-element array holds the found intent, since the lambda cannot assign a local
        // variable.
        Intent[] started = new Intent[1];
        Waiting.until(() -> {
            // Started intents are taken off the shadow one by one until a CheckoutActivity one
            // turns up; any other intent started before it is dropped.
            ShadowActivity.IntentForResult next = shadowOf(host).getNextStartedActivityForResult();
            if (next != null && CheckoutActivity.class.getName().equals(next.intent.getComponent().getClassName())) {
                started[0] = next.intent;
            }
            return started[0] != null;
        });
        if (paid) {
            // Marks the next order paid before the page is built, so the page finishes with a paid
            // result.
            CheckoutActivity.payNextOrder();
        }
        CheckoutActivity page = Robolectric.buildActivity(CheckoutActivity.class, started[0]).setup().get();
        Waiting.until(page::isFinishing);
        // The host never gets onActivityResult on its own here, so the page's result code and data
        // are passed back by hand.
        shadowOf(host).receiveResult(started[0], shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
    }

    private static boolean popupShown(HomeActivity home) {
        // The popup counts as shown while a PurchaseFragment is among Home's fragments.
        return home.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof PurchaseFragment);
    }

    @Test
    public void aWebCheckoutFromThePopupOverHomeCountsOnlyWhenPaid() {
        HomeActivity home = HomeTest.home();
        // Opens the gold popup over Home for the user and number the test passes in.
        PayDialogHelper.showPayDialog(home, "20005", 6);
        pass(Duration.ofSeconds(1));
        RecyclerView packages = home.findViewById(R.id.rv_pop_purchase);
        packages.getChildAt(0).performClick();
        home.findViewById(R.id.tv_confirm).performClick();
        pass(Duration.ofSeconds(1));
        checkout("Paytm");
        webCheckout(home, false);
        Waiting.until(() -> home.getString(R.string.str_purchase_fail).equals(ShadowToast.getTextOfLatestToast()));
        // An unpaid checkout leaves gold at 0 and keeps the popup open for another try.
        assertEquals(0, gold(home));
        assertTrue(popupShown(home));

        pass(Duration.ofSeconds(1));
        // The same popup is used again; the package chosen before is still chosen, so only confirm
        // is clicked.
        home.findViewById(R.id.tv_confirm).performClick();
        pass(Duration.ofSeconds(1));
        checkout("Paytm");
        webCheckout(home, true);
        // The paid checkout credits 100 gold and closes the popup, and the last toast is the
        // success one.
        Waiting.until(() -> gold(home) == 100);
        Waiting.until(() -> !popupShown(home));
        assertEquals(home.getString(R.string.str_purchase_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRobotsInviteHasHerChargeClosedOnceWhenTheVipPageIsLeft() {
        HomeActivity home = HomeTest.home();
        IMRobotLinkMessage invite = new IMRobotLinkMessage();
        invite.setContent("Shall we talk?");
        RongIM.getInstance().arrived(Conversation.ConversationType.PRIVATE, "20003", "20003", invite);
        // The VIP page is opened and left twice, yet the charge must be closed only once.
        for (int visit = 0; visit < 2; visit++) {
            MiloNavigator.openVipPage(home, 12);
            Robolectric.buildActivity(VipActivity.class, shadowOf(home).getNextStartedActivity()).setup().pause().stop().destroy();
            pass(Duration.ofSeconds(1));
        }
        // Both checks go through the test backend: the charge between this user and the robot is
        // marked closed, and the request was sent exactly once.
        assertTrue(backend.chargeClosed(UserManager.getRegisterBean(home).userInfo.userId, "20003"));
        assertEquals(1, backend.requests().stream().filter("userCloseCharge"::equals).count());
    }

    @Test
    public void theDiamondStoreBuysTheChosenPackageOnlyWhenPaid() {
        HomeActivity home = HomeTest.home();
        MiloNavigator.openPurchase(home, "", 0);
        PurchaseActivity store = opened(home, PurchaseActivity.class);
        RecyclerView packages = store.findViewById(R.id.recyclerView);
        assertEquals(4, packages.getAdapter().getItemCount());
        // The first package's price is shown with the rupee sign and no decimals.
        assertEquals("₹99", ((TextView) packages.getChildAt(0).findViewById(R.id.tv_price)).getText().toString());

        // The third package is the 1300 diamond one, as the popup's product name confirms.
        packages.getChildAt(2).performClick();
        pass(Duration.ofSeconds(1));
        store.findViewById(R.id.tv_confirm).performClick();
        pass(Duration.ofSeconds(1));
        assertEquals("1300 diamonds", chosenProduct());
        checkout("Google Play");
        pass(Duration.ofSeconds(1));
        // With no answer set, Google Play's purchase does not pay, so gold stays at 0.
        assertEquals("the store answers unpaid", 0, gold(store));

        // Sets the answer of the next purchase only, so the confirm below is the one that pays.
        BillingClient.respondToNextPurchase(BillingClient.OK);
        store.findViewById(R.id.tv_confirm).performClick();
        pass(Duration.ofSeconds(1));
        checkout("Google Play");
        // The saved gold and the balance shown both reach 1300, the balance text maybe later than
        // the gold.
        Waiting.until(() -> gold(store) == 1300);
        Waiting.until(() -> "1300".equals(((TextView) store.findViewById(R.id.tv_balance)).getText().toString()));
    }

    @Test
    public void theVipPagePaysOnTheWebCheckoutAndCloses() {
        HomeActivity home = HomeTest.home();
        MiloNavigator.openVipPage(home, 12);
        VipActivity vip = opened(home, VipActivity.class);
        RecyclerView plans = vip.findViewById(R.id.recyclerView);
        assertEquals(3, plans.getAdapter().getItemCount());
        View week = plans.getChildAt(0);
        // The number and title run together, "1 Week", and the name and description follow, each
        // after a space, so any change to one field changes the whole string.
        assertEquals("1 Week ₹199 ₹852/mo.", ((TextView) week.findViewById(R.id.tv_number)).getText() + "" + ((TextView) week.findViewById(R.id.tv_title)).getText()
                + " " + ((TextView) week.findViewById(R.id.tv_name)).getText() + " " + ((TextView) week.findViewById(R.id.tv_desc)).getText());

        vip.findViewById(R.id.iv_confirm).performClick();
        pass(Duration.ofSeconds(1));
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The popup lists exactly the two pay ways the backend gives for this page.
        assertEquals("the backend's pay ways", 2, ((RecyclerView) popup.findViewById(com.ixronia.pay.R.id.recyclerView)).getChildCount());
        checkout("Paytm");
        webCheckout(vip, true);
        // A paid VIP checkout closes the page by itself and saves the user as VIP.
        Waiting.until(vip::isFinishing);
        assertTrue(UserManager.getRegisterBean(vip).userInfo.isVip());

        VipClubActivity club = Robolectric.buildActivity(VipClubActivity.class).setup().get();
        // The due date loads after the screen opens, so the test waits for text before checking it
        // begins with "VIP until".
        Waiting.until(() -> ((TextView) club.findViewById(R.id.tv_due_date_vipclub)).getText().length() > 0);
        assertTrue(((TextView) club.findViewById(R.id.tv_due_date_vipclub)).getText().toString().startsWith("VIP until 20"));
    }
}

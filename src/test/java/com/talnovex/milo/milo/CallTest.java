/*
 * Robolectric tests of the call flow: joining a room opens CallActivity with the anchor's name and
 * picture, an exit signal closes only the matching call, and the stored user's VIP flag and gold
 * choose between the VIP page, the call and the purchase sheet. They also check that an appraisal
 * reaches the backend and that the quick VIP and diamond dialogs list their products. nextStarted
 * is shared with CardsTest to wait for a started activity of a given class.
 */
package com.talnovex.milo.milo;

import static com.talnovex.milo.milo.HomeTest.pass;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.talnovex.milo.common.user.RegisterBean;
import com.talnovex.milo.common.user.UserManager;
import com.talnovex.milo.common.widget.LoadingDialog;
import com.talnovex.milo.milo.buygold.PurchaseFragment;
import com.talnovex.milo.milo.buyvip.VipActivity;
import com.talnovex.milo.milo.call.CallActivity;
import com.talnovex.milo.milo.home.HomeActivity;
import com.talnovex.milo.milo.home.RoomListFragment;
import com.talnovex.milo.milo.permission.PermissionConstants;
import com.talnovex.service.agora.IArgoraService;
import com.talnovex.service.milo.MiloService;
import com.talnovex.service.route.ServiceLocator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imkit.custommessage.IMExitRoomMessage;
import io.rong.imlib.model.Conversation;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CallTest extends AppTest {

    static Intent nextStarted(HomeActivity home, Class<?> type) {
        // A one-element array, because the lambda may only capture effectively final locals but
        // has to hand the intent out.
        Intent[] found = new Intent[1];
        Waiting.until(() -> {
            Intent next = shadowOf(home).getNextStartedActivity();
            // Started intents of other classes are taken off the queue and dropped, so a later
            // call looking for those classes will not see them.
            if (next != null && type.getName().equals(next.getComponent().getClassName())) {
                found[0] = next;
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void joiningARoomOpensTheCallScreenWithTheAnchorAndTellsTheRoomList() throws Exception {
        HomeActivity home = HomeTest.home();
        ServiceLocator.getService(IArgoraService.class).joinRoom(home, "20056", "FromPerson");
        // Robolectric records the start without creating the activity, so the test builds
        // CallActivity itself from the recorded intent.
        CallActivity call = Robolectric.buildActivity(CallActivity.class, nextStarted(home, CallActivity.class)).setup().get();
        TextView name = call.findViewById(R.id.tv_name);
        Waiting.until(() -> "Yami G".equals(name.getText().toString()));
        showsPicture(call.findViewById(R.id.iv_avatar), colourOf("images/headimg/20056.png"));
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof RoomListFragment) {
                // Reads the private flag by reflection; the loop checks every RoomListFragment
                // present and asserts nothing when there is none.
                Field seen = RoomListFragment.class.getDeclaredField("hasStartLiveActivity");
                seen.setAccessible(true);
                assertTrue((Boolean) seen.get(fragment));
            }
        }
    }

    @Test
    public void theAnchorLeavingEndsTheCall() {
        HomeActivity home = HomeTest.home();
        ServiceLocator.getService(IArgoraService.class).joinRoom(home, "20004", "FromPerson");
        CallActivity call = Robolectric.buildActivity(CallActivity.class, nextStarted(home, CallActivity.class)).setup().get();
        IMExitRoomMessage exit = new IMExitRoomMessage();
        exit.setChannel("20003");
        // The first exit names channel 20003 while the call is in 20004, so the call must stay
        // open; only the second, with the joined channel, finishes it.
        RongIM.getInstance().arrived(Conversation.ConversationType.PRIVATE, "20003", "20003", exit);
        assertFalse("another call's channel", call.isFinishing());
        exit.setChannel("20004");
        RongIM.getInstance().arrived(Conversation.ConversationType.PRIVATE, "20004", "20004", exit);
        assertTrue(call.isFinishing());
    }

    /**
     * Writes the VIP flag and gold into the stored user, so the next startCall sees them.
     */
    private static void userIs(HomeActivity home, boolean vip, long gold) {
        RegisterBean bean = UserManager.getRegisterBean(home);
        bean.userInfo.vipStatus = vip ? 1 : 0;
        bean.userInfo.gold = gold;
        UserManager.saveRegisterInfo(home, bean);
    }

    @Test
    public void aCallGoesByVipAndGold() {
        HomeActivity home = HomeTest.home();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionConstants.STORAGE_PERMISSIONS);
        MiloService milo = ServiceLocator.getService(MiloService.class);

        // Not VIP, even with 1000 gold: the VIP page opens, carrying the anchor id.
        userIs(home, false, 1000);
        milo.startCall(home, "20005", "IM");
        Intent vip = nextStarted(home, VipActivity.class);
        assertEquals(6, vip.getIntExtra("from", 0));
        assertEquals("20005", vip.getStringExtra("anchor_id"));

        // VIP with 100 gold gets the call screen for that anchor.
        userIs(home, true, 100);
        milo.startCall(home, "20005", "IM");
        assertEquals("20005", nextStarted(home, CallActivity.class).getStringExtra(CallActivity.EXTRA_ANCHOR_ID));

        // VIP with only 10 gold gets the purchase fragment instead of a call.
        userIs(home, true, 10);
        milo.startCall(home, "20005", "IM");
        Waiting.until(() -> home.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof PurchaseFragment));

        // the spinner goes when no call can be asked for: no answer, or no user
        backend.stop();
        // With the backend stopped the request fails, and the wait passes once the loading dialog
        // is gone.
        milo.startCall(home, "20005", "IM");
        Waiting.until(() -> !LoadingDialog.getInstance(home).isShowing());
        // With no stored user, the dialog must already be hidden right after startCall returns,
        // not merely later.
        UserManager.saveRegisterInfo(home, null);
        milo.startCall(home, "20005", "IM");
        assertFalse(LoadingDialog.getInstance(home).isShowing());
    }

    @Test
    public void anAppraisalReachesTheBackendAndTheQuickDialogsListTheProducts() {
        HomeActivity home = HomeTest.home();
        MiloService milo = ServiceLocator.getService(MiloService.class);
        RegisterBean me = UserManager.getRegisterBean(home);
        milo.appraiseAnchor(1, "milo", me.userInfo.userId, "milo", "20006", 4);
        // Waited for because the appraisal reaches the backend asynchronously; the list must hold
        // exactly one score, 4.
        Waiting.until(() -> backend.appraisalsOf("20006").equals(List.of(4)));

        Dialog vip = milo.createVipDialog();
        vip.show();
        // Moves the paused clock so the dialog lays out its list before item and line counts are
        // read.
        pass(Duration.ofMillis(300));
        RecyclerView plans = vip.findViewById(R.id.recyclerView);
        assertEquals(3, plans.getAdapter().getItemCount());
        // The third plan's name must fit on one line rather than wrap.
        assertEquals("the names show whole", 1, ((TextView) plans.getChildAt(2).findViewById(R.id.tv_number)).getLineCount());
        Dialog diamonds = milo.createDiamondsDialog();
        diamonds.show();
        pass(Duration.ofMillis(300));
        assertEquals(4, ((RecyclerView) diamonds.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }
}

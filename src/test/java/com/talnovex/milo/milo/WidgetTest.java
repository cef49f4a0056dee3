/*
 * Tests single dialogs and widgets outside the app's navigation, hosted on a bare FragmentActivity
 * or, where a dialog needs the app, on the home screen. Each test builds the widget, drives it
 * with clicks or looper time through pass, and checks what shows or which callbacks ran, and in
 * what order.
 */
package com.talnovex.milo.milo;

import static com.talnovex.milo.milo.HomeTest.pass;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.talnovex.milo.milo.dialog.DiamondsDialog;
import com.talnovex.milo.milo.dialog.FreeCallDialog;
import com.talnovex.milo.milo.dialog.MatchDialog;
import com.talnovex.milo.milo.dialog.UpdateDialog;
import com.talnovex.milo.milo.dialog.VipDialog;
import com.talnovex.milo.milo.home.HomeActivity;
import com.talnovex.milo.milo.home.PermissionDialog;
import com.talnovex.milo.milo.home.RoomProgressDialog;
import com.talnovex.milo.milo.home.data.MiloRoomBean;
import com.talnovex.milo.milo.mine.DatePickerPopView;
import com.talnovex.milo.milo.widget.datepicker.CustomDatePicker;
import com.talnovex.milo.milo.widget.other.HomeDialog;
import com.talnovex.milo.milo.widget.other.KeyboardHeightObserver;
import com.talnovex.milo.milo.widget.other.RecommendGirlsDialog;
import com.talnovex.milo.milo.widget.risetext.RiseNumberTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WidgetTest extends AppTest {

    /**
     * A plain FragmentActivity with no app content, built visible so that dialogs and popups have
     * a window to attach to.
     */
    private static FragmentActivity screen() {
        return Robolectric.buildActivity(FragmentActivity.class).setup().visible().get();
    }

    @Test
    public void theHomeDialogShowsItsTextsAndCallsTheButtonTapped() {
        List<String> taps = new ArrayList<>();
        HomeDialog dialog = new HomeDialog(screen());
        dialog.setTitle("Leaving already?");
        dialog.setMessage("Your match is waiting.");
        dialog.setStartButton(R.string.str_later, () -> taps.add("start"));
        dialog.setEndButton(R.string.str_ok, () -> taps.add("end"));
        dialog.show();
        assertEquals("Leaving already?", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        assertEquals("Your match is waiting.", ((TextView) dialog.findViewById(R.id.dialog_des)).getText().toString());
        // A second passes before the tap. Only the end button's callback may run, and only once.
        pass(Duration.ofSeconds(1));
        dialog.findViewById(R.id.dialog_button_end).performClick();
        assertEquals(List.of("end"), taps);
    }

    @Test
    public void theRecommendDialogSaysSheIsWaitingWhenHerVideoFails() {
        MiloRoomBean anchor = new MiloRoomBean();
        anchor.imgUrl = backend.baseUrl() + "cover.jpg";
        // Unlike the next test, no media info is registered with ShadowMediaPlayer for this
        // source, so its video never plays. The label must stay shown with the waiting text.
        anchor.secretUrl = backend.baseUrl() + "missing.mp4";
        RecommendGirlsDialog dialog = new RecommendGirlsDialog(screen(), anchor, "");
        dialog.show();
        TextView label = dialog.findViewById(R.id.tv_connecting);
        assertTrue(label.isShown());
        pass(Duration.ofSeconds(2));
        assertTrue(label.isShown());
        assertEquals("She's waiting...", label.getText().toString());
    }

    @Test
    public void theRecommendDialogStopsHerVideoWhenItCloses() {
        MiloRoomBean anchor = new MiloRoomBean();
        anchor.imgUrl = backend.baseUrl() + "cover.jpg";
        anchor.secretUrl = backend.baseUrl() + "secret.mp4";
        // Registers 60 seconds of media with no preparation delay, so the shadow player prepares
        // at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(anchor.secretUrl), new ShadowMediaPlayer.MediaInfo(60_000, 0));
        RecommendGirlsDialog dialog = new RecommendGirlsDialog(screen(), anchor, "");
        dialog.show();
        pass(Duration.ofSeconds(2));
        View picture = dialog.findViewById(R.id.slotmachine);
        // The slot machine picture is hidden while the video plays, and it shows again once the
        // player is released on close.
        assertEquals("her video plays", View.GONE, picture.getVisibility());
        dialog.findViewById(R.id.iv_dialog_close).performClick();
        pass(Duration.ofSeconds(1));
        assertFalse(dialog.isShowing());
        assertEquals("the player let go", View.VISIBLE, picture.getVisibility());

        // This dialog is closed before any looper time passes. Two seconds later the video
        // container must still have no child, so no player view was added after the close.
        RecommendGirlsDialog closedAtOnce = new RecommendGirlsDialog(screen(), anchor, "");
        closedAtOnce.show();
        closedAtOnce.findViewById(R.id.iv_dialog_close).performClick();
        pass(Duration.ofSeconds(2));
        assertEquals("no player started", 0, ((ViewGroup) closedAtOnce.findViewById(R.id.ll_video)).getChildCount());
    }

    @Test
    public void theDialogsRunWhatComesAfterOnceClosed() {
        HomeActivity home = HomeTest.home();
        List<String> closed = new ArrayList<>();
        HomeDialog homeDialog = new HomeDialog(home);
        homeDialog.show();
        homeDialog.dismiss(() -> closed.add("home"));
        UpdateDialog update = new UpdateDialog(home, false);
        update.show();
        update.dismiss(() -> closed.add("update"));
        MatchDialog match = new MatchDialog(home);
        match.show();
        match.dismiss(() -> closed.add("match"));
        FreeCallDialog freeCall = new FreeCallDialog(home);
        freeCall.show();
        freeCall.dismiss(() -> closed.add("free call"));
        VipDialog vip = new VipDialog(home);
        vip.show();
        vip.dismiss(() -> closed.add("vip"));
        DiamondsDialog diamonds = new DiamondsDialog(home);
        diamonds.show();
        diamonds.dismiss(() -> closed.add("diamonds"));
        PermissionDialog permission = new PermissionDialog(home);
        permission.show();
        permission.dismiss(() -> closed.add("permission"));
        pass(Duration.ofMillis(500));
        assertEquals(List.of("home", "update", "match", "free call", "vip", "diamonds", "permission"), closed);

        // one closed before it showed still closes once shown, as its progress ends
        RoomProgressDialog progress = new RoomProgressDialog(home, new MiloRoomBean());
        // Dismissed before show. After four seconds of looper time, the time its progress is given
        // to end, it must no longer be showing.
        progress.dismiss();
        progress.show();
        pass(Duration.ofSeconds(4));
        assertFalse(progress.isShowing());
    }

    @Test
    public void theDatePickerReportsTheDatePicked() {
        Activity activity = screen();
        String[] picked = new String[1];
        DatePickerPopView picker = new DatePickerPopView(activity);
        picker.setListener(date -> picked[0] = date);
        // The date goes in as day/month/year text, and confirming returns the same string
        // unchanged.
        picker.setDate("05/03/2000");
        picker.show();
        pass(Duration.ofSeconds(1));
        picker.getContentView().findViewById(R.id.tv_define).performClick();
        assertEquals("05/03/2000", picked[0]);
        CustomDatePicker wheels = picker.getContentView().findViewById(R.id.date_picker);
        // Year 2999 is set on the wheels and clamped down to the current year.
        wheels.setDate(2999, 1, 1);
        assertEquals("no later than now", java.util.Calendar.getInstance().get(java.util.Calendar.YEAR), wheels.getYear());
    }

    @Test
    public void theRisingNumberEndsOnItsNumber() {
        RiseNumberTextView number = new RiseNumberTextView(screen());
        // Three seconds of looper time lets the rise animation end; the text must then be exactly
        // 1234.
        number.withIntNumber(1234).start();
        pass(Duration.ofSeconds(3));
        assertEquals("1234", number.getText().toString());
    }

    @Test
    public void theKeyboardObserverReportsItShownAndHidden() {
        Activity activity = screen();
        List<String> heard = new ArrayList<>();
        KeyboardHeightObserver.observe(activity, new KeyboardHeightObserver.KeyboardListener() {
            @Override
            public void onKeyboardShown(int height) {
                heard.add("shown");
            }

            @Override
            public void onKeyboardHidden(int height) {
                heard.add("hidden");
            }
        });
        View root = activity.getWindow().getDecorView();
        root.requestLayout();
        pass(Duration.ofMillis(100));
        // Shrinking the screen height from 640 dp to 400 dp is reported as the keyboard shown, and
        // going back to 640 dp as hidden. The first layout at full height reports nothing, so
        // exactly two events are heard.
        RuntimeEnvironment.setQualifiers("+h400dp");
        root.requestLayout();
        pass(Duration.ofMillis(100));
        RuntimeEnvironment.setQualifiers("+h640dp");
        root.requestLayout();
        pass(Duration.ofMillis(100));
        assertEquals(List.of("shown", "hidden"), heard);
    }
}

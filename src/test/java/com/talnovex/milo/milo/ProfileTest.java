/*
 * Drives the profile screen end to end under Robolectric, against the backend held in the
 * inherited backend field. Each test opens a user through profile, which starts from a fresh home
 * screen, then polls with Waiting.until until the backend's answer shows before it asserts. The
 * tests cover an anchor's details and comment paging, unlocking a secret picture with gold, a
 * mutual like leading to the match dialog and a conversation, and editing the own profile. The
 * editor's picture requests are answered by answerWithPicture in place of the camera, gallery and
 * crop apps, and the editor's result is handed back to the profile by hand.
 */
package com.talnovex.milo.milo;

import static com.talnovex.milo.milo.HomeTest.pass;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talnovex.milo.common.user.RegisterBean;
import com.talnovex.milo.common.user.UserManager;
import com.talnovex.milo.milo.dialog.MatchDialog;
import com.talnovex.milo.milo.home.HomeActivity;
import com.talnovex.milo.milo.mine.MineFragment;
import com.talnovex.milo.milo.mine.PersonalActivity;
import com.talnovex.milo.milo.mine.data.MiloCommentBean;
import com.talnovex.milo.milo.mine.data.MiloEditAo;
import com.talnovex.milo.milo.mine.data.MiloGoddessDetail;
import com.talnovex.milo.milo.mine.data.MiloSecretPicBean;
import com.talnovex.milo.milo.mine.data.MineDataApi;
import com.talnovex.milo.milo.mine.edit.EditUserInfoActivity;
import com.talnovex.milo.milo.other.MiloNavigator;
import com.talnovex.milo.milo.widget.other.PicturePagerActivity;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ProfileTest extends AppTest {
    /**
     * The home screen that the latest profile call (or the test itself) built. It is overwritten
     * on every profile call, so later taps on tabs act on the newest home, not the first.
     */
    private HomeActivity home;

    /**
     * Builds a home screen and asks the navigator to open the user, then reads the home's
     * started-activity queue until the PersonalActivity intent comes up, skipping whatever else
     * openUser started first. If no such intent was started, the queue runs out,
     * getNextStartedActivity gives null, and the loop ends in a NullPointerException. The screen
     * is built visible, and half a second of looper time lets its first requests go out.
     */
    private PersonalActivity profile(String userId) {
        home = HomeTest.home();
        MiloNavigator.openUser(home, userId, null);
        Intent intent = shadowOf(home).getNextStartedActivity();
        while (!PersonalActivity.class.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(home).getNextStartedActivity();
        }
        PersonalActivity screen = Robolectric.buildActivity(PersonalActivity.class, intent).setup().visible().get();
        pass(Duration.ofMillis(500));
        return screen;
    }

    /**
     * Any id that is not a TextView ends in a ClassCastException.
     */
    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void theProfileShowsTheAnchorAndPagesItsComments() throws Exception {
        PersonalActivity screen = profile("20001");
        // The name shows only once the backend's detail for 20001 has arrived, so every later
        // check waits on that first.
        Waiting.until(() -> "Aisha".equals(text(screen, R.id.tv_name)));
        assertEquals("21", text(screen, R.id.tv_age_female));
        RecyclerView album = screen.findViewById(R.id.recyclerView_album);
        // User 20001 is expected to have five album items. The second one is compared by colour
        // with the image file the backend serves for it.
        Waiting.until(() -> album.getAdapter() != null && album.getAdapter().getItemCount() == 5);
        showsPicture(album.getChildAt(1).findViewById(R.id.imageView), colourOf("images/20001-album-1.png"));
        Waiting.until(() -> ((android.view.ViewGroup) screen.findViewById(R.id.tagLayout)).getChildCount() == 3);

        RecyclerView comments = screen.findViewById(R.id.recyclerView_comments);
        @SuppressWarnings("unchecked")
        BaseQuickAdapter<MiloCommentBean, ?> adapter = (BaseQuickAdapter<MiloCommentBean, ?>) comments.getAdapter();
        // The first page holds 20 comments. Scrolling to the last item makes the adapter load
        // more, and the next page brings the total to 23, that is 3 more.
        Waiting.until(() -> adapter.getData().size() == 20);
        comments.scrollToPosition(adapter.getItemCount() - 1);
        Waiting.until(() -> adapter.getData().size() == 23);
        // Content stands in for identity here: a page that was appended twice would repeat a
        // content, and add would then return false.
        Set<String> seen = new HashSet<>();
        for (MiloCommentBean comment : adapter.getData()) {
            assertTrue("no comment twice", seen.add(comment.content));
        }
    }

    @Test
    public void aLockedSecretUnlocksForItsPriceAndNotWithTooLittleGold() {
        PersonalActivity screen = profile("20001");
        RecyclerView secrets = screen.findViewById(R.id.recyclerView_secret);
        // User 20001 has three secrets. Clicking the first one starts the picture pager, which is
        // then built from the intent the profile screen started.
        Waiting.until(() -> secrets.getChildCount() == 3);
        secrets.getChildAt(0).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        PicturePagerActivity pager = Robolectric.buildActivity(PicturePagerActivity.class, intent).setup().get();
        TextView unlock = pager.findViewById(R.id.tv_unlock);
        assertEquals(View.VISIBLE, unlock.getVisibility());

        // The signed-in user starts without enough gold, so the tap only shows a toast and the
        // unlock stays offered.
        unlock.performClick();
        Waiting.until(() -> "Not enough gold".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, unlock.getVisibility());

        String me = UserManager.getRegisterBean(pager).userInfo.userId;
        // With 100 gold the unlock goes through and 70 is left, so this secret costs 30 (100 - 30
        // = 70).
        backend.setGold(me, 100);
        unlock.performClick();
        Waiting.until(() -> unlock.getVisibility() == View.GONE);
        assertEquals(70, UserManager.getRegisterBean(pager).userInfo.gold);
    }

    /**
     * Returns true once any MatchDialog is among the dialogs Robolectric has recorded as shown in
     * this test.
     */
    private static boolean matched() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof MatchDialog) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aMutualLikeShowsTheMatch() throws Exception {
        PersonalActivity other = profile("20002");
        Waiting.until(() -> "Priya".equals(text(other, R.id.tv_name)));
        other.findViewById(R.id.iv_like).performClick();
        // Four seconds of looper time is given so that a match, if one came, would have been
        // shown. Since 20002 does not like back, none is.
        pass(Duration.ofSeconds(4));
        assertFalse("Priya does not like back", matched());

        // This call builds a second home screen and stores it in home, so the message tab tapped
        // below belongs to this newer home.
        PersonalActivity screen = profile("20001");
        Waiting.until(() -> "Aisha".equals(text(screen, R.id.tv_name)));
        screen.findViewById(R.id.iv_like).performClick();
        Waiting.until(ProfileTest::matched);

        // Confirming the match dialog and then switching to the message tab should list Aisha
        // first, with her head image from the backend.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ensure).performClick();
        home.findViewById(R.id.iv_tab_message).performClick();
        pass(Duration.ofMillis(200));
        RecyclerView chats = home.findViewById(R.id.rv_conversations);
        View aisha = chats.getChildAt(0);
        assertEquals("Aisha", ((TextView) aisha.findViewById(R.id.tv_name)).getText().toString());
        showsPicture(aisha.findViewById(R.id.iv_portrait), colourOf("images/headimg/20001.png"));
    }

    @Test
    public void theOwnProfileSavesANewNameAndBirthday() {
        // This home is built only to read the signed-in user's id; profile then builds its own.
        home = HomeTest.home();
        RegisterBean me = UserManager.getRegisterBean(home);
        PersonalActivity screen = profile(me.userInfo.userId);
        pass(Duration.ofSeconds(1));
        screen.findViewById(R.id.iv_edit).performClick();
        // The edit button starts the editor for a result. The helper picks that intent out of the
        // screen's queue, which also holds plain starts.
        ShadowActivityResult edit = new ShadowActivityResult(screen);
        EditUserInfoActivity editor = Robolectric.buildActivity(EditUserInfoActivity.class, edit.intent).setup().get();
        ((EditText) editor.findViewById(R.id.et_name)).setText("Rahul");
        ((TextView) editor.findViewById(R.id.tv_birthday)).setText("05/03/2000");
        // Saving finishes the editor. Robolectric does not pass its result back to the caller, so
        // receiveResult hands the result code and intent to the profile screen by hand.
        editor.findViewById(R.id.tv_save).performClick();
        Waiting.until(editor::isFinishing);
        shadowOf(screen).receiveResult(edit.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        // Both the screen's label and the stored register bean must carry the new name and
        // birthday.
        assertEquals("Rahul", text(screen, R.id.tv_name));
        assertEquals("Rahul", UserManager.getRegisterBean(screen).userInfo.nickname);
        assertEquals("05/03/2000", UserManager.getRegisterBean(screen).userInfo.birthday);
    }

    /** Plays the app that the editor asked for a picture: it writes one of that colour where asked, and answers. */
    private static Intent answerWithPicture(EditUserInfoActivity editor, int colour) throws Exception {
        // Takes the editor's latest start-for-result. When the request names an EXTRA_OUTPUT URI
        // (the camera and crop requests here), the picture is written there through the content
        // resolver; otherwise it goes to picked.png in the cache directory.
        Intent asked = shadowOf(editor).getNextStartedActivityForResult().intent;
        Uri output = asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A 600 by 600 picture in one solid colour, so showsPicture can recognise it by colour
        // alone.
        Bitmap picture = Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888);
        picture.eraseColor(colour);
        File picked = new File(editor.getCacheDir(), "picked.png");
        try (OutputStream out = output != null ? editor.getContentResolver().openOutputStream(output) : new FileOutputStream(picked)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The result is always RESULT_OK, with data pointing at picked.png. The asked intent is
        // returned so the caller can check what was requested.
        shadowOf(editor).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        return asked;
    }

    /** The one secret shows without its lock, and the pager opened from it offers no unlock. */
    private static void seesOpen(RecyclerView secrets) {
        // Exactly one secret is expected: the one this user added. The lock icon hidden on it
        // means it counts as open.
        Waiting.until(() -> secrets.getChildCount() == 1);
        assertEquals(View.GONE, secrets.getChildAt(0).findViewById(R.id.iv_lock).getVisibility());
        secrets.getChildAt(0).performClick();
        // The pager is started by the activity that hosts the list, so its started-activity queue
        // is read through the RecyclerView's context.
        Activity screen = (Activity) secrets.getContext();
        PicturePagerActivity pager = Robolectric.buildActivity(PicturePagerActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        assertEquals(View.GONE, pager.findViewById(R.id.tv_unlock).getVisibility());
    }

    @Test
    public void theOwnProfileTakesAPhotoForTheAvatarAndAPickedPictureIntoTheAlbumAndASecret() throws Exception {
        // Read permission for storage is granted to the application before any screen is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        home = HomeTest.home();
        String me = UserManager.getRegisterBean(home).userInfo.userId;
        PersonalActivity screen = profile(me);
        pass(Duration.ofSeconds(1));
        screen.findViewById(R.id.iv_edit).performClick();
        Intent edit = new ShadowActivityResult(screen).intent;
        EditUserInfoActivity editor = Robolectric.buildActivity(EditUserInfoActivity.class, edit).setup().visible().get();

        editor.findViewById(R.id.iv_avatar).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        answerWithPicture(editor, Color.GREEN); // the camera
        Intent crop = answerWithPicture(editor, Color.GREEN); // the crop screen
        // it writes through a content URI that the intent grants it, not into a file of the app
        assertEquals(crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT), crop.getClipData().getItemAt(0).getUri());
        // The crop output must be a content URI, the same one the intent carries in its clip data.
        assertEquals("content", crop.getClipData().getItemAt(0).getUri().getScheme());
        showsPicture(editor.findViewById(R.id.iv_avatar), Color.GREEN);

        RecyclerView album = editor.findViewById(R.id.recyclerView_album);
        // The last cell of the editor's album is tapped. A gallery answer and a crop answer
        // follow. The editor's list then holds two items, while the reopened profile below shows
        // one: the blue picture.
        album.getChildAt(album.getChildCount() - 1).performClick();
        answerWithPicture(editor, Color.BLUE); // the gallery
        answerWithPicture(editor, Color.BLUE); // the crop screen
        Waiting.until(() -> album.getAdapter().getItemCount() == 2);
        RecyclerView secrets = editor.findViewById(R.id.recyclerView_secret);
        // The first secret cell starts the same gallery-then-crop pair, answered red. The list
        // then reaches two items.
        secrets.getChildAt(0).performClick();
        answerWithPicture(editor, Color.RED); // the gallery
        answerWithPicture(editor, Color.RED); // the crop screen
        Waiting.until(() -> secrets.getAdapter().getItemCount() == 2);
        Calendar today = Calendar.getInstance(); // born this day in 2000, a leap year
        // Gives day/month/2000 for today. On 7 March, for example, this is "07/03/2000". The
        // birthday falls on today, so the age is the current year minus 2000: 25 in 2025.
        String birthday = String.format(Locale.ROOT, "%02d/%02d/2000", today.get(Calendar.DAY_OF_MONTH), today.get(Calendar.MONTH) + 1);
        ((TextView) editor.findViewById(R.id.tv_birthday)).setText(birthday);
        editor.findViewById(R.id.tv_save).performClick();
        Waiting.until(editor::isFinishing);
        // The result is handed back by hand, as in the name test. A second of looper time then
        // lets the profile reload the header and age.
        shadowOf(screen).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        pass(Duration.ofSeconds(1));
        showsPicture(screen.findViewById(R.id.iv_header), Color.GREEN);
        assertEquals(String.valueOf(today.get(Calendar.YEAR) - 2000), text(screen, R.id.tv_age_male));
        seesOpen(screen.findViewById(R.id.recyclerView_secret));

        // The Mine tab's fragment is found among the home's fragments, and its avatar must show
        // the new green picture too.
        home.findViewById(R.id.iv_tab_mine).performClick();
        pass(Duration.ofMillis(200));
        View mine = home.getSupportFragmentManager().getFragments().stream().filter(tab -> tab instanceof MineFragment).findFirst().get().getView();
        showsPicture(mine.findViewById(R.id.iv_avatar), Color.GREEN);
        // A fresh profile reads everything from the backend again: green header, one blue album
        // picture, one open secret.
        PersonalActivity again = profile(me);
        showsPicture(again.findViewById(R.id.iv_header), Color.GREEN);
        RecyclerView reopened = again.findViewById(R.id.recyclerView_album);
        Waiting.until(() -> reopened.getChildCount() == 1);
        showsPicture(reopened.getChildAt(0).findViewById(R.id.imageView), Color.BLUE);
        seesOpen(again.findViewById(R.id.recyclerView_secret));

        // The same user's detail is asked for as seen by user 20001, whose copy of the one secret
        // must still be locked.
        MiloEditAo asAnother = new MiloEditAo();
        asAnother.userId = me;
        asAnother.consumerUserId = "20001";
        List<MiloSecretPicBean> seen = new ArrayList<>();
        MineDataApi.fetchGoddessDetail(asAnother, new RetrofitCallback<MiloGoddessDetail>() {
            @Override
            public void onSuccess(MiloGoddessDetail detail) {
                seen.addAll(detail.getSecrets());
            }
        });
        Waiting.until(() -> seen.size() == 1);
        assertFalse("locked to others", seen.get(0).isUnlock());
    }

    /** The activity the screen started for a result last. */
    private static class ShadowActivityResult {
        /**
         * The intent stays null when the screen started nothing for a result.
         */
        final Intent intent;

        /**
         * Drains the whole queue and keeps the last start that had a request code, so later reads
         * of the queue see only newer starts.
         */
        ShadowActivityResult(PersonalActivity screen) {
            Intent found = null;
            for (org.robolectric.shadows.ShadowActivity.IntentForResult next = shadowOf(screen).getNextStartedActivityForResult();
                 next != null; next = shadowOf(screen).getNextStartedActivityForResult()) {
                if (next.requestCode >= 0) { // not a plain start, which the queue holds too
                    found = next.intent;
                }
            }
            intent = found;
        }
    }
}

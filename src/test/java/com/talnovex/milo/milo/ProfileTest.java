package com.talnovex.milo.milo;

import static com.talnovex.milo.milo.HomeTest.pass;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talnovex.milo.common.user.RegisterBean;
import com.talnovex.milo.common.user.UserManager;
import com.talnovex.milo.milo.dialog.MatchDialog;
import com.talnovex.milo.milo.home.HomeActivity;
import com.talnovex.milo.milo.mine.PersonalActivity;
import com.talnovex.milo.milo.mine.data.MiloCommentBean;
import com.talnovex.milo.milo.mine.edit.EditUserInfoActivity;
import com.talnovex.milo.milo.other.MiloNavigator;
import com.talnovex.milo.milo.widget.other.PicturePagerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ProfileTest extends AppTest {
    private HomeActivity home;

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

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void theProfileShowsTheAnchorAndPagesItsComments() {
        PersonalActivity screen = profile("20001");
        Waiting.until(() -> "Aisha".equals(text(screen, R.id.tv_name)));
        assertEquals("21", text(screen, R.id.tv_age_female));
        RecyclerView album = screen.findViewById(R.id.recyclerView_album);
        Waiting.until(() -> album.getAdapter() != null && album.getAdapter().getItemCount() == 5);
        Waiting.until(() -> ((android.view.ViewGroup) screen.findViewById(R.id.tagLayout)).getChildCount() == 3);

        RecyclerView comments = screen.findViewById(R.id.recyclerView_comments);
        @SuppressWarnings("unchecked")
        BaseQuickAdapter<MiloCommentBean, ?> adapter = (BaseQuickAdapter<MiloCommentBean, ?>) comments.getAdapter();
        Waiting.until(() -> adapter.getData().size() == 20);
        comments.scrollToPosition(adapter.getItemCount() - 1);
        Waiting.until(() -> adapter.getData().size() == 23);
        Set<String> seen = new HashSet<>();
        for (MiloCommentBean comment : adapter.getData()) {
            assertTrue("no comment twice", seen.add(comment.content));
        }
    }

    @Test
    public void aLockedSecretUnlocksForItsPriceAndNotWithTooLittleGold() {
        PersonalActivity screen = profile("20001");
        RecyclerView secrets = screen.findViewById(R.id.recyclerView_secret);
        Waiting.until(() -> secrets.getChildCount() == 3);
        secrets.getChildAt(0).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        PicturePagerActivity pager = Robolectric.buildActivity(PicturePagerActivity.class, intent).setup().get();
        TextView unlock = pager.findViewById(R.id.tv_unlock);
        assertEquals(View.VISIBLE, unlock.getVisibility());

        unlock.performClick();
        Waiting.until(() -> "Not enough gold".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, unlock.getVisibility());

        String me = UserManager.getRegisterBean(pager).userInfo.userId;
        backend.setGold(me, 100);
        unlock.performClick();
        Waiting.until(() -> unlock.getVisibility() == View.GONE);
        assertEquals(70, UserManager.getRegisterBean(pager).userInfo.gold);
    }

    private static boolean matched() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof MatchDialog) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aMutualLikeShowsTheMatch() {
        PersonalActivity other = profile("20002");
        Waiting.until(() -> "Priya".equals(text(other, R.id.tv_name)));
        other.findViewById(R.id.iv_like).performClick();
        pass(Duration.ofSeconds(4));
        assertFalse("Priya does not like back", matched());

        PersonalActivity screen = profile("20001");
        Waiting.until(() -> "Aisha".equals(text(screen, R.id.tv_name)));
        screen.findViewById(R.id.iv_like).performClick();
        Waiting.until(ProfileTest::matched);
    }

    @Test
    public void theOwnProfileSavesANewNameAndBirthday() {
        home = HomeTest.home();
        RegisterBean me = UserManager.getRegisterBean(home);
        PersonalActivity screen = profile(me.userInfo.userId);
        pass(Duration.ofSeconds(1));
        screen.findViewById(R.id.iv_edit).performClick();
        ShadowActivityResult edit = new ShadowActivityResult(screen);
        EditUserInfoActivity editor = Robolectric.buildActivity(EditUserInfoActivity.class, edit.intent).setup().get();
        ((EditText) editor.findViewById(R.id.et_name)).setText("Rahul");
        ((TextView) editor.findViewById(R.id.tv_birthday)).setText("05/03/2000");
        editor.findViewById(R.id.tv_save).performClick();
        Waiting.until(editor::isFinishing);
        shadowOf(screen).receiveResult(edit.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        assertEquals("Rahul", text(screen, R.id.tv_name));
        assertEquals("Rahul", UserManager.getRegisterBean(screen).userInfo.nickname);
        assertEquals("05/03/2000", UserManager.getRegisterBean(screen).userInfo.birthday);
    }

    /** The activity the screen started for a result last. */
    private static class ShadowActivityResult {
        final Intent intent;

        ShadowActivityResult(PersonalActivity screen) {
            Intent found = null;
            for (org.robolectric.shadows.ShadowActivity.IntentForResult next = shadowOf(screen).getNextStartedActivityForResult();
                 next != null; next = shadowOf(screen).getNextStartedActivityForResult()) {
                found = next.intent;
            }
            intent = found;
        }
    }
}

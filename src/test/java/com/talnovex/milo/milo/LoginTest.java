/*
 * Robolectric tests of the login screen as the system launches it, of the quick device login, and
 * of the agreement and privacy pages it links to. start() builds LoginActivity from the package's
 * launch intent and waits for the device id to be stored, since the quick login depends on it.
 * tap() idles the main looper a second before each click, and quickLogin() waits until a
 * registered user is saved and then returns it. The tests check what a login saves and where it
 * goes next, that a second login from the same device keeps the user, the web pages and their
 * close bridge, and how missing network, a refused login and a double tap are handled.
 */
package com.talnovex.milo.milo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.quvideo.vivashow.library.commonutils.SharedPreferencesUtils;
import com.talnovex.milo.common.user.RegisterBean;
import com.talnovex.milo.common.user.UserManager;
import com.talnovex.milo.milo.home.HomeActivity;
import com.talnovex.milo.milo.login.LoginActivity;
import com.talnovex.milo.milo.other.JsBridge;
import com.talnovex.milo.milo.widget.other.CommonWebPage;
import com.talnovex.service.app.IAppInfoService;
import com.talnovex.service.route.ServiceLocator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTest {


    /** The launcher activity of the manifest, as the system starts it. */
    static LoginActivity start() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The class is fixed, so the launch intent only carries what the system would send; a
        // manifest without a launcher would make it null.
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class, launch).setup();
        // the device id is kept off the main thread when the screen opens
        Waiting.until(() -> SharedPreferencesUtils.getString(controller.get(), "device_id", null) != null);
        return controller.get();
    }

    private static void tap(LoginActivity activity, int id) {
        // A second of idle first lets timed work on the screen, such as the stored device id or a
        // click lock, settle before the click.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.findViewById(id).performClick();
    }

    static RegisterBean quickLogin(LoginActivity activity) {
        tap(activity, R.id.tv_quick_login);
        // The login is done only when UserManager has a saved user; the returned bean is the one
        // read back from storage.
        Waiting.until(() -> UserManager.getRegisterBean(activity) != null);
        return UserManager.getRegisterBean(activity);
    }

    @Test
    public void theStartShowsTheLoginScreen() {
        LoginActivity activity = start();
        assertEquals("Quick login", ((TextView) activity.findViewById(R.id.tv_quick_login)).getText().toString());
        assertEquals("User Agreement", ((TextView) activity.findViewById(R.id.tv_user_agree)).getText().toString());
        assertEquals("Privacy Policy", ((TextView) activity.findViewById(R.id.tv_privacy)).getText().toString());
    }

    @Test
    public void quickLoginSavesTheUserAndOpensHome() {
        LoginActivity activity = start();
        RegisterBean bean = quickLogin(activity);
        assertNotNull(bean.token);
        // A new device logs in with isRegister at 0; the same device logging in again gets 1.
        assertEquals(0, bean.userInfo.isRegister);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void theSameDeviceLogsInAgainAsTheSameUser() {
        RegisterBean first = quickLogin(start());
        // Clearing the saved user makes the next quick login go to the backend again instead of
        // reusing the stored one.
        UserManager.saveRegisterInfo(RuntimeEnvironment.getApplication(), null);
        RegisterBean again = quickLogin(start());
        assertEquals(first.userInfo.userId, again.userInfo.userId);
        assertEquals(1, again.userInfo.isRegister);
        // A repeated login for the same user must still get a new token.
        assertTrue(!first.token.equals(again.token));
    }

    @Test
    public void theLinksOpenTheirPages() {
        LoginActivity activity = start();
        IAppInfoService info = ServiceLocator.getService(IAppInfoService.class);
        tap(activity, R.id.tv_user_agree);
        Intent agreement = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommonWebPage.class.getName(), agreement.getComponent().getClassName());
        // Both links open CommonWebPage, each with the URL the info service gives passed as
        // EXTRA_URL.
        assertEquals(info.getUserAgreementUrl(), agreement.getStringExtra(CommonWebPage.EXTRA_URL));
        tap(activity, R.id.tv_privacy);
        Intent privacy = shadowOf(activity).getNextStartedActivity();
        assertEquals(info.getPrivacyPolicyUrl(), privacy.getStringExtra(CommonWebPage.EXTRA_URL));
        CommonWebPage page = Robolectric.buildActivity(CommonWebPage.class, privacy).setup().get();
        assertEquals("Privacy Policy", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        WebView web = page.findViewById(R.id.webview);
        assertEquals(info.getPrivacyPolicyUrl(), shadowOf(web).getLastLoadedUrl());
        // the page's own close reaches the app from its server only, not from a site a link led to
        JsBridge bridge = (JsBridge) shadowOf(web).getJavascriptInterface("mobilejs");
        // Loads a page on another host with the same path, so only the host tells it apart from
        // the app's own page.
        web.getWebViewClient().shouldOverrideUrlLoading(web, "https://elsewhere.example/h5/privacy_policy.html");
        bridge.close();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // After a close from that other host the page is still open.
        assertFalse(page.isFinishing());
        // Back on a page of the app's server, the same close now finishes the page.
        web.getWebViewClient().shouldOverrideUrlLoading(web, info.getUserAgreementUrl());
        bridge.close();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
    }

    @Test
    public void withoutANetworkNoRequestIsSent() {
        LoginActivity activity = start();
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // With no active network the click must stop before any request, leaving a toast and no
        // deviceLogin in the backend's log.
        shadowOf(manager).setActiveNetworkInfo(null);
        tap(activity, R.id.tv_quick_login);
        assertEquals("No network. Please check your connection.", ShadowToast.getTextOfLatestToast());
        assertTrue(!backend.requests().contains("deviceLogin"));
    }

    @Test
    public void aRefusedLoginToastsAndIsReported() {
        LoginActivity activity = start();
        // without the device's id the backend refuses the login
        SharedPreferencesUtils.put(activity, "device_id", "");
        tap(activity, R.id.tv_quick_login);
        Waiting.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Login failed. Please try again.", ShadowToast.getTextOfLatestToast());
        // The failure is logged under the UserBehavior tag with the event name and the backend's
        // code and reason together in one message.
        assertTrue(ShadowLog.getLogsForTag("UserBehavior").stream()
                .anyMatch(log -> log.msg.startsWith("Milo_login_login_failure") && log.msg.contains("1003_no device")));
        // A refused login saves no user.
        assertEquals(null, UserManager.getRegisterBean(activity));
    }

    @Test
    public void aDoubleTapSendsOneRequest() {
        LoginActivity activity = start();
        tap(activity, R.id.tv_quick_login);
        // The second click comes right after the first with no idle between, as a real double tap
        // would.
        activity.findViewById(R.id.tv_quick_login).performClick();
        Waiting.until(() -> UserManager.getRegisterBean(activity) != null);
        // Two more seconds let any late second request arrive before the count is taken.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, backend.requests().stream().filter("deviceLogin"::equals).count());
    }
}

/*
 * Robolectric checks of the app's shared plumbing: that the application registers its info service
 * with the values the test backend gives, that one backend request travels out and comes back
 * decoded, that the image loader fills a view from a file, and that the loading dialog shows and
 * hides per screen. The request test shares state with its helper through the calls log and the
 * detail field, which the callbacks fill and the test then reads. JUnit makes a fresh instance for
 * each test method, so both start empty every time.
 */
package com.talnovex.milo.milo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import org.robolectric.RuntimeEnvironment;

import com.talnovex.backend.Backend;
import com.talnovex.milo.common.utils.ImageLoader;
import com.talnovex.milo.common.widget.LoadingDialog;
import com.talnovex.milo.milo.buygold.data.AccountAo;
import com.talnovex.milo.milo.buygold.data.AccountDetail;
import com.talnovex.milo.milo.buygold.data.BuyGoldRequests;
import com.talnovex.service.app.IAppInfoService;
import com.talnovex.service.route.ServiceLocator;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FoundationTest extends AppTest {
    /**
     * Records the callback order as plain words, so a test can assert both that a callback ran and
     * in which order.
     */
    private final List<String> calls = new ArrayList<>();
    /**
     * Set only by onSuccess; it stays null when the request fails, so reading it after a failure
     * throws.
     */
    private AccountDetail detail;


    @Test
    public void theApplicationRegistersTheProviders() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MiloApp);
        // A second lookup must give back the same object, so the locator hands out one registered
        // instance, not a new one per call.
        IAppInfoService info = ServiceLocator.getService(IAppInfoService.class);
        assertSame(info, ServiceLocator.getService(IAppInfoService.class));
        assertEquals(backend.baseUrl(), info.getBaseUrl());
        // The agreement page is the backend's base URL with the page path appended directly, so
        // the base URL is expected to end with its own slash.
        assertEquals(backend.baseUrl() + "h5/user_agreement.html", info.getUserAgreementUrl());
    }

    /**
     * Sends the account request and holds the test until onFinish has run, so callers can assert
     * on calls and detail right away.
     */
    private void fetchAccount(String userId) {
        AccountAo ao = new AccountAo();
        ao.userId = userId;
        BuyGoldRequests.fetchAccountDetail(ao, new RetrofitCallback<AccountDetail>() {
            @Override
            public void onSuccess(AccountDetail accountDetail) {
                detail = accountDetail;
                calls.add("success");
            }

            @Override
            public void onFinish() {
                calls.add("finish");
            }
        });
        // Waits on finish rather than success, so a failed request still lets the test go on and
        // fail on its assertions instead of hanging.
        Waiting.until(() -> calls.contains("finish"));
    }

    @Test
    public void aRequestReachesTheBackendAndComesBackDecoded() {
        fetchAccount("20003");
        // Success must come before finish; a callback that ran finish first, or twice, would
        // change this list.
        assertEquals(List.of("success", "finish"), calls);
        assertEquals(120, detail.gold);
        assertEquals("20003", detail.userId);
    }

    @Test
    public void theImageLoaderPutsAPictureIntoAView() throws Exception {
        File file = File.createTempFile("picture", ".png");
        // A 4 by 3 picture, so the width of 4 checked below tells the decoded image apart from a
        // default or square placeholder.
        Bitmap picture = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        ImageLoader.loadImage(view, file.getPath());
        // Loading runs asynchronously, so the test polls until the view holds a bitmap drawable
        // before reading its size.
        Waiting.until(() -> view.getDrawable() instanceof BitmapDrawable);
        assertEquals(4, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void theLoadingDialogShowsItsSpinnerUntilHidden() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoadingDialog dialog = LoadingDialog.getInstance(activity);
        dialog.show();
        assertTrue(dialog.isShowing());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(com.talnovex.milo.common.R.id.ivLoading));
        dialog.hide();
        assertFalse(dialog.isShowing());
        // After hide the next getInstance gives a different dialog, so a hidden dialog is not
        // handed out again.
        assertTrue(LoadingDialog.getInstance(activity) != dialog);
        // a screen that closed with its spinner up hands the next screen a spinner of its own
        LoadingDialog.getInstance(activity).show();
        activity.finish();
        Activity next = Robolectric.buildActivity(Activity.class).setup().get();
        LoadingDialog nextDialog = LoadingDialog.getInstance(next);
        nextDialog.show();
        assertTrue(nextDialog.isShowing());
        // The new spinner belongs to the new screen, not to the finished one it replaced.
        assertSame(next, nextDialog.getOwnerActivity());
    }
}

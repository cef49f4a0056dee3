/*
 * Stand-in for the web checkout (a payment provider's page, which can't be had): it takes the
 * order and answers with the "response" extra {"orderId", "status"}. It answers UNPAID; only a
 * test's own call to payNextOrder makes it pay, and then it tells the backend, as the provider's
 * notification would, before it answers PAID.
 */
package checkout.web;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.JsonObject;
import com.talnovex.service.app.IAppInfoService;
import com.talnovex.service.route.ServiceLocator;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class CheckoutActivity extends Activity {
    public static final String EXTRA_ORDER_ID = "orderId";
    private static boolean payNext;

    /** For tests: the next order is paid. */
    public static void payNextOrder() {
        payNext = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String orderId = getIntent().getStringExtra(EXTRA_ORDER_ID);
        final boolean paid = payNext;
        payNext = false;
        new Thread(() -> {
            boolean notified = paid && notifyBackend(orderId);
            JsonObject response = new JsonObject();
            response.addProperty("orderId", orderId);
            response.addProperty("status", notified ? "PAID" : "UNPAID");
            runOnUiThread(() -> {
                setResult(RESULT_OK, new Intent().putExtra("response", response.toString()));
                finish();
            });
        }).start();
    }

    private static boolean notifyBackend(String orderId) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(
                    ServiceLocator.getService(IAppInfoService.class).getBaseUrl()).openConnection();
            connection.setRequestMethod("POST");
            connection.setRequestProperty("method", "thirdPayNotify");
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(("{\"business\":{\"orderId\":\"" + orderId + "\"}}").getBytes(StandardCharsets.UTF_8));
            }
            return connection.getResponseCode() == 200;
        } catch (Exception e) {
            return false;
        }
    }
}

/*
 * Drives LoginActivity against the test backend, a local HTTPS server with a self-signed
 * certificate, and failing endpoints. login fills both fields, clicks submit, and waits until
 * either the main screen has started or the latest dialog is no longer the progress dialog.
 * assertFailure then checks the shown message and which field values were kept. The HTTPS test
 * turns on the app config's untrusted-certificate flag to show the same request succeeds only
 * after that.
 */
package com.cyvotia.app841674.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.EditText;

import com.cyvotia.app841674.AppTestCase;
import com.cyvotia.app841674.R;
import com.cyvotia.app841674.UiExtra;
import com.cyvotia.app841674.activity.MainActivity;

import com.cyvotia.app841674.SystemManager;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.concurrent.Callable;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class LoginActivityTest extends AppTestCase {

    private LoginActivity login(String url, String password) {
        // The target URL reaches the screen through the UiExtra.URL extra, so each test can aim
        // the same form at a different endpoint.
        final LoginActivity login = start(Robolectric.buildActivity(LoginActivity.class,
                new Intent(app(), LoginActivity.class).putExtra(UiExtra.URL, url)));
        ((EditText) login.findViewById(R.id.login_activity_username_field)).setText("reader");
        ((EditText) login.findViewById(R.id.login_activity_password_field)).setText(password);
        login.findViewById(R.id.login_activity_submission_button).performClick();
        settle(new Callable<Boolean>() {
            public Boolean call() {
                // Uses peek, not get, so the started intent stays queued for the caller to take.
                return shadowOf(login).peekNextStartedActivity() != null
                        || !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);
            }
        });
        return login;
    }

    private void assertFailure(LoginActivity login, int notification, String password) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(login.getString(notification), shadowOf(dialog).getMessage().toString());
        // The caller gives the expected password: cleared after invalid credentials, kept after
        // the other failures; the user name is always kept.
        assertEquals(password, ((EditText) login.findViewById(R.id.login_activity_password_field)).getText().toString());
        assertEquals("reader", ((EditText) login.findViewById(R.id.login_activity_username_field)).getText().toString());
    }

    @Test
    public void rightCredentialsOpenMain() {
        LoginActivity login = login("http://localhost:18841/login", "secret");
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // After a successful login the screen finishes itself once the main screen has started.
        assertTrue(login.isFinishing());
    }

    /** A login server on https with a self-signed certificate: refused unless the config allows untrusted ones. */
    @Test
    public void httpsLoginTrustsSelfSignedOnlyWhenAllowed() throws Exception {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        // The PKCS12 test resource holds the server's key and certificate; the same password
        // unlocks the store and the key.
        keys.load(getClass().getResourceAsStream("/localhost.p12"), "password".toCharArray());
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, "password".toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        // Null trust managers and null random mean the defaults; the server presents only its own
        // key and needs no client certificate.
        tls.init(kmf.getKeyManagers(), null, null);
        // A fixed port separate from the plain test backend.
        HttpsServer server = HttpsServer.create(new InetSocketAddress("localhost", 18843), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/login", new HttpHandler() {
            public void handle(HttpExchange exchange) throws java.io.IOException {
                // Every request gets an authenticated reply, so the outcome depends only on
                // whether the client accepts the TLS handshake.
                byte[] body = "{\"authenticated\": true}".getBytes("UTF-8");
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            }
        });
        server.start();
        try {
            // Without the flag the handshake is refused, which shows the secure connection error
            // and keeps the password.
            assertFailure(login("https://localhost:18843/login", "secret"), R.string.login_activity_secure_connection_error_notification, "secret");
            // Sets the flag directly on the live app config object, so the next login reads it.
            field(SystemManager.getInstance().getConfigSystem().getAppConfig(), "allowUntrustedSslCertificates", true);
            LoginActivity login = login("https://localhost:18843/login", "secret");
            assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        } finally {
            // A delay of zero stops the server at once, freeing the port even when an assertion
            // failed.
            server.stop(0);
        }
    }

    @Test
    public void failuresShowTheirDialogs() {
        // A wrong password gives invalid credentials and clears the field, an unknown path gives a
        // server error, and port 1, where nothing listens, gives a network error.
        assertFailure(login("http://localhost:18841/login", "wrong"), R.string.login_activity_invalid_credentials_error_notification, "");
        assertFailure(login("http://localhost:18841/nologin", "secret"), R.string.login_activity_server_error_notification, "secret");
        assertFailure(login("http://localhost:1/", "secret"), R.string.login_activity_network_error_notification, "secret");
    }
}

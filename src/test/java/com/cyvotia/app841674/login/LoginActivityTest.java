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

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class LoginActivityTest extends AppTestCase {

    private LoginActivity login(String url, String password) {
        final LoginActivity login = start(Robolectric.buildActivity(LoginActivity.class,
                new Intent(app(), LoginActivity.class).putExtra(UiExtra.URL, url)));
        ((EditText) login.findViewById(R.id.login_activity_username_field)).setText("reader");
        ((EditText) login.findViewById(R.id.login_activity_password_field)).setText(password);
        login.findViewById(R.id.login_activity_submission_button).performClick();
        settle(new Callable<Boolean>() {
            public Boolean call() {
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
        assertEquals(password, ((EditText) login.findViewById(R.id.login_activity_password_field)).getText().toString());
        assertEquals("reader", ((EditText) login.findViewById(R.id.login_activity_username_field)).getText().toString());
    }

    @Test
    public void rightCredentialsOpenMain() {
        LoginActivity login = login("http://localhost:18841/login", "secret");
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void failuresShowTheirDialogs() {
        assertFailure(login("http://localhost:18841/login", "wrong"), R.string.login_activity_invalid_credentials_error_notification, "");
        assertFailure(login("http://localhost:18841/nologin", "secret"), R.string.login_activity_server_error_notification, "secret");
        assertFailure(login("http://localhost:1/", "secret"), R.string.login_activity_network_error_notification, "secret");
    }
}

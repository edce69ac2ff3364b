/*
 * Shows a username and password form and submits it to a login URL passed in by the launching
 * Intent. The submit button is enabled only while both fields hold non-blank text. A click starts
 * a LoginAsyncTask, whose callback either opens MainActivity and closes this screen or shows a
 * failure dialog. The URL survives recreation through the saved-instance Bundle, and the error
 * code passed from the callback to onCreateDialog lives in a field. Dialogs use the managed
 * showDialog/removeDialog mechanism with two fixed ids.
 */
package com.cyvotia.app841674.login;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.cyvotia.app841674.IOperationCallback;
import com.cyvotia.app841674.R;
import com.cyvotia.app841674.SystemManager;
import com.cyvotia.app841674.UiExtra;
import com.cyvotia.app841674.activity.BaseActivity;
import com.cyvotia.app841674.activity.MainActivity;
import com.cyvotia.app841674.util.ConnectionUtils;

import java.security.InvalidParameterException;

public class LoginActivity extends BaseActivity {

    private static final int PROGRESS_DIALOG_ID = 0;
    private static final int FAILURE_OUTCOME_DIALOG_ID = 1;
    private EditText usernameField;
    private EditText passwordField;
    private Button submissionButton;

    private String url;
    private boolean allowUntrustedSslCertificates;
    /**
     * The failure callback sets this before calling showDialog, and onCreateDialog reads it to
     * choose the message text.
     */
    private int errorCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On first creation the URL must come from the Intent; after recreation it comes from the
        // Bundle written by onSaveInstanceState. In either case a missing, null or blank URL
        // throws InvalidParameterException.
        if (savedInstanceState == null) {
            Intent receivedIntent = getIntent();
            if (!receivedIntent.hasExtra(UiExtra.URL)) {
                throw new InvalidParameterException();
            }

            url = receivedIntent.getStringExtra(UiExtra.URL);
        } else {
            url = savedInstanceState.getString(UiExtra.URL);
        }

        if (url == null || url.trim().length() == 0) {
            throw new InvalidParameterException();
        }

        // Whether untrusted SSL certificates are accepted, according to the app configuration
        allowUntrustedSslCertificates = SystemManager.getInstance().getConfigSystem().getAppConfig().getAllowUntrustedSslCertificates();
        
        setContentView(R.layout.login_activity);

        usernameField = (EditText) findViewById(R.id.login_activity_username_field);
        passwordField = (EditText) findViewById(R.id.login_activity_password_field);
        submissionButton = (Button) findViewById(R.id.login_activity_submission_button);

        TextWatcher watcher = new TextWatcher() {

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Both fields share this watcher, so a change to either one re-checks both. The rule
            // matches the blank checks in LoginAsyncTask's constructor, so clicking an enabled
            // button never makes that constructor throw.
            public void afterTextChanged(Editable s) {
                String username = usernameField.getText().toString();
                String password = passwordField.getText().toString();

                if (username == null || username.trim().length() == 0 || password == null || password.trim().length() == 0) {
                    submissionButton.setEnabled(false);
                } else {
                    submissionButton.setEnabled(true);
                }
            }

        };
        usernameField.addTextChangedListener(watcher);
        passwordField.addTextChangedListener(watcher);

        submissionButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                IOperationCallback callback = new IOperationCallback() {

                    public void onOperationSucceeded() {
                        Intent i = new Intent(LoginActivity.this, MainActivity.class);
                        // NO_ANIMATION suppresses the opening transition, and
                        // overridePendingTransition(0, 0) after finish suppresses the closing one,
                        // so the screen swap is instant.
                        i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(i);
                        finish();
                        overridePendingTransition(0, 0);
                    }

                    public void onOperationFailed(int errorCode) {
                        // Only a rejected login clears the password. Network, server and
                        // certificate errors keep both fields so the user can retry as is.
                        if (errorCode == LoginAsyncTask.INVALID_CREDENTIALS_ERROR_CODE) {
                            // Clear the password, but we don't clear the username
                            passwordField.setText("");
                        }

                        LoginActivity.this.errorCode = errorCode;
                        // The progress dialog is not cancelable, so it stays up until it is
                        // removed here.
                        removeDialog(PROGRESS_DIALOG_ID);
                        // Recreate the failure dialog so that it shows the current error
                        removeDialog(FAILURE_OUTCOME_DIALOG_ID);
                        showDialog(FAILURE_OUTCOME_DIALOG_ID);
                    }

                };

                // The progress dialog is shown before the task starts, so the failure callback
                // always has it to remove.
                showDialog(PROGRESS_DIALOG_ID);

                String username = usernameField.getText().toString();
                String password = passwordField.getText().toString();
                LoginAsyncTask task = new LoginAsyncTask(url, username, password, callback);
                // When the configuration allows it, the default client is replaced before execute,
                // because the task reads its client only in the background step.
                if (allowUntrustedSslCertificates) {
                	task.setClient(ConnectionUtils.createHttpClientThatAcceptsAnySslCertificate());
                }
                task.execute();
            }

        });

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The URL is saved under the same key the Intent used, so both paths in onCreate read it
        // with UiExtra.URL.
        outState.putString(UiExtra.URL, url);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dlg;

        switch (id) {
            case PROGRESS_DIALOG_ID: {
                ProgressDialog progressDlg = new ProgressDialog(this);
                progressDlg.setMessage(getString(R.string.login_activity_progress_dialog_notification));
                // Not cancelable, so the user cannot dismiss it while the request is running.
                progressDlg.setCancelable(false);
                progressDlg.setIndeterminate(true);

                dlg = progressDlg;
                break;
            }
            case FAILURE_OUTCOME_DIALOG_ID: {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                // The message is fixed when the dialog is built, which is why the failure callback
                // removes the dialog before showing it again.
                builder.setCancelable(false).setMessage(convertToNotification(errorCode)).setNeutralButton(getString(R.string.outcome_dialog_single_button_caption), new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }

                });

                dlg = builder.create();
                break;
            }
            default:
                dlg = null;
        }

        return dlg;
    }

    private String convertToNotification(int errorCode) {
        String notification;

        switch (errorCode) {
            case LoginAsyncTask.INVALID_CREDENTIALS_ERROR_CODE:
                notification = getString(R.string.login_activity_invalid_credentials_error_notification);
                break;
            case LoginAsyncTask.NETWORK_ERROR_CODE:
                notification = getString(R.string.login_activity_network_error_notification);
                break;
            case LoginAsyncTask.SERVER_ERROR_CODE:
                notification = getString(R.string.login_activity_server_error_notification);
                break;
            case LoginAsyncTask.SECURE_CONNECTION_ERROR_CODE:
                notification = getString(R.string.login_activity_secure_connection_error_notification);
                break;
            default:
                // Any code not listed, including the field's initial 0, falls back to the general
                // message.
                notification = getString(R.string.login_activity_general_error_notification);
        }

        return notification;
    }

}

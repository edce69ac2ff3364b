/*
 * Lets the user write a text message, optionally attach one picture from the camera or the
 * gallery, and post both to the url given in the start intent. The url survives recreation through
 * saved state; the picture is held as bytes until a successful post clears it. Submitting shows a
 * progress dialog and runs PostageTask. Its callback, on the UI thread, replaces the progress
 * dialog with an outcome dialog that shows a notification text. Dialogs are created by id through
 * the managed onCreateDialog mechanism.
 */
package com.cyvotia.app841674.messagepostage;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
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
import com.cyvotia.app841674.error.ErrorHandler;
import com.cyvotia.app841674.systems.LogSystem;
import com.cyvotia.app841674.util.Base64;
import com.cyvotia.app841674.util.ConnectionUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLException;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class MessagePostageActivity extends BaseActivity {

    /**
     * Dialog ids and request codes are separate sets of values, so OUTCOME_DIALOG_ID and
     * CAMERA_REQUEST_CODE both being 1 does not clash.
     */
    private static final int PROGRESS_DIALOG_ID = 0;
    private static final int OUTCOME_DIALOG_ID = 1;
    private static final int ATTACHMENT_DIALOG_ID = 2;
    private static final int CAMERA_REQUEST_CODE = 1;
    private static final int GALLERY_REQUEST_CODE = 2;

    private EditText textEditor;
    private View attachmentIndicator;
    private Button submissionButton;

    private String url;
    private boolean allowUntrustedSslCertificates;
    /**
     * Bytes of the attached picture: JPEG from the camera, or the unchanged file from the gallery.
     * null means there is no attachment.
     */
    private byte[] picture;
    /**
     * The text the outcome dialog shows; it must be set before that dialog is built.
     */
    private String notification;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A fresh start takes the url from the intent and refuses to run without it. After
        // recreation, the url comes from the value stored in onSaveInstanceState.
        if (savedInstanceState == null) {
            Intent receivedIntent = getIntent();
            if (!receivedIntent.hasExtra(UiExtra.URL)) {
                throw new InvalidParameterException();
            }

            url = receivedIntent.getStringExtra(UiExtra.URL);
        } else {
            url = savedInstanceState.getString(UiExtra.URL);
        }

        // A url that is blank or only whitespace also fails the start, so nothing is ever posted
        // to an empty address.
        if (url == null || url.trim().length() == 0) {
            throw new InvalidParameterException();
        }

        allowUntrustedSslCertificates = SystemManager.getInstance().getConfigSystem().getAppConfig().getAllowUntrustedSslCertificates();

        setContentView(R.layout.message_postage_activity);

        textEditor = (EditText) findViewById(R.id.message_postage_activity_text_editor);
        attachmentIndicator = findViewById(R.id.message_postage_activity_attachment_indicator);
        submissionButton = (Button) findViewById(R.id.message_postage_activity_submission_button);

        // The button stays disabled until the text has non-blank content, and the watcher applies
        // that rule on every edit. For example, typing only spaces leaves it disabled.
        submissionButton.setEnabled(false);
        textEditor.addTextChangedListener(new TextWatcher() {

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                submissionButton.setEnabled(s.toString().trim().length() > 0);
            }

        });

        findViewById(R.id.message_postage_activity_attachment_button).setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                showDialog(ATTACHMENT_DIALOG_ID);
            }

        });

        submissionButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Runs on the UI thread from onPostExecute. On success, clearing the text disables
                // the button again through the watcher, and the picture is dropped.
                IOperationCallback callback = new IOperationCallback() {

                    public void onOperationSucceeded() {
                        textEditor.setText("");
                        setPicture(null);
                        showOutcome(getString(R.string.message_postage_activity_success_notification));
                    }

                    public void onOperationFailed(int errorCode) {
                        showOutcome(convertToNotification(errorCode));
                    }

                };

                // The progress dialog cannot be cancelled, so it stays up until showOutcome
                // removes it.
                showDialog(PROGRESS_DIALOG_ID);

                // The task receives the text and the picture reference as they are at click time;
                // later edits do not change what is posted.
                PostageTask task = new PostageTask(url, textEditor.getText().toString(), picture, callback);
                if (allowUntrustedSslCertificates) {
                    task.client = ConnectionUtils.createHttpClientThatAcceptsAnySslCertificate();
                }
                // Each click starts a new task. The modal progress dialog blocks further clicks
                // while the task runs.
                task.execute();
            }

        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the url is saved here; the EditText restores its own text, but the picture is lost
        // on recreation.
        outState.putString(UiExtra.URL, url);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves any earlier picture in place.
        if (resultCode != RESULT_OK) {
            return;
        }

        byte[] bytes = null;
        try {
            if (requestCode == CAMERA_REQUEST_CODE) {
                // A camera intent given no output uri returns a small bitmap in the data extra,
                // which is re-encoded here as JPEG at quality 90.
                Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                ByteArrayOutputStream outStream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outStream);
                bytes = outStream.toByteArray();
            } else if (requestCode == GALLERY_REQUEST_CODE) {
                InputStream inStream = getContentResolver().openInputStream(data.getData());
                try {
                    ByteArrayOutputStream outStream = new ByteArrayOutputStream();
                    // Copies the chosen content in 8 KB chunks until read returns -1, keeping the
                    // file's own format.
                    byte[] buffer = new byte[8192];
                    int count;
                    while ((count = inStream.read(buffer)) != -1) {
                        outStream.write(buffer, 0, count);
                    }
                    bytes = outStream.toByteArray();
                } finally {
                    inStream.close();
                }
            }
        } catch (Exception e) {
            ErrorHandler.handleException(e);
        }

        // A failed pick also clears an earlier attachment and shows the notification that no
        // picture was attached.
        setPicture(bytes);
        if (bytes == null) {
            showOutcome(getString(R.string.message_postage_activity_attachment_picture_absense_error_notification));
        }
    }

    private void setPicture(byte[] bytes) {
        picture = bytes;
        attachmentIndicator.setVisibility(bytes == null ? View.GONE : View.VISIBLE);
    }

    private void showOutcome(String notification) {
        this.notification = notification;
        // Also called from onActivityResult, when the progress dialog may not be showing at all.
        removeDialog(PROGRESS_DIALOG_ID);
        // Recreate the outcome dialog so that it shows the current notification
        removeDialog(OUTCOME_DIALOG_ID);
        showDialog(OUTCOME_DIALOG_ID);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dlg;

        switch (id) {
            case PROGRESS_DIALOG_ID: {
                ProgressDialog progressDlg = new ProgressDialog(this);
                progressDlg.setMessage(getString(R.string.message_postage_activity_progress_dialog_notification));
                progressDlg.setCancelable(false);
                progressDlg.setIndeterminate(true);

                dlg = progressDlg;
                break;
            }
            // The message is fixed from notification when the dialog is built, which is why
            // showOutcome removes the dialog first.
            case OUTCOME_DIALOG_ID: {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setCancelable(false).setMessage(notification).setNeutralButton(getString(R.string.outcome_dialog_single_button_caption), new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }

                });

                dlg = builder.create();
                break;
            }
            case ATTACHMENT_DIALOG_ID: {
                String[] items = { getString(R.string.message_postage_activity_attachment_dialog_camera_item_name),
                        getString(R.string.message_postage_activity_attachment_dialog_gallery_item_name) };
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getString(R.string.message_postage_activity_attachment_dialog_title)).setItems(items, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        // Index 0 is the camera item; any other index is the gallery, matching the
                        // order of items.
                        if (which == 0) {
                            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAMERA_REQUEST_CODE);
                        } else {
                            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                            // Any image type may be picked, and its bytes are sent unchanged.
                            intent.setType("image/*");
                            startActivityForResult(intent, GALLERY_REQUEST_CODE);
                        }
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

    /**
     * Maps task error codes to user-facing text. GENERAL_ERROR_CODE and any unknown code get the
     * general message.
     */
    private String convertToNotification(int errorCode) {
        String notification;

        switch (errorCode) {
            case PostageTask.NETWORK_ERROR_CODE:
                notification = getString(R.string.message_postage_activity_network_error_notification);
                break;
            case PostageTask.SERVER_ERROR_CODE:
                notification = getString(R.string.message_postage_activity_server_error_notification);
                break;
            case PostageTask.SECURE_CONNECTION_ERROR_CODE:
                notification = getString(R.string.message_postage_activity_secure_connection_error_notification);
                break;
            default:
                notification = getString(R.string.message_postage_activity_general_error_notification);
        }

        return notification;
    }

    /**
     * Posts the text and, when given, the picture (Base64) as a urlencoded form, as LoginAsyncTask
     * posts credentials.
     */
    private static class PostageTask extends AsyncTask<Void, Void, Boolean> {

        /**
         * errorCode is set on every path that returns false, so it is left at 0 only after a
         * successful post.
         */
        static final int SERVER_ERROR_CODE = 2;
        static final int SECURE_CONNECTION_ERROR_CODE = 3;
        static final int NETWORK_ERROR_CODE = 4;
        static final int GENERAL_ERROR_CODE = 5;

        HttpClient client = new DefaultHttpClient();

        private final String url;
        private final String text;
        private final byte[] picture;
        private final IOperationCallback callback;

        /**
         * Written on the background thread and read in onPostExecute; AsyncTask orders those two
         * calls, so the value written is the value seen.
         */
        private int errorCode;

        PostageTask(String url, String text, byte[] picture, IOperationCallback callback) {
            this.url = url;
            this.text = text;
            this.picture = picture;
            this.callback = callback;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                // The text is always sent. The picture field is added only when there is an
                // attachment, Base64-encoded inside the UTF-8 urlencoded body.
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
                nameValuePairs.add(new BasicNameValuePair("text", text));
                if (picture != null) {
                    nameValuePairs.add(new BasicNameValuePair("picture", Base64.encodeBytes(picture)));
                }

                HttpPost post = new HttpPost(url);
                post.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));

                LogSystem.getLogger().debug(String.format("started posting a message through HTTP POST (URL=%s)", url));
                HttpResponse response = client.execute(post);

                int statusCode = response.getStatusLine().getStatusCode();
                // Any status code the helper does not accept is logged and becomes
                // SERVER_ERROR_CODE.
                if (ConnectionUtils.verifyRawResponseSuccess(statusCode)) {
                    LogSystem.getLogger().debug(String.format("message was successfully delivered (StatusCode=%s)", statusCode));
                    return true;
                }

                errorCode = SERVER_ERROR_CODE;
                LogSystem.getLogger().debug(String.format("message postage failed with a non-success HTTP status code (StatusCode=%s)", statusCode));
            } catch (ClientProtocolException ex) {
                errorCode = NETWORK_ERROR_CODE;
                LogSystem.getLogger().debug(String.format("a ClientProtocolException occurred while posting a message: %s", ex.getMessage()));
            } catch (SSLException ex) {
                errorCode = SECURE_CONNECTION_ERROR_CODE;
                LogSystem.getLogger().debug(String.format("an SSLException occurred while posting a message: %s", ex.getMessage()));
            } catch (IOException ex) {
                errorCode = NETWORK_ERROR_CODE;
                LogSystem.getLogger().debug(String.format("an IOException occurred while posting a message: %s", ex.getMessage()));
            } catch (Exception ex) {
                errorCode = GENERAL_ERROR_CODE;
                ErrorHandler.handleException(ex);
            }

            return false;
        }

        @Override
        protected void onPostExecute(Boolean didPostageSucceed) {
            // Runs on the UI thread. The Boolean is never null, because doInBackground returns
            // only the literals true or false.
            if (didPostageSucceed) {
                callback.onOperationSucceeded();
            } else {
                callback.onOperationFailed(errorCode);
            }
        }

    }

}

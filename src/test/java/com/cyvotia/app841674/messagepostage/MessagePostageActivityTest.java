/*
 * Drives the message posting screen end to end under Robolectric, from the drawer on the main
 * screen to the message the backend stores. open() clicks the drawer row, checks that the started
 * intent targets the posting activity with the backend message URL, and builds that activity from
 * the intent. attach() walks the attachment dialog's gallery choice and answers the picker with a
 * content URI whose stream the test supplies. outcome() reads the text of the latest alert dialog,
 * which both tests use to check the final notification. The backend records posted messages, so
 * the first test compares their count before and after the post.
 */
package com.cyvotia.app841674.messagepostage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.cyvotia.app841674.AppTestCase;
import com.cyvotia.app841674.R;
import com.cyvotia.app841674.UiExtra;
import com.cyvotia.app841674.activity.MainActivity;
import com.cyvotia.backend.BackendServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

public class MessagePostageActivityTest extends AppTestCase {

    /** Picks "Contact" in the drawer and starts the screen it asks for. */
    private MessagePostageActivity open() {
        MainActivity main = startMain();
        ListView sections = (ListView) main.findViewById(R.id.section_list);
        // Position 3 and id 3 select the fourth row; the asserts below tie that row to the posting
        // screen and its URL.
        sections.performItemClick(null, 3, 3);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MessagePostageActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://localhost:18841/message", intent.getStringExtra(UiExtra.URL));
        return start(Robolectric.buildActivity(MessagePostageActivity.class, intent));
    }

    /** Chooses the gallery in the attachment dialog and delivers a picture read from in. */
    private static void attach(MessagePostageActivity activity, InputStream in) {
        activity.findViewById(R.id.message_postage_activity_attachment_button).performClick();
        // Item 1 is the second choice of the dialog; the assert on ACTION_GET_CONTENT below checks
        // that it is the gallery picker.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
        Uri uri = Uri.parse("content://media/external/images/media/7");
        // The URI is only a key: registering the stream under it makes the activity's content
        // resolver hand back in when the picked URI is opened.
        shadowOf(activity.getContentResolver()).registerInputStream(uri, in);
        // Delivers RESULT_OK with the URI as data to the activity, as if the user had picked that
        // picture.
        shadow.receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(uri));
        // Runs the work queued on the main looper, so the indicator or the error dialog is in
        // place before the caller asserts.
        shadowOf(activity.getMainLooper()).idle();
    }

    private static String outcome() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Requiring a showing dialog keeps an earlier, dismissed dialog from passing as the
        // outcome.
        assertTrue(dialog.isShowing());
        return shadowOf(dialog).getMessage().toString();
    }

    @Test
    public void postsTextAndPicture() {
        MessagePostageActivity activity = open();
        View submit = activity.findViewById(R.id.message_postage_activity_submission_button);
        EditText text = (EditText) activity.findViewById(R.id.message_postage_activity_text_editor);
        // Submit stays disabled while the text is empty and is enabled as soon as text is typed.
        assertFalse(submit.isEnabled());
        text.setText("Hello");
        assertTrue(submit.isEnabled());
        // Five arbitrary bytes; the backend must receive exactly these, which the byte-for-byte
        // assert below checks.
        byte[] picture = { (byte) 0xFF, (byte) 0xD8, 1, 2, 3 };
        attach(activity, new ByteArrayInputStream(picture));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.message_postage_activity_attachment_indicator).getVisibility());
        int before = backend.messages.size();
        submit.performClick();
        // The condition turns true once the latest dialog is no longer the ProgressDialog, which
        // is when the post has ended and its outcome dialog has replaced it.
        settle(new Callable<Boolean>() {
            public Boolean call() {
                return !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);
            }
        });
        assertEquals(activity.getString(R.string.message_postage_activity_success_notification), outcome());
        assertEquals(before + 1, backend.messages.size());
        // The new message is read at index before, so it must have been appended after the ones
        // already stored.
        BackendServer.Message message = backend.messages.get(before);
        assertEquals("Hello", message.text);
        assertArrayEquals(picture, message.picture);
        // A successful post clears the text field.
        assertEquals("", text.getText().toString());
    }

    @Test
    public void unreadablePictureShowsAbsenceError() {
        MessagePostageActivity activity = open();
        // The stream throws on its first read, so the picture can never be loaded.
        attach(activity, new InputStream() {
            public int read() throws IOException {
                throw new IOException("unreadable");
            }
        });
        assertEquals(activity.getString(R.string.message_postage_activity_attachment_picture_absense_error_notification), outcome());
        // The attachment indicator stays GONE when loading fails, so no picture is sent.
        assertEquals(View.GONE, activity.findViewById(R.id.message_postage_activity_attachment_indicator).getVisibility());
    }
}

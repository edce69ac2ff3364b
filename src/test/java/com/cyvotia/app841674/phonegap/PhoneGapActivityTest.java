/*
 * Opens the third drawer entry and checks that it starts PhoneGapActivity for the "About" section.
 * It then builds that activity and checks that its WebView loaded the page bundled under www in
 * the assets. Last, it checks that choosing a section on that screen finishes the activity with
 * RESULT_FIRST_USER.
 */
package com.cyvotia.app841674.phonegap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.cyvotia.app841674.AppTestCase;
import com.cyvotia.app841674.R;
import com.cyvotia.app841674.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PhoneGapActivityTest extends AppTestCase {

    @Test
    public void htmlSectionLoadsItsWwwPage() throws Exception {
        MainActivity main = startMain();
        ((ListView) main.findViewById(R.id.section_list)).performItemClick(null, 2, 2);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(PhoneGapActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("About", intent.getStringExtra("section"));

        PhoneGapActivity page = start(Robolectric.buildActivity(PhoneGapActivity.class, intent));
        // The WebView is taken as the first child of the content root, where the activity places
        // it.
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        String path = "www/8f7f4c1ce7a4f933663d10543562b096/index.html";
        assertEquals("file:///android_asset/" + path, shadowOf(web).getLastLoadedUrl());
        // Opening the asset throws if no file exists at the loaded path, so the URL cannot point
        // at a missing page.
        page.getAssets().open(path).close();

        // a section chosen on the PhoneGap screen, the first one too, is told apart from Back
        new PhoneGapSectionOnClickListener(page, null).onItemClick(null, null, 0, 0);
        // RESULT_FIRST_USER differs from RESULT_CANCELED, which an activity finished by Back
        // without a result reports.
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(page).getResultCode());
        assertTrue(page.isFinishing());
    }
}

/*
 * Checks the first screen after launch against the backend's data: the live title, four sections
 * and three feed entries under News. It also checks that AudioService was the first service
 * started.
 */
package com.cyvotia.app841674;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import com.cyvotia.app841674.activity.MainActivity;
import com.cyvotia.app841674.media.audio.AudioService;

import org.junit.Test;

public class StartTest extends AppTestCase {

    @Test
    public void startsOnHomeSectionWithLiveConfigAndAudioService() {
        MainActivity main = startMain();
        assertEquals("CyvoTia News Live", ((TextView) main.findViewById(R.id.titletext)).getText().toString());
        assertEquals(4, ((ListView) main.findViewById(R.id.section_list)).getAdapter().getCount());
        assertEquals(3, ((ListView) main.findViewById(R.id.feedview)).getAdapter().getCount());
        assertEquals("News", ((TextView) main.findViewById(R.id.slider_text)).getText().toString());
        // getNextStartedService takes from the queue of started services, so this sees the first
        // one the activity started.
        assertEquals(AudioService.class.getName(), shadowOf(main).getNextStartedService().getComponent().getClassName());
    }
}

/*
 * Checks the about screen built by FeedbackActivity: its description text and centring, then each
 * entry of the provider list. For each entry it reads the title from the entry's last child and
 * clicks it to capture the intent it starts. The first entry must start nothing. The others must
 * open an email draft with a prefilled body, a store page, a web page and a privacy page.
 */
package dev.galrolor.gts_watchface;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {
    @Test
    public void aboutPageShowsCentredDescriptionAndItsItemsOpenTheirTargets() throws Exception {
        TestData.useFaces();
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        TextView description = activity.findViewById(R.id.description);
        assertEquals(activity.getString(R.string.about_text), description.getText().toString());
        assertEquals(Gravity.CENTER, description.getGravity());

        ViewGroup items = activity.findViewById(R.id.about_providers);
        List<String> titles = new ArrayList<>();
        List<Intent> opened = new ArrayList<>();
        // Only even positions are read as entries; odd children are skipped.
        for (int i = 0; i < items.getChildCount(); i += 2) {
            ViewGroup item = (ViewGroup) items.getChildAt(i);
            titles.add(((TextView) item.getChildAt(item.getChildCount() - 1)).getText().toString());
            item.performClick();
            // getNextStartedActivity consumes the intent, so each slot holds only what that one
            // click started, or null.
            opened.add(shadowOf(activity).getNextStartedActivity());
        }
        assertEquals(Arrays.asList("Version 2.9.3", "Contact us", "Rate us on the Play Store",
                "Visit our website", "Privacy policy"), titles);
        assertNull(opened.get(0));
        Intent mail = opened.get(1);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        assertArrayEquals(new String[]{"support@watchfaces.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        // The body must match exactly, including its four leading newlines before the note and
        // version line.
        assertEquals("\n\n\n\nPlease keep the lines below:\nGTS v2.9.3", mail.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("market://details?id=com.example.gts_watchface", opened.get(2).getDataString());
        assertEquals("https://watchfaces.example/", opened.get(3).getDataString());
        assertEquals("https://watchfaces.example/miband4-pp", opened.get(4).getDataString());
    }
}

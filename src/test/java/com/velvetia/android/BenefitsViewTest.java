/*
 * Checks that the benefits screen lists one row for each paragraph of the BENEFITS_TEXT string.
 */
package com.velvetia.android;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BenefitsViewTest {
    @After
    public void tearDown() {
        TestServer.end();
    }

    @Test
    public void showsOneRowPerBenefitLine() {
        BenefitsView view = TestServer.open(BenefitsView.class, null).get();
        ListView list = view.findViewById(R.id.benefits_list_view);
        // Paragraphs are split on a blank line, so "a\n\nb" means two rows.
        String[] lines = view.getString(R.string.BENEFITS_TEXT).split("\n\n");
        assertEquals(lines.length, list.getAdapter().getCount());
    }
}

package com.velvetia.android;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BenefitsViewTest {
    @Test
    public void showsOneRowPerBenefitLine() {
        BenefitsView view = Robolectric.setupActivity(BenefitsView.class);
        ListView list = view.findViewById(R.id.benefits_list_view);
        String[] lines = view.getString(R.string.BENEFITS_TEXT).split("\n\n");
        assertEquals(lines.length, list.getAdapter().getCount());
    }
}

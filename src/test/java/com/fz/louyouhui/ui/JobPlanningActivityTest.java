/*
 * Opens the job-planning screen with no server or user set up and checks only that the shared top
 * bar shows the title 职位规划.
 */
package com.fz.louyouhui.ui;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.fz.louyouhui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JobPlanningActivityTest {

    @Test
    public void showsThePageUnderItsTitle() {
        JobPlanningActivity screen = Robolectric.buildActivity(JobPlanningActivity.class).setup().get();
        assertEquals("职位规划", ((TextView) screen.findViewById(R.id.top_center_label)).getText().toString());
    }
}

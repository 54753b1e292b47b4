/*
 * Checks the activity search screen two ways: by tapping the first preset key in the grid, and by
 * typing a word and pressing the top-right panel. Each step waits through StandInServer.await
 * until the adapters reach the counts that the server data gives.
 */
package com.fz.louyouhui.ui;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.StandInServer;
import com.fz.louyouhui.elements.ActElement;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Searching the building's activities, opened from the activities' header. */
@RunWith(RobolectricTestRunner.class)
public class SearchActActivityTest {

    @Before
    public void serverRuns() {
        StandInServer.requireRunning();
    }

    @Test
    public void findsByPresetKeyAndByTypedWord() {
        Activities.signIn("1504", "10");
        SearchActActivity screen = Robolectric.buildActivity(SearchActActivity.class).setup().get();
        GridView keys = (GridView) screen.findViewById(R.id.grid_search_str);
        // The preset keys load from the server, and four are expected before one is tapped.
        StandInServer.await(() -> keys.getAdapter().getCount() == 4);
        ListView found = (ListView) screen.findViewById(R.id.list_search_act);
        // Position 0 is the first preset key; its results fill the found list.
        keys.performItemClick(null, 0, 0);
        StandInServer.await(() -> found.getAdapter().getCount() == 1);
        assertEquals("周末羽毛球友谊赛", ((ActElement) found.getAdapter().getItem(0)).getActTitle());

        ((EditText) screen.findViewById(R.id.search_edit)).setText("瑜伽");
        // The top-right panel starts a search with the typed text, which replaces the preset key's
        // results.
        screen.findViewById(R.id.top_otherright_panel).performClick();
        StandInServer.await(() -> found.getAdapter().getCount() == 1
                && "楼顶瑜伽晨练".equals(((ActElement) found.getAdapter().getItem(0)).getActTitle()));
    }
}

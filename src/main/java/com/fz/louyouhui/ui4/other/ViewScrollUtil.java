package com.fz.louyouhui.ui4.other;

import android.view.View;
import android.widget.ListView;

/**
 * Reads how far a list has scrolled, for the feed's header that zooms while the list is pulled.
 */
public class ViewScrollUtil {

    public interface ScrollGeter {
        int getScrollY();
    }

    /** The list's scroll offset in pixels: the rows above the first visible one plus the part of it scrolled off. */
    public static ScrollGeter getScrollGeter(final ListView listView) {
        return new ScrollGeter() {
            @Override
            public int getScrollY() {
                View first = listView.getChildAt(0);
                if (first == null) {
                    return 0;
                }
                return listView.getFirstVisiblePosition() * first.getHeight() - first.getTop();
            }
        };
    }
}

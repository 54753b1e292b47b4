package com.fz.louyouhui.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Finds the view that shows a text, as a person finds a button by its label. */
final class ViewGroupFinder {

    private ViewGroupFinder() {
    }

    static View text(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && text.contentEquals(((TextView) child).getText())) return child;
            if (child instanceof ViewGroup) {
                View found = text((ViewGroup) child, text);
                if (found != null) return found;
            }
        }
        return null;
    }
}

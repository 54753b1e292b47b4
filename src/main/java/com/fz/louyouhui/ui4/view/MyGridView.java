package com.fz.louyouhui.ui4.view;

import android.content.Context;
import android.util.AttributeSet;

import com.fz.louyouhui.ui.view.NoScrollGridView;

/**
 * The picture grid inside a feed row: as tall as all its cells, so the row's list scrolls it.
 */
public class MyGridView extends NoScrollGridView {

    public MyGridView(Context context) {
        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

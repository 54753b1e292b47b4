/*
 * Base for a stroke drawn on a canvas: subclasses grow it through onMove and render it with
 * onDraw, sharing start and stop points, color and size as protected state.
 */
package com.fz.louyouhui.ui4.yunxin.about.rts.doodle.action;

import android.graphics.Canvas;
import android.graphics.Color;

public abstract class Action {

    protected float startX;

    protected float startY;

    protected float stopX;

    protected float stopY;
    protected int color = Color.BLACK;
    protected int size;

    Action(float startX, float startY, int color, int size) {
        // Start and stop begin at the same point, so a stroke that never moves covers zero length.
        this.startX = this.stopX = startX;
        this.startY = this.stopY = startY;
        this.color = color;
        this.size = size;
    }

    public boolean isSequentialAction() {
        return false;
    }


    public abstract void onMove(float x, float y);

    public void onStart(Canvas canvas) {
    }

    public abstract void onDraw(Canvas canvas);


}

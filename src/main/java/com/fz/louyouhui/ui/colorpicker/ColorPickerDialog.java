package com.fz.louyouhui.ui.colorpicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Picks the colour of the text that the rich editor writes next: a row of swatches, the first of them the colour
 * the dialog was made with (the editor's plain colour). A tap hands the colour to the listener and closes.
 */
public class ColorPickerDialog extends Dialog {

    public interface OnColorChangedListener {
        void onColorChanged(int color);
    }

    private final int initialColor;
    private OnColorChangedListener listener;

    public ColorPickerDialog(Context context, int initialColor) {
        super(context);
        this.initialColor = initialColor;
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("字体颜色");
        int[] colors = {initialColor, Color.BLACK, 0xffe64a3a, 0xffff9800, 0xff2bb24c, 0xff3a8ee6, 0xff9c27b0};
        LinearLayout row = new LinearLayout(getContext());
        int side = (int) (40 * getContext().getResources().getDisplayMetrics().density);
        for (final int color : colors) {
            View swatch = new View(getContext());
            swatch.setBackgroundColor(color);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(side, side);
            lp.setMargins(side / 8, side / 8, side / 8, side / 8);
            row.addView(swatch, lp);
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onColorChanged(color);
                    }
                    dismiss();
                }
            });
        }
        setContentView(row);
    }
}

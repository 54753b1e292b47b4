package com.fz.louyouhui.ui.view;

import android.text.SpanWatcher;

/**
 * Told by a RichTextStringBuilder of each edit, before and after it: text composed over a range, inserted inside,
 * appended at the end, deleted, and every replace as such; and of its spans.
 */
public interface RichTextWatcher extends SpanWatcher {

    void onBeforeCompose(int start, int end, CharSequence repText, int repStart, int repEnd);

    void onAfterCompose(int start, int end, CharSequence repText, int repStart, int repEnd);

    void onBeforeInsert(int position, CharSequence repText, int repStart, int repEnd);

    void onAfterInsert(int position, CharSequence repText, int repStart, int repEnd);

    void onBeforeAppend(int position, CharSequence repText, int repStart, int repEnd);

    void onAfterAppend(int position, CharSequence repText, int repStart, int repEnd);

    void onBeforeDelete(int start, int end);

    void onAfterDelete(int start, int end);

    void onTextActionCursorMove(int position);

    void beforeReplace(int start, int end, CharSequence repText, int repStart, int repEnd);

    void afterReplace(int start, int end, CharSequence repText, int repStart, int repEnd);
}

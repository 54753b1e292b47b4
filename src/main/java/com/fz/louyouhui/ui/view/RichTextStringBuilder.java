package com.fz.louyouhui.ui.view;

import android.text.SpannableStringBuilder;

/**
 * The editable text of a rich text editor: each edit tells the watcher what kind it is (insert inside, append at
 * the end, delete, or compose over a range) before and after it happens, so the editor can style new text.
 */
public class RichTextStringBuilder extends SpannableStringBuilder {

    private final RichTextWatcher watcher;

    public RichTextStringBuilder(CharSequence source, RichTextWatcher watcher) {
        super(source);
        this.watcher = watcher;
    }

    @Override
    public SpannableStringBuilder replace(int start, int end, CharSequence tb, int tbstart, int tbend) {
        if (watcher == null) {
            return super.replace(start, end, tb, tbstart, tbend);
        }
        boolean append = start == end && start == length();
        boolean insert = start == end && !append;
        boolean delete = start < end && tbstart == tbend;
        watcher.beforeReplace(start, end, tb, tbstart, tbend);
        if (append) {
            watcher.onBeforeAppend(start, tb, tbstart, tbend);
        } else if (insert) {
            watcher.onBeforeInsert(start, tb, tbstart, tbend);
        } else if (delete) {
            watcher.onBeforeDelete(start, end);
        } else {
            watcher.onBeforeCompose(start, end, tb, tbstart, tbend);
        }
        super.replace(start, end, tb, tbstart, tbend);
        if (append) {
            watcher.onAfterAppend(start, tb, tbstart, tbend);
        } else if (insert) {
            watcher.onAfterInsert(start, tb, tbstart, tbend);
        } else if (delete) {
            watcher.onAfterDelete(start, end);
        } else {
            watcher.onAfterCompose(start, end, tb, tbstart, tbend);
        }
        watcher.afterReplace(start, end, tb, tbstart, tbend);
        return this;
    }
}

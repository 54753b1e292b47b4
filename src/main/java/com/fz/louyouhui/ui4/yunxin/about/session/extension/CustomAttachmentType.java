package com.fz.louyouhui.ui4.yunxin.about.session.extension;

/**
 * The kinds of the app's own message attachments.
 */
public interface CustomAttachmentType {
    int SnapChat = 1;
}

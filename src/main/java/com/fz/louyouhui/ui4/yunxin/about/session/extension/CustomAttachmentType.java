package com.fz.louyouhui.ui4.yunxin.about.session.extension;

/**
 * These codes are passed to CustomAttachParser.packData as the attachment type, so each value must
 * stay unique.
 */
public interface CustomAttachmentType {

    int Guess = 1;      // 猜拳
    int SnapChat = 2;   // 阅后即焚
    int Sticker = 3;    // 贴图
    int RTS = 4;        // 白板

}

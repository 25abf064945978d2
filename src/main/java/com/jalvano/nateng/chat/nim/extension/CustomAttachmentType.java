package com.jalvano.nateng.chat.nim.extension;

/**---------------------------------------------------
 * 自定义消息类型
 * --------------------------------------------------
 */
public interface CustomAttachmentType {
    // 猜拳
    int Guess = 1;

    // 阅后即焚
    int SnapChat = 2;

    // 表情
    int Sticker = 3;

    // RTS
    int RTS = 4;

    // 红包
    int RedPacket = 5;

    // 已开红包
    int OpenedRedPacket = 6;
}

/*
 * Integer codes that name each custom message attachment subtype.
 */
package com.gl365.android.merchant.nimpag.extension;

/**
 * 自定义消息子类型
 */
public interface CustomAttachmentType {
    int Guess = 1;
    int SnapChat = 2;
    int Sticker = 3;
    int RTS = 4;
}

/*
 * Rock-paper-scissors attachment: the choice is drawn at random when the object is built and is
 * sent as its number inside the custom envelope.
 */
package com.gl365.android.merchant.nimpag.extension;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import java.util.Random;

/**
 * 猜拳消息：发送时随机出石头、剪刀或布。
 */
public class GuessAttachment implements MsgAttachment {

    public enum Guess {
        Shitou(1, "石头"), Jiandao(2, "剪刀"), Bu(3, "布");

        private final int value;
        private final String desc;

        Guess(int value, String desc) {
            this.value = value;
            this.desc = desc;
        }

        public String getDesc() {
            return desc;
        }
    }

    /**
     * Uniform index 0 to 2, fixed for this object's life, so every toJson call sends the same
     * choice.
     */
    private final Guess value = Guess.values()[new Random().nextInt(Guess.values().length)];

    public Guess getValue() {
        return value;
    }

    @Override
    public String toJson(boolean send) {
        JSONObject data = new JSONObject();
        // Sends the number 1, 2 or 3, not the name: Jiandao goes out as value 2.
        data.put("value", value.value);
        return CustomAttachParser.packData(CustomAttachmentType.Guess, data);
    }
}

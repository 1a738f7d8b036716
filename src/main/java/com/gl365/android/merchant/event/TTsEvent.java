/*
 * Event object carrying text for speech; the text stays null until set.
 */
package com.gl365.android.merchant.event;

public class TTsEvent {
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}

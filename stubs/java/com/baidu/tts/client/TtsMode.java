/* Stand-in for Baidu TTS (speech engine, outside code not served by a registry): the synthesis mode. Only the members this project calls. */
package com.baidu.tts.client;

public enum TtsMode {
    ONLINE
}

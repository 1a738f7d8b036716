/* Stand-in for Baidu TTS (speech engine, outside code not served by a registry): the result of an auth check, always successful. Only the members this project calls. */
package com.baidu.tts.auth;

public class AuthInfo {
    private final boolean success;

    public AuthInfo(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}

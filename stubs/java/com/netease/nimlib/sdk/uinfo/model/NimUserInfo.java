/* Stand-in for the NetEase NIM SDK (outside code, not served by a registry): only the members this project calls. */
package com.netease.nimlib.sdk.uinfo.model;

/** A NIM user's profile (no member is read by this project). */
public interface NimUserInfo {
}

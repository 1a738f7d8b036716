/* Stand-in for the NetEase NIM SDK (outside code, not served by a registry): only the members this project calls. */
package com.netease.nimlib.sdk;

/** Status-bar notification settings handed to NIMClient.updateStatusBarNotificationConfig; no settings are read. */
public class StatusBarNotificationConfig {
}

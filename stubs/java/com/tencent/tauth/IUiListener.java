/* Stand-in for the Tencent QQ SDK (share/sign-in service, outside code not served by a registry): the listener type of a QQ request; this project passes none, and the stand-in never reports. Only the members this project calls. */
package com.tencent.tauth;

public interface IUiListener {
}

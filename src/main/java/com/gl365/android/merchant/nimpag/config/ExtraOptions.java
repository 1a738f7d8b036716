/*
 * Holds a provide hook for extra UIKit options, and its body does nothing.
 */
package com.gl365.android.merchant.nimpag.config;

// UIKit其他组件的配置
public class ExtraOptions {
    public static void provide() {
    }

}

/*
 * Holds one custom permission name as a compile-time constant string.
 */
package com.gl365.android.merchant;

public final class Manifest {
    public static final class permission {
        public static final String RECEIVE_MSG="com.gl365.android.merchant.permission.RECEIVE_MSG";
    }
}

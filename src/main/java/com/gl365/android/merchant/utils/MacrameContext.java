/*
 * Declares an empty class with no fields, methods or constructors of its own.
 */
package com.gl365.android.merchant.utils;

public class MacrameContext {
}

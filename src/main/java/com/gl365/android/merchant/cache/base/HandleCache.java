package com.gl365.android.merchant.cache.base;

/**
 * Base of the classes that hold static caches (e.g. SelectCityCache).
 */
public class HandleCache {
}

/*
 * No-op Cache: store and update do nothing and read always returns null.
 */
package com.gl365.android.merchant.cache.base;

public class BaseCache<T> implements Cache<T> {

    @Override
    public void store(String content) {

    }

    @Override
    public T read() {
        return null;
    }

    @Override
    public void update() {

    }
}

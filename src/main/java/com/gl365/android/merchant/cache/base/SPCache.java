package com.gl365.android.merchant.cache.base;

import android.content.Context;

import com.gl365.android.merchant.GLApplication;

/**
 * A cache kept as one string in the SharedPreferences file GL_CACHE under getKey(); read() gives
 * parse() of the stored string, or null when nothing is stored.
 */
public abstract class SPCache<T> extends BaseCache<T> {

    protected abstract String getKey();

    public abstract T parse(String content);

    @Override
    public void store(String content) {
        GLApplication.getInstance().getSharedPreferences(GL_CACHE, Context.MODE_PRIVATE).edit()
                .putString(getKey(), content).apply();
    }

    @Override
    public T read() {
        String content = GLApplication.getInstance().getSharedPreferences(GL_CACHE, Context.MODE_PRIVATE)
                .getString(getKey(), null);
        return content == null ? null : parse(content);
    }
}

/*
 * Contract for a cache that is stored as text and read back typed.
 */
package com.gl365.android.merchant.cache.base;

public interface Cache<T> {

    String GL_CACHE = "gl_shared_cache";


    void store(String content);

    T read();

    void update();

}

/*
 * Hands out service objects by interface: ActionService yields a new ActionServiceImpl on each
 * call, and any other class yields null.
 */
package com.gl365.android.merchant.manager;

import com.gl365.android.merchant.service.ActionService;
import com.gl365.android.merchant.service.ActionServiceImpl;

public class ServiceManager {

    public static <T> T getService(Class<T> clazz)
    {
        T result = null;
        if (clazz == ActionService.class) {
            result = (T) new ActionServiceImpl();
        }
        return result;
    }
}

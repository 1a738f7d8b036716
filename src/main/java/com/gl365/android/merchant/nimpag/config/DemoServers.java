/*
 * Chooses the demo API base address according to the configured server environment.
 */
package com.gl365.android.merchant.nimpag.config;

public class DemoServers {

    private static final String API_SERVER = "https://app.netease.im/api/"; // demo server正式环境地址
    private static final String API_SERVER_TEST = "https://apptest.netease.im/api/"; // demo server测试环境地址

    /**
     * Returns the test address only when ServerConfig reports TEST; with ServerEnvs.SERVER set to
     * REL it returns the release address.
     */
    public static final String apiServer() {
        if (ServerConfig.testServer()) {
            return API_SERVER_TEST;
        } else {
            return API_SERVER;
        }
    }

}

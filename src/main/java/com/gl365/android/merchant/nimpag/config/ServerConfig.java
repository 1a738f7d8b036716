/*
 * Defines the server environments and reports whether the configured one is TEST.
 */
package com.gl365.android.merchant.nimpag.config;

// 多个开发环境的配置
final class ServerConfig {

    /**
     * 测试环境判断
     */
    public static boolean testServer() {
        // Compares against the single constant in ServerEnvs, so changing that field switches this
        // result.
        return ServerEnvs.SERVER == ServerEnv.TEST;
    }

    /**
     * 开发服务器环境
     */
    public enum ServerEnv {
        TEST("t"), PRE_REL("p"), REL("r");

        ServerEnv(String tag) {
            this.tag = tag;
        }

        String tag;
    }

}

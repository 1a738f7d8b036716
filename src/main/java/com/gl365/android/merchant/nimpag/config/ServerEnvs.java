package com.gl365.android.merchant.nimpag.config;

// 当前Demo的服务器环境
final class ServerEnvs {

    /**
     * 这里决定了云信提供Demo服务的环境。默认为正式环境。
     * 修改Demo的服务器的环境通过修改此字段就可以了。
     */
    static final ServerConfig.ServerEnv SERVER = ServerConfig.ServerEnv.REL;

}

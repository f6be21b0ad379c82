/*
 * Holds the request base URL, overridable through the policy.baseUrl system property, and two
 * relative endpoint paths.
 */
package com.talvifen.zh.sh.entity;

/**
 *  api接口配置
 */
public class ApiConfig {

    public static final String baseUrl = System.getProperty("policy.baseUrl", "http://203.0.113.10/m/");

    /**
     *  协议数据
     */
    public static final String getPolicy = "api/getPolicy";

    /**
     *  根据名称获取配置
     */
    public static final String queryConfigByKey = "api/queryConfigByKey";

}

package com.valdevia.saas.jni;

import unnamed.ImagePathConfig;

/**
 * SaaS 页面地址前缀：应用自身 scheme 打开的页面（path 参数为页面路径）
 */
public final class SaasConfig {

    public static String getPageUrlPrefix() {
        return ImagePathConfig.getScheme() + "://";
    }
}

package com.briretec.inspect.route.config;

import androidx.annotation.Nullable;

import com.briretec.client.config.provider.ConfigHelper;
import com.briretec.router.core.util.RouteUtil;

import java.util.Map;

/**
 * Native route configuration, delivered as config ah_router_config/router_native_config: a JSON
 * object from route path (without "/native") to {@link RouteConfigData}.
 */
public class RouteConfig {

    private RouteConfig() {
    }

    @Nullable
    public static RouteConfigData getConfig(String routePath) {
        Map<String, RouteConfigData> configs = RouteUtil.safeParseMap(
                ConfigHelper.getConfig("ah_router_config", "router_native_config"), RouteConfigData.class);
        return configs == null ? null : configs.get(routePath);
    }
}

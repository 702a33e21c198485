/*
 * Reads the current user's id, nickname, head URL and extension map from the IUserInfoProvider
 * registered in AHProviderContainer, looking the provider up again on every call. Each getter
 * returns null when no provider is registered, so callers cannot tell that case apart from a
 * provider that returns null.
 */
package com.briretec.client.config.provider;

import com.briretec.client.config.AHProviderContainer;

import java.util.Map;

public class UserInfoHelper {

    public static String getUserId() {
        // Exceptions thrown by the provider are not caught here, unlike in UTHelper.
        IUserInfoProvider provider = AHProviderContainer.getInstance().get(IUserInfoProvider.class);
        if (provider != null) {
            return provider.getUserId();
        }
        return null;
    }

    public static String getNickname() {
        IUserInfoProvider provider = AHProviderContainer.getInstance().get(IUserInfoProvider.class);
        if (provider != null) {
            return provider.getNickname();
        }
        return null;
    }

    public static String getHeadUrl() {
        IUserInfoProvider provider = AHProviderContainer.getInstance().get(IUserInfoProvider.class);
        if (provider != null) {
            return provider.getHeadUrl();
        }
        return null;
    }

    public static Map<String,String> getExtensions() {
        IUserInfoProvider provider = AHProviderContainer.getInstance().get(IUserInfoProvider.class);
        if (provider != null) {
            return provider.getExtensions();
        }
        return null;
    }
}

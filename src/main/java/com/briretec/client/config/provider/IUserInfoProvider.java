/*
 * Exposes the current user's id, nickname, head image URL and a map of extra fields.
 */
package com.briretec.client.config.provider;

import java.util.Map;

/**
 * 当前用户信息
 */
public interface IUserInfoProvider {

    String getUserId();

    String getNickname();

    String getHeadUrl();

    Map<String, String> getExtensions();
}

package com.briretec.client.privacy.eventbus;

/**
 * 用户同意隐私政策
 */
public class PrivacyAgreeEvent {
}

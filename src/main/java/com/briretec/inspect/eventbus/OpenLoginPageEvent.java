package com.briretec.inspect.eventbus;

/**
 * 启动流程打开了登录选择页
 */
public class OpenLoginPageEvent {
}

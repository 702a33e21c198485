package com.taobao.selvodor.im;

/**
 * The app's message helper that ImHelper holds for the message pages.
 */
public interface IMessageHelper {
}

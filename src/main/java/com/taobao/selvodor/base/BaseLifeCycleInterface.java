/*
 * Listener callback for BaseLifeCycleExpansion; a true result makes its doAction return true.
 */
package com.taobao.selvodor.base;

/**
 * 放一些分发或控制需要处理的函数
 */
public interface BaseLifeCycleInterface {
public boolean doAction(Object... arg);
}

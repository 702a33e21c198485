package com.taobao.selvodor;

/**
 * EventBus事件的基类
 */
public class SelvodorEvent {
}

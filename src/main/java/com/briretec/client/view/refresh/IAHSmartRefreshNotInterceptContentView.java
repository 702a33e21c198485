package com.briretec.client.view.refresh;

/**
 * 标记接口：实现它的子视图在判断能否下拉刷新时被跳过
 */
public interface IAHSmartRefreshNotInterceptContentView {
}

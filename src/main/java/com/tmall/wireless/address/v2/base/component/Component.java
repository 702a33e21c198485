package com.tmall.wireless.address.v2.base.component;

/**
 * 抽象出一个用于布置解析展示数据的组件
 *
 */
public class Component implements Identification {

}

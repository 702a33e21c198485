package com.tmall.wireless.address.v2.base.component;

/**
 * 自定义的扩展，用于展示各个业务方自己扩展的视图
 * @T 自定义的数据实体
 *
 */
public abstract class CustomComponent<T> extends Component {

}

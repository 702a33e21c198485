package com.tmall.wireless.address.v2.decorator;

import java.util.List;

/**
 * One layer that turns a list of data into its decorated form.
 */
public interface Decorator<T> {

    List<T> decor(List<T> data);
}

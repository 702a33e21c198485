package com.tmall.wireless.address.v2.base.component;

/**
 * Tag Interface
 *
 */
public interface Identification {

}

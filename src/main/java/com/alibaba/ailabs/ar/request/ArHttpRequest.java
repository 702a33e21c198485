/*
 * Marker interface with no methods, implemented by the request classes.
 */
package com.alibaba.ailabs.ar.request;

public interface ArHttpRequest {
}

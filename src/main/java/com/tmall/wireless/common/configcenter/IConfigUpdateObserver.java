/*
 * Empty interface; TMConfigCenterManager keeps a list of these observers.
 */
package com.tmall.wireless.common.configcenter;

public interface IConfigUpdateObserver {
}

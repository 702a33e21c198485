/*
 * Declares an empty interface with no methods, so implementing it adds no behavior.
 */
package com.alibaba.ailabs.ar.camera;

public interface CamOpenOverCallback {
}

/*
 * Request type with no fields or methods beyond implementing ArHttpRequest.
 */
package com.alibaba.ailabs.ar.request;

public class QuitRequest implements ArHttpRequest {
}

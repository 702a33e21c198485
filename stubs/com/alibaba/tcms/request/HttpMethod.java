/* Stand-in for the TCMS push SDK's HTTP method (outside code). */
package com.alibaba.tcms.request;

public enum HttpMethod {
    GET, POST
}

/* Stand-in for the Tmall net bus (outside code): the base of a core-net request. Nothing sends one
 * in this app. */
package com.tmall.wireless.netbus.gate.corenet;

public class TMNetCorenetBaseRequest {
}

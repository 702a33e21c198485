/* Stand-in for the Alipay MSP cashier SDK (outside code, a billing service): the template engine's RPC channel to the cashier server. */
package com.alipay.alipay.android.app.rpc;

public interface TemplateRpcService {
}

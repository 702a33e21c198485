/* Stand-in for the Alipay MSP cashier SDK (outside code, a billing service): the template engine's RPC channel; there is no cashier server to reach. */
package com.alipay.android.app.template;

import com.alipay.alipay.android.app.rpc.TemplateRpcService;

public class TemplateRpcServiceImpl implements TemplateRpcService {
}

/*
 * Lets callers attach a FlutterBridgeBus.OnFlutterBridgeEvent listener to a named event; removal
 * takes only the listener, with no event name.
 */
package com.briretec.client.config.provider;

import com.briretec.client.uitils.FlutterBridgeBus;

/**
 * Flutter 事件桥，由业务注册到 AHProviderContainer
 */
public interface IFlutterBridgeProvider {

    void addEventListener(String eventName, FlutterBridgeBus.OnFlutterBridgeEvent event);

    void removeEventListener(FlutterBridgeBus.OnFlutterBridgeEvent event);
}

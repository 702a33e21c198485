/*
 * Singleton that passes Flutter bridge event listener registration and removal to the
 * IFlutterBridgeProvider looked up from AHProviderContainer on every call; it holds no listener
 * state of its own.
 */
package com.briretec.client.uitils;

import com.briretec.client.config.AHProviderContainer;
import com.briretec.client.config.provider.IFlutterBridgeProvider;

import java.util.Map;

public class FlutterBridgeBus {

    public static FlutterBridgeBus getInstance() {
        return FlutterBridgeBusHolder.INSTANCE;
    }

    private FlutterBridgeBus() {

    }

    public void registerEventListener(String eventName, OnFlutterBridgeEvent event) {
        AHProviderContainer.getInstance().get(IFlutterBridgeProvider.class).addEventListener(eventName, event);
    }

    public void unregisterEventListener(OnFlutterBridgeEvent event) {
        AHProviderContainer.getInstance().get(IFlutterBridgeProvider.class).removeEventListener(event);
    }


    /**
     * Holder idiom: INSTANCE is created when this class is first initialized, on first access, so
     * the singleton is built lazily and the JVM's class initialization keeps that creation
     * thread-safe.
     */
    static class FlutterBridgeBusHolder {
        private static final FlutterBridgeBus INSTANCE = new FlutterBridgeBus();

        private FlutterBridgeBusHolder() {}
    }

    public interface OnFlutterBridgeEvent {
        boolean onEvent(String eventName, Map<String, String> params);
    }
}

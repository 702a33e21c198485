/*
 * Builds dynamic proxies whose calls all go to a handler of this type; the base invoke returns
 * null, so subclasses override it and can return super.invoke as their default result.
 */
package com.taobao.selvodor.autotest;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * 动态代理处理器
 */
public class AutoProxyInvocationHandler implements InvocationHandler {

    public static Object newInstance(Class[] interfaces, AutoProxyInvocationHandler handler){
        return Proxy.newProxyInstance(
                AutoProxyInvocationHandler.class.getClassLoader(),
                interfaces,
                handler);
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        return null;
    }
}

/*
 * Starts and stops an automated-test run in a class that is looked up by name at runtime, so no
 * compile-time reference to it is needed. startATT gets that class's singleton through its static
 * getInstance and builds a proxy of the callback interface whose calls are forwarded to an
 * ATTAdapterCallback. It then passes the request data and that proxy to the instance's startATT
 * method. destroy reaches the same singleton and calls its destroy method. Reflective failures in
 * both methods are caught and printed, so neither throws to its caller.
 */
package com.taobao.selvodor.autotest;

import java.lang.reflect.Method;

public class AutoTestWay {
    private static final String TAG = "AutoTestWay";

    /**
     * The proxy implements this interface, and it must be the exact last parameter type of the
     * target's startATT, or the lookup fails.
     */
    private static String autoInterfaceName = "com.taobao.alijk.att.IAutoCallback";

    private static String instanceName = "com.taobao.alijk.att.AutoInstance";

    private static String getInstanceMethodName = "getInstance";

    private static String CALL_BACK_METHOD_NAME = "onCallBack";

    private static String CALL_BACK_START_METHOD_NAME = "onStart";

    private static String CALL_BACK_FINISH_METHOD_NAME = "onFinish";

    private static String START_ATT = "startATT";

    public static  void startATT(String caseid,Object rpcRequest, Class rpcResultClass, Object[] args, final ATTAdapterCallback autoAdapterCallback){
        try{
            // Routes each call on the callback interface, by method name, to the matching adapter
            // method; any other name goes straight to the base handler.
            AutoProxyInvocationHandler handler = new AutoProxyInvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                    String methodName = method.getName();
                    if(methodName.equals(CALL_BACK_METHOD_NAME)){
                        if(args != null && args.length >0){
                            if(autoAdapterCallback != null && args != null && args.length > 2){
                                autoAdapterCallback.onCallBack((String) args[0],(String) args[1],args[2],(Object[]) args[3]);
                            }
                        }
                    }else if(methodName.equals(CALL_BACK_FINISH_METHOD_NAME)){
                        // Defaults used when onFinish arrives with fewer than two arguments: a
                        // count of 0 and a null message.
                        long caseCount = 0l;
                        String msg = null;
                        if(args != null && args.length >1){
                            // The first argument must be a boxed Long, or this cast throws.
                            caseCount = (Long) args[0];
                            msg = (String) args[1];
                        }
                        if(autoAdapterCallback != null){
                            autoAdapterCallback.onFinish(caseCount,msg);
                        }
                    }else if(methodName.equals(CALL_BACK_START_METHOD_NAME)){
                        String msg = null;
                        if(args != null && args.length >0){
                            msg = (String) args[0];
                        }
                        if(autoAdapterCallback != null){
                            autoAdapterCallback.onStart(msg);
                        }
                    }
                    // Every branch ends here, so each proxied call returns null from the base
                    // handler.
                    return super.invoke(proxy, method, args);
                }
            };
            Class atInstanceClazz = Class.forName(instanceName);
            Method instanceMethod = atInstanceClazz.getMethod(getInstanceMethodName);
            Object atInstance = instanceMethod.invoke(null);
            Class callBuckInterClazz =  Class.forName(autoInterfaceName);
            Object callBackProxy = AutoProxyInvocationHandler.newInstance(new Class[]{callBuckInterClazz},handler);
            // Matches only a method declared on the class itself, with exactly this parameter
            // order.
            Method startMethod = atInstanceClazz.getDeclaredMethod(START_ATT,new java.lang.Class[]{String.class,Object.class,Class.class,Object[].class,callBuckInterClazz});
            startMethod.invoke(atInstance,new java.lang.Object[]{caseid,rpcRequest,rpcResultClass,args,callBackProxy});
        }catch(Exception e){
           e.printStackTrace();
        } catch (Throwable e){
            e.printStackTrace();
        }

    }

    public static  void destroy(){
        try{
            Class atInstanceClazz = Class.forName(instanceName);
            Method instanceMethod = atInstanceClazz.getMethod(getInstanceMethodName);
            Object atInstance = instanceMethod.invoke(null);
            Method startMethod = atInstanceClazz.getDeclaredMethod("destroy");
            startMethod.invoke(atInstance);
        }catch(Exception e){
           e.printStackTrace();
        } catch (Throwable e){
            e.printStackTrace();
        }

    }
}

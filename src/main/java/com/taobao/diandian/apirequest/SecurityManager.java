/*
 * Keeps one instance, built by the private constructor when the nested holder class is first
 * initialized, along with two signing-type constants and a list of host names.
 */
package com.taobao.diandian.apirequest;

public class SecurityManager {
    public static final int TYPE_SIGN_MTOP = 0;
    public static final int TYPE_SIGN_TOP  = 1;

    private static class SingletonHolder {
        private static SecurityManager instance = new SecurityManager();
    }

    private String[] dnsName = {"api.m.shop.example", "s.m.shop.example", "api.s.m.shop.example"};

    private SecurityManager(){
    }

}

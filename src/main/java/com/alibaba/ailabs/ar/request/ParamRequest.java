/*
 * Request type whose private URL takes its time query value from the creation time in
 * milliseconds.
 */
package com.alibaba.ailabs.ar.request;

public class ParamRequest implements ArHttpRequest{
    public static String TAG=ParamRequest.class.getSimpleName();
    private String mUrl="https://g.alicdn.com/forest/assets/par/parconfig.txt?time="+ System.currentTimeMillis();
}

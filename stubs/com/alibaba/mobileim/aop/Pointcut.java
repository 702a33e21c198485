/* Stand-in for the OpenIM (WangXin) SDK (outside code, an IM service that is not rebuilt): the point where an app's customization is joined. */
package com.alibaba.mobileim.aop;

public class Pointcut {
}

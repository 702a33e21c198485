/*
 * Declares IEcodeProvider as an empty public interface with no methods.
 */
package com.taobao.diandian.apirequest;

public interface IEcodeProvider {
}

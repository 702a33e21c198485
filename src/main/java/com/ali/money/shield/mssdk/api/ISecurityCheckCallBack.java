/*
 * Declares no methods, so it acts purely as a type to implement.
 */
package com.ali.money.shield.mssdk.api;

public interface ISecurityCheckCallBack {
}

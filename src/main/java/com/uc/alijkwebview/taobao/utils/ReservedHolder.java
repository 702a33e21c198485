/*
 * Declares an empty final class with no fields or methods.
 */
package com.uc.alijkwebview.taobao.utils;

public final class ReservedHolder {
}

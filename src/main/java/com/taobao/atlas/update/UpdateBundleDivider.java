/*
 * Declares UpdateBundleDivider as a public class with no fields or methods.
 */
package com.taobao.atlas.update;

public class UpdateBundleDivider {

}

/*
 * Declares PatchCleaner as an empty public class without any members.
 */
package com.taobao.atlas.update.util;

public class PatchCleaner{
}

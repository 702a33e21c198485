/*
 * Declares PatchInstaller as a public class that has no members.
 */
package com.taobao.atlas.update.util;

public class PatchInstaller {
}

/*
 * Declares DexPatchUpdater as an empty public class with no members.
 */
package com.taobao.atlas.update;

public class DexPatchUpdater {
}

/* Stand-in for the Atlas container (outside code, a host runtime): no kernal patch is applied here, so
   native libraries are never patched by it. */
package android.taobao.atlas.startup.patch;

public class KernalBundle {
    public static boolean nativeLibPatched = false;
}

/* Stand-in for the Atlas container (outside code, a host runtime): the class whose loader holds the app. There are
   no bundles: the delegate class loader is the app's own. */
package android.taobao.atlas.framework;

public class Atlas {
    private static final Atlas sInstance = new Atlas();

    public static Atlas getInstance() {
        return sInstance;
    }

    public ClassLoader getDelegateClassLoader() {
        return Atlas.class.getClassLoader();
    }
}

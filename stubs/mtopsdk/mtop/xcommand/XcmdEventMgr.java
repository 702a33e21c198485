/* Stand-in for mtopsdk's push commands (outside code): the listeners of pushed commands; this stand-in receives no pushes. */
package mtopsdk.mtop.xcommand;

import java.util.concurrent.CopyOnWriteArrayList;

public class XcmdEventMgr {
    private static final XcmdEventMgr INSTANCE = new XcmdEventMgr();
    private final CopyOnWriteArrayList<NewXcmdListener> listeners = new CopyOnWriteArrayList<NewXcmdListener>();

    public static XcmdEventMgr getInstance() {
        return INSTANCE;
    }

    public void addNewXcmdListener(NewXcmdListener listener) {
        listeners.addIfAbsent(listener);
    }

    public void removeNewXcmdListener(NewXcmdListener listener) {
        listeners.remove(listener);
    }
}

/* Stand-in for the anet network SDK (outside code): the runtime facts the network layer is told, here the current process name. */
package anet.channel;

public class GlobalAppRuntimeInfo {
    private static volatile String currentProcess;

    public static void setCurrentProcess(String processName) {
        currentProcess = processName;
    }
}

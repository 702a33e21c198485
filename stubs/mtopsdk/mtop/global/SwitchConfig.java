/* Stand-in for mtopsdk (outside code): the transport switches; this stand-in always speaks plain HTTP, so they are only kept. */
package mtopsdk.mtop.global;

public class SwitchConfig {
    private static final SwitchConfig INSTANCE = new SwitchConfig();
    private boolean globalSpdySwitchOpen = true;
    private boolean globalSpdySslSwitchOpen = true;

    public static SwitchConfig getInstance() {
        return INSTANCE;
    }

    public SwitchConfig setGlobalSpdySwitchOpen(boolean open) {
        globalSpdySwitchOpen = open;
        return this;
    }

    public boolean isGlobalSpdySslSwitchOpen() {
        return globalSpdySslSwitchOpen;
    }

    public SwitchConfig setGlobalSpdySslSwitchOpen(boolean open) {
        globalSpdySslSwitchOpen = open;
        return this;
    }
}

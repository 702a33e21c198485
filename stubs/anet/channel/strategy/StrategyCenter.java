/* Stand-in for the anet network SDK (outside code): the per-host connection strategies pushed by the server; this stand-in has none. */
package anet.channel.strategy;

public class StrategyCenter {
    private static final StrategyCenter INSTANCE = new StrategyCenter();

    public static StrategyCenter getInstance() {
        return INSTANCE;
    }

    /** The scheme the server assigned to the host, or null when none was assigned. */
    public String getSchemeByHost(String host) {
        return null;
    }
}

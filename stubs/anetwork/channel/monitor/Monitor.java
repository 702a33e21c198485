/* Stand-in for the anetwork network SDK (outside code): the network quality monitor; this stand-in measures nothing and reports Fast. */
package anetwork.channel.monitor;

import anetwork.channel.monitor.speed.NetworkSpeed;

public class Monitor {
    public static NetworkSpeed getNetSpeed() {
        return NetworkSpeed.Fast;
    }
}

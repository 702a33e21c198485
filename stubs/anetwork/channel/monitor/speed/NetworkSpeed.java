/* Stand-in for the anetwork network SDK (outside code): the speed class of the current network. */
package anetwork.channel.monitor.speed;

public enum NetworkSpeed {
    Slow, Fast
}

/* Stand-in for the anet network SDK (outside code): the server environments. */
package anet.channel.entity;

public enum ENV {
    ONLINE, PREPARE, TEST
}

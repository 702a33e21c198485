/* Stand-in for the anetwork network SDK (outside code): the time and size of one exchange. */
package anetwork.channel.statist;

public class StatisticData {
    /** Milliseconds from sending the request to the end of the answer. */
    public long oneWayTime_ANet;
    /** Bytes received. */
    public long totalSize;
}

/* Stand-in for the anetwork network SDK (outside code): the events of an asynchronous send. */
package anetwork.channel;

import anetwork.channel.statist.StatisticData;

public interface NetworkEvent {
    interface FinishEvent {
        int getHttpCode();

        String getDesc();

        StatisticData getStatisticData();
    }

    interface ProgressEvent {
        byte[] getBytedata();
    }
}

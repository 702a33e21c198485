/* Stand-in for the anetwork network SDK (outside code): an HTTP answer; a status code below 0 means the server was not reached. */
package anetwork.channel;

import java.util.List;
import java.util.Map;

import anetwork.channel.statist.StatisticData;

public interface Response {
    int getStatusCode();

    String getDesc();

    byte[] getBytedata();

    Map<String, List<String>> getConnHeadFields();

    StatisticData getStatisticData();
}

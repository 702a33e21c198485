/* Stand-in for mtopsdk (outside code): the figures of one call's network leg. */
package mtopsdk.mtop.util;

import anetwork.channel.statist.StatisticData;

public class MtopStatistics {
    private final StatisticData netStat;

    public MtopStatistics(StatisticData netStat) {
        this.netStat = netStat;
    }

    public StatisticData getNetStat() {
        return netStat;
    }
}

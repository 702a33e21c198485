/* Stand-in for the TBS statistics SDK (outside code): control types of a click hit. */
package com.taobao.statistic;

public enum CT {
    Button
}

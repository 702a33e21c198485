/* Stand-in for the Olympic monitor (outside code): ANR analysis, which the stand-in does not run. */
package com.taobao.monitor.olympic.anr;

public class ANRAnalyzer {
    public void execute() {
    }
}

/* Stand-in for the AppMonitor SDK (outside code): a timed stat of one monitor point; the app only hands it on. */
package com.alibaba.mtl.appmonitor;

public class Transaction {
    Transaction() {
    }
}

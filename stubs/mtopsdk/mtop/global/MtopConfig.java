/* Stand-in for mtopsdk (outside code): the log adapter the SDK writes through. */
package mtopsdk.mtop.global;

import mtopsdk.common.log.LogAdapter;

public class MtopConfig {
    public static LogAdapter logAdapterImpl;
}

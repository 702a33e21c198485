/* Stand-in for mtopsdk (outside code): marks a listener of a call. */
package mtopsdk.mtop.common;

public interface MtopListener {
}

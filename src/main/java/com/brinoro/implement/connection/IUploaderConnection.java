/*
 * Asynchronous connection to a target that connects, sends protocol data with a sequence number
 * and closes, reporting to a listener.
 */
package com.brinoro.implement.connection;

public interface IUploaderConnection {
    ConnectionTarget getTarget();
    boolean connectAsync();

    void sendAsync(final ProtocolData data, final int sequence);

    boolean closeAsync();

    boolean needConnect();

    void setConnectionListener(IConnectionListener listener);
}

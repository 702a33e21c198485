/*
 * Callbacks a connection reports to: connect, the start of a send with its length, send progress
 * offsets, received protocol data, close, and errors carried as retryable task errors.
 */
package com.brinoro.implement.connection;

import com.brinoro.implement.error.RetryableTaskError;

public interface IConnectionListener {
    void onConnect(final IUploaderConnection connection);

    void onReceive(final IUploaderConnection connection, final ProtocolData response);

    void onSend(final IUploaderConnection connection, final int offset);

    void onSendBegin(final IUploaderConnection connection, final int length);

    void onClose(final IUploaderConnection connection);

    void onError(final IUploaderConnection connection, final RetryableTaskError error);
}

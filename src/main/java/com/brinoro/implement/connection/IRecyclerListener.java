/*
 * Receives the session, the claiming request and the connection made available to them.
 */
package com.brinoro.implement.connection;

import com.brinoro.implement.action.IActionRequest;
import com.brinoro.implement.session.IUploaderSession;

public interface IRecyclerListener {
    void onAvailable(final IUploaderSession session, final IActionRequest claimer, final IUploaderConnection connection);
}

/*
 * Ties a session's connection to an action request, the claimer. Register claims it, replace
 * passes it from one claimer to another, and unregister releases it for one claimer or the whole
 * session. Each call returns a boolean.
 */
package com.brinoro.implement.connection;

import android.support.annotation.NonNull;

import com.brinoro.implement.action.IActionRequest;
import com.brinoro.implement.session.IUploaderSession;

public interface IConnectionRecycler {
    boolean register(@NonNull final IUploaderSession session, @NonNull final IActionRequest claimer, @NonNull final IRecyclerListener listener);

    boolean replace(@NonNull final IUploaderSession session, @NonNull final IActionRequest oldClaimer, @NonNull final IActionRequest newClaimer, @NonNull final IRecyclerListener listener, boolean aggressive);

    boolean unregister(@NonNull final IUploaderSession session);

    boolean unregister(@NonNull final IUploaderSession session, @NonNull final IActionRequest claimer, boolean aggressive);

}

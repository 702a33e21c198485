/* Stand-in for the anetwork network SDK (outside code): the long-link network that falls back to HTTP; here it is HTTP only. */
package anetwork.channel.degrade;

import android.content.Context;

import anetwork.channel.http.HttpNetwork;

public class DegradableNetwork extends HttpNetwork {
    public DegradableNetwork(Context context) {
        super(context);
    }
}

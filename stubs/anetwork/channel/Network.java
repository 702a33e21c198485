/* Stand-in for the anetwork network SDK (outside code): sends a request and waits for its answer. */
package anetwork.channel;

public interface Network {
    Response syncSend(Request request, Object context);
}

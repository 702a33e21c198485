/* Stand-in for the anet network SDK (outside code): hears the AMDC dispatch answers; this stand-in has no AMDC server, so it is never called. */
package anet.channel.strategy.amdc;

public interface AmdcListener {
}

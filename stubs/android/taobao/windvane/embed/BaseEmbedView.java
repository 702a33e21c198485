/* Stand-in for the WindVane web container core (outside code): a native view that a page embeds by
 * type name. */
package android.taobao.windvane.embed;

public abstract class BaseEmbedView {
}

/* Stand-in for the WindVane web container core (outside code): the container's empty embed view. */
package android.taobao.windvane.embed;

public class EmptyEmbedView extends BaseEmbedView {
}

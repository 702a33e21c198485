/* Stand-in for the WindVane web container core (outside code): the container's sample embed view. */
package android.taobao.windvane.embed;

public class DemoEmbedView extends BaseEmbedView {
}

/* Stand-in for mtopsdk's push commands (outside code): hears commands pushed to the app. */
package mtopsdk.mtop.xcommand;

public interface NewXcmdListener {
    void onEvent(NewXcmdEvent event);
}

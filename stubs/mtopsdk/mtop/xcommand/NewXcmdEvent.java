/* Stand-in for mtopsdk's push commands (outside code): one command's text. */
package mtopsdk.mtop.xcommand;

public class NewXcmdEvent {
    private final String value;

    public NewXcmdEvent(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}

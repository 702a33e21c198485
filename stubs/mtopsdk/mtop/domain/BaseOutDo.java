/* Stand-in for mtopsdk (outside code): a response body bound from the gateway's JSON; subclasses name the data class. */
package mtopsdk.mtop.domain;

public abstract class BaseOutDo implements IMTOPDataObject {
    private String api;

    public abstract Object getData();

    public String getApi() {
        return api;
    }
}

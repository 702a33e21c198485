/* Stand-in for mtopsdk (outside code): marks a class whose fields are a request's parameters or a response's body. */
package mtopsdk.mtop.domain;

public interface IMTOPDataObject {
}

/* Stand-in for mtopsdk (outside code): the JSON flavour asked of the gateway; the stand-in gateway has one. */
package mtopsdk.mtop.domain;

public enum JsonTypeEnum {
    JSON, ORIGINALJSON
}

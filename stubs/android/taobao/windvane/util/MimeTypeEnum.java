/* Stand-in for the WindVane web container core (outside code): file suffixes and their MIME types. */
package android.taobao.windvane.util;

/**
 * Maps each of eleven file suffixes to one MIME type; htm and html share one, as do jpg and jpeg.
 */
public enum MimeTypeEnum {
    HTM("htm", "text/html"),
    HTML("html", "text/html"),
    JS("js", "application/x-javascript"),
    CSS("css", "text/css"),
    JSON("json", "application/json"),
    PNG("png", "image/png"),
    JPG("jpg", "image/jpeg"),
    JPEG("jpeg", "image/jpeg"),
    GIF("gif", "image/gif"),
    WEBP("webp", "image/webp"),
    SVG("svg", "image/svg+xml");

    private final String suffix;
    private final String mimeType;

    MimeTypeEnum(String suffix, String mimeType) {
        this.suffix = suffix;
        this.mimeType = mimeType;
    }

    public String getSuffix() {
        return suffix;
    }

    public String getMimeType() {
        return mimeType;
    }
}

/* Stand-in for the Pexode image decoder framework (outside code): an image format. */
package com.taobao.pexode.mimetype;

public class MimeType {
    private final String name;

    public MimeType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}

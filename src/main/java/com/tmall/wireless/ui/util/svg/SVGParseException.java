package com.tmall.wireless.ui.util.svg;

/**
 * An exception to signal that something went wrong with the SVG parsing.
 */
public class SVGParseException extends RuntimeException {

    /**
     * A fixed value keeps serialized instances compatible. The class is unchecked, so callers need
     * not declare it.
     */
    private static final long serialVersionUID = 220173845804111714L;


    public SVGParseException(String message) {
        super(message);
    }


    public SVGParseException(String message, Throwable cause) {
        super(message, cause);
    }


    public SVGParseException(Throwable cause) {
        super(cause);
    }
}

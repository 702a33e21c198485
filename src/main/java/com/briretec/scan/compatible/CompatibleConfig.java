package com.briretec.scan.compatible;

/**
 * Device features the scan page may use.
 */
public class CompatibleConfig {

    /**
     * Auto zoom is offered on every device; a manual zoom turns it off for the page.
     */
    public boolean checkSupportAutoZoom() {
        return true;
    }
}

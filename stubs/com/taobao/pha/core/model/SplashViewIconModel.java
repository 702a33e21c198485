/* Stand-in for the PHA (progressive hybrid app) container core (outside code): an icon of the splash view. */
package com.taobao.pha.core.model;

import java.io.Serializable;

public class SplashViewIconModel implements Serializable {
    public String src;
}

package com.alibaba.ailabs.ar.scene;

/**
 * What a click on a shown object does: its type (11 go to a scene, 12 open a url) and its target.
 */
public class ShowObjectAction {
    public int type;
    public String to;
}

/*
 * Plain data holder for five public string fields describing a target; toString prints each one as
 * name='value', and a null field prints as null.
 */
package com.alibaba.ailabs.ar.target;

public class TargetBean {
    public String type;
    public String source;
    public String action;
    public String url;
    public String title;

    @Override
    public String
    toString() {
        return "TargetBean{" +
                "type='" + type + '\'' +
                ", source='" + source + '\'' +
                ", action='" + action + '\'' +
                ", url='" + url + '\'' +
                ", title='" + title + '\'' +
                '}';
    }
}

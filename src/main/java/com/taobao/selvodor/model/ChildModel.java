package com.taobao.selvodor.model;

/**
 * One dictionary entry: its code and name.
 */
public class ChildModel {
    private String code;
    private String name;

    public void setCode(String code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }
}

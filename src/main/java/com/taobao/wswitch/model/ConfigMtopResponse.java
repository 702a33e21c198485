package com.taobao.wswitch.model;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * The answer of the config centre's mtop APIs: data is a string (the token "t=..&l=..", or the JSON
 * whose "result" lists the config files).
 */
public class ConfigMtopResponse extends BaseOutDo {
    private String data;

    @Override
    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}

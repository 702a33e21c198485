package com.briretec.ahpermission.security.bean;

import java.io.Serializable;

/**
 * Why the app asks for a permission: a title and a sentence, shown while the system asks.
 */
public class AhPermissionSecurityDescBean implements Serializable {

    public String title;
    public String content;

    public AhPermissionSecurityDescBean(String title, String content) {
        this.title = title;
        this.content = content;
    }
}

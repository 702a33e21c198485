package com.alibaba.mobileim.fulllink;

import java.util.ArrayList;
import java.util.List;

/**
 * The users whose full-link tables device events go to.
 */
public class FullLinkManager {
    private static final List<String> sUsers = new ArrayList<String>();

    public static synchronized List<String> getUserList() {
        return new ArrayList<String>(sUsers);
    }
}

/*
 * One administrative division row with name, code, parent code, leaf flag and postcode, all held
 * as strings. Divisions sort by the numeric value of their code, and a helper turns a list into an
 * array of names for display.
 */
package com.tmall.wireless.address.db;

import com.tmall.wireless.address.util.AddrLog;

import java.io.Serializable;
import java.util.List;

public class Division implements Serializable, Comparable<Division> {
    /**
     * 行政区域名称
     */
    public String divisionName;

    /**
     * 行政区域代码
     */
    public String divisionCode;

    /**
     * 上级行政区域代码
     */
    public String parent;

    /**
     * 是否是叶子节点
     */
    public String isLeaf;

    /**
     * 邮编
     */
    public String post;

    public Division(String divisionName, String divisionCode, String parent, String isLeaf, String post) {
        this.divisionName = divisionName;
        this.isLeaf = isLeaf;
        this.divisionCode = divisionCode;
        this.parent = parent;
        this.post = post;
    }

    public Division() {}

    /**
     * A fresh synthetic entry each call, with an empty name, code "1" and parent "0".
     */
    public static Division getRoot() {
        return new Division("", "1", "0", "0", "");
    }

    /**
     * Names keep the list order, so index i in the array matches index i in the list.
     */
    public static String[] toNameStringArray(List<Division> divisions) {
        String[] names = new String[divisions.size()];
        for (int i = 0; i < divisions.size(); ++i) {
            names[i] = divisions.get(i).divisionName;
        }
        return names;
    }

    @Override
    public String toString() {
        return "Division Code: "+divisionCode+"; Division Name: "+divisionName;
    }

    @Override
    public int compareTo(Division another) {
        // Both codes are parsed as int, so "110000" against "330000" gives -1. A null, non-numeric
        // or too-large code, such as a twelve-digit one above the int range, throws
        // NumberFormatException and is logged and treated as equal.
        try {
            int thisCode = Integer.valueOf(this.divisionCode);
            int anotherCode = Integer.valueOf(another.divisionCode);
            return thisCode > anotherCode ? 1 : thisCode < anotherCode ? -1 : 0;
        } catch (NumberFormatException e) {
            AddrLog.LOGD("Division", e.getMessage());
            return 0;
        }
    }
}

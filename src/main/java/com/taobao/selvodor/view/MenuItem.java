package com.taobao.selvodor.view;

/**
 * An item of the action bar's option row (see DefaultActionBar.createOptionMenu): an icon font,
 * an image resource or a title, in that order; a color of 0 takes the bar's text color.
 */
public class MenuItem {

    private int id;
    private String title;
    private int color;
    private int icon;
    private String iconFont;

    public MenuItem(int id, String title, int color) {
        this.id = id;
        this.title = title;
        this.color = color;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getColor() {
        return color;
    }

    public int getIcon() {
        return icon;
    }

    public String getIconFont() {
        return iconFont;
    }
}

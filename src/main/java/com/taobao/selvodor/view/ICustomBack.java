package com.taobao.selvodor.view;

/**
 * An action bar whose back button a page may restyle: its text, its icon-font glyph, its colour.
 */
public interface ICustomBack {
    void setBackBtnText(String text);

    void setBackBtnIconFont(String iconFont);

    void setBckBtnColor(int color);
}

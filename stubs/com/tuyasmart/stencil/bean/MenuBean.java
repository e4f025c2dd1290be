// Stand-in for the UI kit's menu bean: one row of a panel menu, in its group.
package com.tuyasmart.stencil.bean;

public class MenuBean {
    public final String title;
    public final String subTitle;
    public final boolean clickable;
    public final String tag;
    public final int group;

    public MenuBean(String title, String subTitle, boolean clickable, String tag, int group) {
        this.title = title;
        this.subTitle = subTitle;
        this.clickable = clickable;
        this.tag = tag;
        this.group = group;
    }
}

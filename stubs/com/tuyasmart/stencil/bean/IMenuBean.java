// Stand-in for the UI kit's menu item bean: title, subtitle, click flag ("1" clickable) and tag.
package com.tuyasmart.stencil.bean;

public class IMenuBean {
    public final String title;
    public final String subTitle;
    public final String click;
    public final String tag;

    public IMenuBean(String title, String subTitle, String click, String tag) {
        this.title = title;
        this.subTitle = subTitle;
        this.click = click;
        this.tag = tag;
    }

    public IMenuBean(String title, String click, String tag) {
        this(title, null, click, tag);
    }
}

package unnamed;

import com.tuyasmart.stencil.bean.IMenuBean;
import com.tuyasmart.stencil.bean.MenuBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns menu items into the menu the panel shows.
 */
public final class MenuUtils {

    private MenuUtils() {
    }

    public static ArrayList<MenuBean> toMenuList(List<IMenuBean> items) {
        ArrayList<MenuBean> menus = new ArrayList<>();
        for (IMenuBean item : items) {
            menus.add(new MenuBean(item.title, item.subTitle, "1".equals(item.click), item.tag, 0));
        }
        return menus;
    }

    /**
     * The groups one after another, each menu marked with its group's index.
     */
    public static List<MenuBean> toMenuGroups(List<? extends List<IMenuBean>> groups) {
        List<MenuBean> menus = new ArrayList<>();
        for (int group = 0; group < groups.size(); group++) {
            for (IMenuBean item : groups.get(group)) {
                menus.add(new MenuBean(item.title, item.subTitle, "1".equals(item.click), item.tag, group));
            }
        }
        return menus;
    }
}

/*
 * Checks the menus PanelMenuModel builds for a device or a group, inside a Robolectric
 * application. Each test fills one HomeBean through model(), which passes it to
 * TuyaHomeSdk.putHome and creates a fresh model. Entries are then looked up by resource id with
 * find. Because model() only appends devices, later calls in a test still see the devices given
 * earlier.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.bean.ThirdControlBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuyasmart.stencil.bean.MenuBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PanelMenuTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit creates a new instance for each test, so each test starts from an empty home, and the
     * home accumulates devices and groups within that test.
     */
    private final HomeBean home = new HomeBean();

    private PanelMenuModel model(boolean admin, DeviceBean... devices) {
        home.homeId = 1;
        home.admin = admin;
        // Appends without clearing, so a call with no devices reuses every device added earlier in
        // the same test.
        home.deviceList.addAll(List.of(devices));
        TuyaHomeSdk.putHome(home);
        return new PanelMenuModel(app);
    }

    private static MenuBean find(List<MenuBean> menus, int id) {
        for (MenuBean menu : menus) {
            // A menu's tag holds the resource id written in decimal. A missing entry gives null,
            // which the absence assertions rely on.
            if (menu.tag.equals(String.valueOf(id))) {
                return menu;
            }
        }
        return null;
    }

    @Test
    public void deviceMenuFollowsTheUsersRole() {
        DeviceBean lamp = AntiLostTest.device("d1", "dj", "Lamp");
        List<MenuBean> menus = model(true, lamp).getMenus(app, "d1", 9, "Lamp", "Kitchen");
        assertEquals("Lamp", find(menus, R.id.action_rename).subTitle);
        assertTrue(find(menus, R.id.action_rename).clickable);
        assertEquals("Kitchen", find(menus, R.id.action_dev_position).subTitle);
        assertEquals(1, find(menus, R.id.action_feedback).group);
        assertTrue(find(menus, R.id.action_share) != null);

        // The lamp from the previous call is still in the home and only the role changes. Rename
        // stays listed but becomes unclickable, and share is gone.
        menus = model(false).getMenus(app, "d1", 9, "Lamp", "Kitchen");
        assertFalse(find(menus, R.id.action_rename).clickable);
        assertEquals(null, find(menus, R.id.action_share));

        PanelMenuModel model = model(true);
        // Two calls on one model must return the same count, so building the list twice must not
        // pile up entries.
        assertEquals(model.getDeviceMenus("d1").size(), model.getDeviceMenus("d1").size());

        assertTrue(model(true).getMenus(app, "nope", 9, "x", "").isEmpty());
        assertTrue(model(true).getGroupMenus(99).isEmpty());
    }

    @Test
    public void attributeBitsAndGatewayVersionAddEntries() {
        DeviceBean lamp = AntiLostTest.device("d2", "dj", "Lamp");
        // 0x20000000 is 1 << 29 and bit 30 stays clear. The third-control check below expects sign
        // 29 to be kept and 30 to be dropped.
        lamp.attribute = 0x1000000000L | 0x100000000L | 0x20000000L;
        List<MenuBean> menus = model(true, lamp).getMenus(app, "d2", 6, "Lamp", "");
        assertTrue(find(menus, R.id.action_sync_control) != null);
        assertTrue(find(menus, R.id.action_mutil_switch_link) != null);
        assertTrue(find(menus, R.id.action_link) != null);

        DeviceBean gateway = AntiLostTest.device("gw", "wg", "Gateway");
        gateway.cadv = "1.0.1";
        DeviceBean sub = AntiLostTest.device("d3", "dj", "Sub");
        sub.kinds.add("zigBeeSubDev");
        sub.meshId = "gw";
        assertEquals(null, find(model(true, gateway, sub).getMenus(app, "d3", 2, "", ""), R.id.action_add_group));
        // This mutates the gateway object already held by the home, so the next model(true) sees
        // version 1.0.2 without adding it again. The add-group entry appears between 1.0.1 and
        // 1.0.2.
        gateway.cadv = "1.0.2";
        assertTrue(find(model(true).getMenus(app, "d3", 2, "", ""), R.id.action_add_group) != null);
        // d2 has neither the zigBeeSubDev kind nor a meshId, and it still gets the add-group
        // entry.
        assertTrue(find(model(true).getMenus(app, "d2", 2, "", ""), R.id.action_add_group) != null);

        List<ThirdControlBean> third = model(true).getThirdControlBeans("d2",
                new ArrayList<>(List.of(new ThirdControlBean(29), new ThirdControlBean(30))));
        assertEquals(1, third.size());
        assertEquals(29, third.get(0).getAttributeSign());
    }

    @Test
    public void groupMenuShowsItsDeviceCount() {
        GroupBean group = new GroupBean();
        group.id = 5;
        group.deviceBeans.addAll(List.of(new DeviceBean(), new DeviceBean(), new DeviceBean()));
        home.groupList.add(group);
        // The group id 5 is passed as the string "5". The edit-group subtitle is expected to be
        // the count of the group's three devices.
        List<MenuBean> menus = model(true).getMenus(app, "5", 3, "Lights", "Hall");
        assertEquals("3", find(menus, R.id.action_edit_group).subTitle);
        assertEquals("Lights", find(menus, R.id.action_group_rename).subTitle);
        menus = model(true).getMenus(app, "5", 7, "Lights", "Hall");
        assertTrue(find(menus, R.id.action_show_group_img) != null);
        assertEquals(null, find(menus, R.id.action_show_dev_img));
    }
}

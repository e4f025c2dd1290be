/*
 * Builds the settings menus for a device or group panel as lists of MenuBean sections, which
 * MenuUtils produces from IMenuBean entries. It also filters third-party control items by device
 * attribute bits. The constructor stores in a static flag whether the current home's user is an
 * admin. getMenus stores the caller's position text in another static field, then dispatches on a
 * numeric type to one of nine builders. Each builder looks up its device or group in TuyaHomeSdk's
 * data instance and returns an empty list when it is missing; otherwise it adds entries based on
 * admin and attribute bits, lets PanelMenuExtras.appendMenus extend a section, and converts the
 * sections. Both fields are static, so a value written through one instance is seen by every
 * instance and by the static builders.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.TuyaUtil;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.bean.ThirdControlBean;
import com.tuya.smart.panel.base.model.IThirdControlPanelMore;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuyasmart.stencil.bean.IMenuBean;
import com.tuyasmart.stencil.bean.MenuBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements IThirdControlPanelMore through getThirdControlBeans. mContext is inherited through
 * BaseModel, which receives it from the constructor, and the instance builders pass it to
 * PanelMenuExtras.
 */
public class PanelMenuModel extends BaseModel implements IThirdControlPanelMore {

    /**
     * Written by loadAdminState on every construction and read by all builders. Because it is
     * static, the most recently constructed instance decides it for every caller.
     */
    private static boolean admin;


    private static final String TAG = PanelMenuModel.class.getSimpleName();


    /**
     * Used only by getDeviceMenus, which clears it at the start of each call. The builders that
     * declare a local menuItems shadow this field and never touch it.
     */
    private ArrayList<IMenuBean> menuItems = new ArrayList<>();


    /**
     * Set only through setDevicePosition from getMenus, and read as the position entry's value by
     * the device and group builders. It is never null, because null or empty input is stored as
     * "".
     */
    private static String devicePosition = "";

    public PanelMenuModel(Context context) {
        super(context);

        // Runs once here, so a change in admin rights after construction is not seen until another
        // instance is created.
        loadAdminState();
    }

    private void loadAdminState(){
        // If the family service cannot be obtained, familyId falls back to 0 and the home lookup
        // goes ahead with that id.
        AbsFamilyService familyService = ServiceRegistry.getInstance().getService(AbsFamilyService.class.getName());
        long familyId = familyService != null ? familyService.getHomeId() : 0l;
        HomeBean homeBean = TuyaHomeSdk.getDataInstance().getHomeBean(familyId);
        // A missing home counts as non-admin, so every admin-dependent entry is added with "0" or
        // left out.
        if(homeBean != null) {
            admin = homeBean.isAdmin();
        } else {
            admin = false;
        }
    }

    public boolean isAdmin() {
        return admin;
    }

    private void setDevicePosition(String position) {
        // Normalises null and empty input to "" so builders can pass devicePosition on without a
        // null check, e.g. null gives "" and "Kitchen" stays "Kitchen".
        if (!TextUtils.isEmpty(position)) {
            PanelMenuModel.devicePosition = position;
        } else {
            PanelMenuModel.devicePosition ="";
        }
    }


    /**
     * type selects the builder: 1 buildDeviceMenusForContext, 2 buildNamedDeviceMenus, 3
     * buildGroupMenus, 4 buildSharedDeviceMenus, 5 getSharedDeviceMenus, 6
     * buildDeviceMenusWithLink, 7 buildGroupMenusBasic, 8 buildDeviceMenusBasic, 9
     * buildDeviceMenus. For group types 3 and 7, devId must hold the group id as a decimal long.
     */
    public List<MenuBean> getMenus(Context context, String devId, int type, String name, String devicePosition) {
        // Must run before dispatch because the builders read the static devicePosition, not this
        // parameter. The position is stored even when the type matches no case.
        setDevicePosition(devicePosition);

        switch (type) {
            case 1:
                return buildDeviceMenusForContext(devId, name, context);
            case 2:
                return buildNamedDeviceMenus(devId,context);
            case 3:
                return buildGroupMenus(devId, name,context);
            case 4:
                return buildSharedDeviceMenus(devId, name, context);
            case 5:
                return getSharedDeviceMenus(devId, name);
            case 6:
                return buildDeviceMenusWithLink(devId, name);
            case 7:
                return buildGroupMenusBasic(devId, name,context);
            case 8:
                return buildDeviceMenusBasic(devId, name);
            case 9:
                return buildDeviceMenus(devId, name);
        }
        // Reached for any type outside 1 to 9; returns a new, empty list.
        return new ArrayList<MenuBean>();
    }


    /**
     * Builds one flat list with up to three entries: image, name and position. Example: an admin
     * whose device has an icon and a name and sits in a room named "Hall" gets three entries
     * flagged "1". A non-admin whose device's room has an empty name gets only image and name,
     * flagged "0".
     */
    public ArrayList<MenuBean> getDeviceMenus(String devId) {
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);

        RoomBean roomBean = TuyaHomeSdk.getDataInstance().getDeviceRoomBean(devId);
        String position = "";
        // Clears the shared field so entries from an earlier call are not repeated.
        menuItems.clear();




        String isCanShowDev = "1";
        // A missing device skips the image and name entries but still reaches the position entry
        // below.
        if (deviceBean != null) {
            if (!TextUtils.isEmpty(deviceBean.getIconUrl())) {
                isCanShowDev = admin ? "1" : "0";
                menuItems.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_activator_dev_img),deviceBean.getIconUrl(), isCanShowDev, String.valueOf(R.id.action_show_dev_img)));
            }
            if (!TextUtils.isEmpty(deviceBean.getName())) {
                isCanShowDev = admin ? "1" : "0";
                menuItems.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_activator_dev_name),deviceBean.getName(), isCanShowDev, String.valueOf(R.id.action_rename)));
            }
        }

        // Derived from admin again here because the position entry is added even when neither
        // device branch ran.
        isCanShowDev = "0";
        if(admin) {
            isCanShowDev = "1";
        }


        // A room with an empty name adds no position entry, while no room at all adds one with an
        // empty value.
        if (roomBean != null) {
            if (!TextUtils.isEmpty(roomBean.getName())) {
                position = roomBean.getName();
                menuItems.add(new IMenuBean( TuyaSdk.getApplication().getString(R.string.ty_activator_dev_position),position, isCanShowDev, String.valueOf(R.id.action_dev_position)));
            }
        } else {
            menuItems.add(new IMenuBean( TuyaSdk.getApplication().getString(R.string.ty_activator_dev_position),"", isCanShowDev, String.valueOf(R.id.action_dev_position)));
        }


        // Uses MenuUtils.toMenuList for a flat result, unlike the sectioned toMenuGroups results
        // of the builders.
        return MenuUtils.toMenuList(menuItems);
    }


    /**
     * Yields one section of exactly three entries (image, name and position), each flagged from
     * admin, or an empty list when the group is unknown. The position value is the group room's
     * name, or "" when there is no room.
     */
    public List<MenuBean> getGroupMenus(long groupId) {

        GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean( groupId);
        if(null == groupBean){
            return new ArrayList<MenuBean>();
        }
        RoomBean groupRoomBean = TuyaHomeSdk.getDataInstance().getGroupRoomBean( groupBean.getId());
        String gPosition = "";
        
        if (groupRoomBean != null) {
            gPosition = groupRoomBean.getName();
        }

        String iconUrl = groupBean.getIconUrl();
        ArrayList<IMenuBean> groupMenus = new ArrayList<>();
        String isGroupAdmin = admin?"1":"0";
        groupMenus.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_activator_dev_img),iconUrl, isGroupAdmin, String.valueOf(R.id.action_show_group_img)));
        groupMenus.add(new IMenuBean( TuyaSdk.getApplication().getString(R.string.group_rename), groupBean.getName(), isGroupAdmin, String.valueOf(R.id.action_group_rename)));
        groupMenus.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.group_position), gPosition, isGroupAdmin, String.valueOf(R.id.action_group_position)));

        ArrayList<ArrayList<IMenuBean>> list = new ArrayList<>();
        list.add(groupMenus);

        // Wrapped as a single section so MenuUtils.toMenuGroups receives the same nested shape as
        // the other builders.
        return MenuUtils.toMenuGroups(list);
    }


    /**
     * Instance counterpart of buildSharedDeviceMenus, used for type 5. It adds the same entries in
     * the same order but passes the model's mContext to PanelMenuExtras instead of a caller's
     * context. A missing device only drops the R.id.action_sync_control entry.
     */
    private List<MenuBean> getSharedDeviceMenus(String deviceId, String name) {
        ArrayList<IMenuBean> menuLinks = new ArrayList<>();
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(deviceId);
        if (deviceBean != null) {
            long mProductCategory = deviceBean.getAttribute();
            // Tests one bit of the device attribute; when it is set, the R.id.action_sync_control
            // entry leads the section.
            if ((mProductCategory & (0x1000000000L)) != 0) {
                menuLinks.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_sync_control_item),"1", String.valueOf(R.id.action_sync_control)));
            }
        }

        // The name argument becomes this entry's value, and the entry is flagged "0" whatever
        // admin is.
        menuLinks.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_share_beshared),name, "0", String.valueOf(R.id.action_dev_from)));
        menuLinks.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.help_and_feedback),null, "1", String.valueOf(R.id.action_feedback)));

        // Receives the section once its fixed entries are in place.
        PanelMenuExtras.appendMenus(mContext,deviceId, menuLinks);

        ArrayList<ArrayList<IMenuBean>> menuList = new ArrayList<>();
        menuList.add(menuLinks);
        return MenuUtils.toMenuGroups(menuList);
    }


    /**
     * Type 9 builder, returning two sections. The first holds rename, image and position, then
     * share for admins and device info. The second holds scene and automation when supported,
     * feedback, extras, network check and, for admins, update check. Unlike the other device
     * builders it tests no attribute bits and always adds the network-check entry.
     */
    private List<MenuBean> buildDeviceMenus(String devId, String name) {

        ArrayList<IMenuBean> menuItems = new ArrayList<>();

        DeviceBean bean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if(null == bean){
            return new ArrayList<MenuBean>();
        }
        String iconUrl = bean.getIconUrl();

        // Admins and non-admins get the same three entries in the same order; only the flag
        // differs, "1" versus "0".
        if (admin) {
            menuItems.add(new IMenuBean( TuyaSdk.getApplication().getString(R.string.rename_device), name, "1", String.valueOf(R.id.action_rename)));
            menuItems.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_activator_dev_img),iconUrl, "1", String.valueOf(R.id.action_show_dev_img)));
            menuItems.add(new IMenuBean( TuyaSdk.getApplication().getString(R.string.device_position),devicePosition, "1", String.valueOf(R.id.action_dev_position)));
        } else {
            menuItems.add(new IMenuBean( TuyaSdk.getApplication().getString(R.string.rename_device),name, "0", String.valueOf(R.id.action_rename)));
            menuItems.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_activator_dev_img), iconUrl, "0", String.valueOf(R.id.action_show_dev_img)));
            menuItems.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.device_position),devicePosition, "0", String.valueOf(R.id.action_dev_position)));
        }

        if (admin) {
            // Share is added only for admins, right after the three identity entries.
            menuItems.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.menu_title_share),"1", String.valueOf(R.id.action_share)));
        }


        // Device info is added for every user as the last entry of the first section.
        menuItems.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_equipment_information), "1", String.valueOf(R.id.action_dev_info)));


        ArrayList<IMenuBean> deviceMenus = new ArrayList<>();
        // The scene entry needs the is_scene_support resource to be true and all four device-kind
        // checks to be false. bean is non-null here because of the early return.
        if(TuyaSdk.getApplication().getResources().getBoolean(R.bool.is_scene_support)
                && !bean.isBleMeshWifi() && !bean.is433Wifi() && !bean.isZigBeeWifi() && !bean.isInfraredWifi()){
            deviceMenus.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_scene_and_automation), "1", String.valueOf(R.id.action_smart_and_auto)));
        }
        deviceMenus.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.help_and_feedback),"1", String.valueOf(R.id.action_feedback)));
        PanelMenuExtras.appendMenus(mContext, devId, deviceMenus);

        // This entry passes an empty first argument and puts the text second, unlike the
        // three-argument entries around it.
        deviceMenus.add(new IMenuBean("", TuyaSdk.getApplication().getString(R.string.ty_device_network_check_immediately), "1", String.valueOf(R.id.action_dev_network_check)));

        if(admin) {
            deviceMenus.add(new IMenuBean( TuyaSdk.getApplication().getString(R.string.check_update),"1", String.valueOf(R.id.action_check_update)));
        }


        // Section order is fixed: identity and account entries first, then scene, support, extras
        // and maintenance entries.
        ArrayList<ArrayList<IMenuBean>> menuList = new ArrayList<>();
        menuList.add(menuItems);
        menuList.add(deviceMenus);

        return MenuUtils.toMenuGroups(menuList);
    }



    /**
     * Type 6 builder. It has the same layout as buildDeviceMenusBasic, plus a group-creation entry
     * for admins placed after the link entry and before device info.
     */
    private List<MenuBean> buildDeviceMenusWithLink(String devId, String name) {

        ArrayList<IMenuBean> menuItems  = new ArrayList<>();




        DeviceBean bean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if(null == bean){
            return new ArrayList<MenuBean>();
        }
        String iconUrl = bean.getIconUrl();

        if (admin) {
            menuItems.add(new IMenuBean( TuyaSdk.getApplication().getString(R.string.rename_device),name, "1", String.valueOf(R.id.action_rename)));
            menuItems.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_activator_dev_img), iconUrl, "1", String.valueOf(R.id.action_show_dev_img)));
            menuItems.add(new IMenuBean( TuyaSdk.getApplication().getString(R.string.device_position),devicePosition, "1", String.valueOf(R.id.action_dev_position)));
        } else {
            menuItems.add(new IMenuBean( TuyaSdk.getApplication().getString(R.string.rename_device),name, "0", String.valueOf(R.id.action_rename)));
            menuItems.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_activator_dev_img), iconUrl, "0", String.valueOf(R.id.action_show_dev_img)));
            menuItems.add(new IMenuBean( TuyaSdk.getApplication().getString(R.string.device_position),devicePosition, "0", String.valueOf(R.id.action_dev_position)));
        }

        // Three different single bits of getAttribute gate entries here and below. One, for
        // R.id.action_sync_control, applies to everyone; the other two, for
        // R.id.action_mutil_switch_link and R.id.action_link, apply only with admin.
        if(bean != null && (bean.getAttribute() & 0x1000000000L) != 0){
            menuItems.add(new IMenuBean( TuyaSdk.getApplication().getString(R.string.ty_sync_control_item),"1", String.valueOf(R.id.action_sync_control)));
        }


        if (admin && bean != null && (bean.getAttribute() & 0x100000000L) != 0) {
            menuItems.add(new IMenuBean( TuyaSdk.getApplication().getString(R.string.ty_device_bind_multi_control_link), "1", String.valueOf(R.id.action_mutil_switch_link)));
        }


        if (admin) {
            menuItems.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.menu_title_share), "1", String.valueOf(R.id.action_share)));
        }

        if(admin && bean != null && (bean.getAttribute() & 0x20000000L) !=0) {
            menuItems.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.menu_title_link), "1", String.valueOf(R.id.action_link)));
        }


        if (admin) {
            // Group creation is admin only; buildDeviceMenusBasic has no counterpart to this
            // entry.
            menuItems.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.group_create), "1", String.valueOf(R.id.action_add_group)));
        }


        menuItems.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_equipment_information), "1", String.valueOf(R.id.action_dev_info)));


        ArrayList<IMenuBean> deviceMenus = new ArrayList<>();
        if(TuyaSdk.getApplication().getResources().getBoolean(R.bool.is_scene_support)
                && !bean.isBleMeshWifi() && !bean.is433Wifi() && !bean.isZigBeeWifi() && !bean.isInfraredWifi()){
            deviceMenus.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_scene_and_automation), "1", String.valueOf(R.id.action_smart_and_auto)));
        }
        deviceMenus.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.help_and_feedback),"1", String.valueOf(R.id.action_feedback)));
        PanelMenuExtras.appendMenus(mContext, devId, deviceMenus);
        // The network check needs both isSigMesh and isBleMeshWifi to be true. The scene check
        // above needs isBleMeshWifi to be false, so a device that gets this entry never gets the
        // scene entry.
        if(bean != null && bean.isSigMesh() && bean.isBleMeshWifi()) {
            deviceMenus.add(new IMenuBean("", TuyaSdk.getApplication().getString(R.string.ty_device_network_check_immediately), "1", String.valueOf(R.id.action_dev_network_check)));
        }

        // Update check is admin only and is the last entry of the second section.
        if (admin) {
            deviceMenus.add(new IMenuBean( TuyaSdk.getApplication().getString(R.string.check_update),"1", String.valueOf(R.id.action_check_update)));
        }


        ArrayList<ArrayList<IMenuBean>> menuList = new ArrayList<>();
        menuList.add(menuItems);
        menuList.add(deviceMenus);

        return MenuUtils.toMenuGroups(menuList);
    }



    /**
     * Type 8 builder; it matches buildDeviceMenusWithLink except that it never adds the
     * R.id.action_add_group entry.
     */
    private List<MenuBean> buildDeviceMenusBasic(String devId, String name) {

        ArrayList<IMenuBean> menuItems  = new ArrayList<>();


        DeviceBean bean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if(null == bean){
            return new ArrayList<MenuBean>();
        }
        String iconUrl = bean.getIconUrl();

        if (admin) {
            menuItems.add(new IMenuBean( TuyaSdk.getApplication().getString(R.string.rename_device),name, "1", String.valueOf(R.id.action_rename)));
            menuItems.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_activator_dev_img), iconUrl, "1", String.valueOf(R.id.action_show_dev_img)));
            menuItems.add(new IMenuBean( TuyaSdk.getApplication().getString(R.string.device_position),devicePosition, "1", String.valueOf(R.id.action_dev_position)));
        } else {
            menuItems.add(new IMenuBean( TuyaSdk.getApplication().getString(R.string.rename_device),name, "0", String.valueOf(R.id.action_rename)));
            menuItems.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_activator_dev_img), iconUrl, "0", String.valueOf(R.id.action_show_dev_img)));
            menuItems.add(new IMenuBean( TuyaSdk.getApplication().getString(R.string.device_position),devicePosition, "0", String.valueOf(R.id.action_dev_position)));
        }

        // Example: an attribute of 0x1000000000L adds only the sync entry. For an admin,
        // 0x1020000000L adds both the sync and link entries, since 0x1020000000L & 0x20000000L =
        // 0x20000000L, which is non-zero.
        if(bean != null && (bean.getAttribute() & 0x1000000000L) != 0){
            menuItems.add(new IMenuBean( TuyaSdk.getApplication().getString(R.string.ty_sync_control_item),"1", String.valueOf(R.id.action_sync_control)));
        }


        if (admin && bean != null && (bean.getAttribute() & 0x100000000L) != 0) {
            menuItems.add(new IMenuBean( TuyaSdk.getApplication().getString(R.string.ty_device_bind_multi_control_link), "1", String.valueOf(R.id.action_mutil_switch_link)));
        }


        if (admin) {
            menuItems.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.menu_title_share), "1", String.valueOf(R.id.action_share)));
        }

        if(admin && bean != null && (bean.getAttribute() & 0x20000000L) !=0) {
            menuItems.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.menu_title_link), "1", String.valueOf(R.id.action_link)));
        }


        menuItems.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_equipment_information), "1", String.valueOf(R.id.action_dev_info)));


        ArrayList<IMenuBean> deviceMenus = new ArrayList<>();
        // Same scene rule as the other device builders; bean is non-null here because of the early
        // return.
        if(TuyaSdk.getApplication().getResources().getBoolean(R.bool.is_scene_support)
                && !bean.isBleMeshWifi() && !bean.is433Wifi() && !bean.isZigBeeWifi() && !bean.isInfraredWifi()){
            deviceMenus.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_scene_and_automation), "1", String.valueOf(R.id.action_smart_and_auto)));
        }
        deviceMenus.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.help_and_feedback),"1", String.valueOf(R.id.action_feedback)));
        PanelMenuExtras.appendMenus(mContext, devId, deviceMenus);
        // Network check follows the same sig-mesh rule as buildDeviceMenusWithLink.
        if(bean != null && bean.isSigMesh() && bean.isBleMeshWifi()) {
            deviceMenus.add(new IMenuBean("", TuyaSdk.getApplication().getString(R.string.ty_device_network_check_immediately), "1", String.valueOf(R.id.action_dev_network_check)));
        }

        if (admin) {
            deviceMenus.add(new IMenuBean( TuyaSdk.getApplication().getString(R.string.check_update),"1", String.valueOf(R.id.action_check_update)));
        }


        ArrayList<ArrayList<IMenuBean>> menuList = new ArrayList<>();
        menuList.add(menuItems);
        menuList.add(deviceMenus);

        return MenuUtils.toMenuGroups(menuList);
    }


    /**
     * Type 1 builder. It is static, reads the static admin and devicePosition, and takes the
     * context for PanelMenuExtras as a parameter. Compared with buildDeviceMenusBasic, share and
     * update check are dropped for 433 sub-devices, and the network check depends on sub-device
     * and product flags instead of the sig-mesh test.
     */
    private static List<MenuBean> buildDeviceMenusForContext(String devId, String name,Context context) {

        DeviceBean bean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if(null == bean){
            return new ArrayList<MenuBean>();
        }
        String iconUrl = bean.getIconUrl();


        ArrayList<IMenuBean> menuItems = new ArrayList<>();
        if (admin) {
            menuItems.add(new IMenuBean( TuyaSdk.getApplication().getString(R.string.rename_device), name, "1", String.valueOf(R.id.action_rename)));
            menuItems.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_activator_dev_img),iconUrl, "1", String.valueOf(R.id.action_show_dev_img)));
            menuItems.add(new IMenuBean( TuyaSdk.getApplication().getString(R.string.device_position),devicePosition, "1", String.valueOf(R.id.action_dev_position)));
        } else {
            menuItems.add(new IMenuBean( TuyaSdk.getApplication().getString(R.string.rename_device),name, "0", String.valueOf(R.id.action_rename)));
            menuItems.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_activator_dev_img), iconUrl, "0", String.valueOf(R.id.action_show_dev_img)));
            menuItems.add(new IMenuBean( TuyaSdk.getApplication().getString(R.string.device_position),devicePosition, "0", String.valueOf(R.id.action_dev_position)));
        }



        if(bean != null && (bean.getAttribute() & 0x1000000000L) != 0){
            menuItems.add(new IMenuBean( TuyaSdk.getApplication().getString(R.string.ty_sync_control_item),"1", String.valueOf(R.id.action_sync_control)));
        }


        if (admin && bean != null && (bean.getAttribute() & 0x100000000L) != 0) {
            menuItems.add(new IMenuBean( TuyaSdk.getApplication().getString(R.string.ty_device_bind_multi_control_link), "1", String.valueOf(R.id.action_mutil_switch_link)));
        }


        // Share is admin only and is withheld when is433SubDev is true; the update entry below
        // uses the same rule.
        if (admin && bean != null && !bean.is433SubDev()) {
            menuItems.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.menu_title_share), "1", String.valueOf(R.id.action_share)));
        }


        if(admin && bean != null && (bean.getAttribute() & 0x20000000L) !=0) {
            menuItems.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.menu_title_link), "1", String.valueOf(R.id.action_link)));
        }


        menuItems.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_equipment_information), "1", String.valueOf(R.id.action_dev_info)));


        ArrayList<IMenuBean> deviceMenus = new ArrayList<>();
        if(TuyaSdk.getApplication().getResources().getBoolean(R.bool.is_scene_support)
                && !bean.isBleMeshWifi() && !bean.is433Wifi() && !bean.isZigBeeWifi() && !bean.isInfraredWifi()){
            deviceMenus.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_scene_and_automation), "1", String.valueOf(R.id.action_smart_and_auto)));
        }
        deviceMenus.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.help_and_feedback),"1", String.valueOf(R.id.action_feedback)));
        PanelMenuExtras.appendMenus(context, devId, deviceMenus);


        // The network check is added unless the device is a ZigBee sub-device or hasProductFlag
        // finds the product bit. A device with no product bean counts as unflagged and gets the
        // entry.
        if (bean != null && !bean.isZigBeeSubDev() && !hasProductFlag(bean)) {
            deviceMenus.add(new IMenuBean("", TuyaSdk.getApplication().getString(R.string.ty_device_network_check_immediately), "1", String.valueOf(R.id.action_dev_network_check)));
        }


        if (admin && bean != null && !bean.is433SubDev()) {
            deviceMenus.add(new IMenuBean( TuyaSdk.getApplication().getString(R.string.check_update),"1", String.valueOf(R.id.action_check_update)));
        }


        ArrayList<ArrayList<IMenuBean>> menuList = new ArrayList<>();
        menuList.add(menuItems);
        menuList.add(deviceMenus);

        return MenuUtils.toMenuGroups(menuList);
    }



    /**
     * Type 4 builder, the static twin of getSharedDeviceMenus, which takes the context for
     * PanelMenuExtras from its caller. The result is one section: an optional
     * R.id.action_sync_control entry, the name entry flagged "0", feedback, then extras.
     */
    private static List<MenuBean> buildSharedDeviceMenus(String devId, String name,Context context) {
        ArrayList<IMenuBean> menuLinks = new ArrayList<>();

        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (deviceBean != null) {
            long mProductCategory = deviceBean.getAttribute();
            if ((mProductCategory & (0x1000000000L)) != 0) {
                menuLinks.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_sync_control_item),"1", String.valueOf(R.id.action_sync_control)));
            }
        }

        menuLinks.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_share_beshared),name, "0", String.valueOf(R.id.action_dev_from)));
        // Feedback here passes a null value through the four-argument constructor, unlike the
        // three-argument form used in the device builders.
        menuLinks.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.help_and_feedback),null, "1", String.valueOf(R.id.action_feedback)));

        PanelMenuExtras.appendMenus(context,devId, menuLinks);

        ArrayList<ArrayList<IMenuBean>> menuList = new ArrayList<>();
        menuList.add(menuLinks);
        return MenuUtils.toMenuGroups(menuList);
    }

    /**
     * Type 2 builder; it takes the rename value from bean.getName() rather than from a
     * caller-supplied name. Admins may also get group creation, subject to the ZigBee gateway rule
     * below. The network check is also withheld for virtual devices.
     */
    private static List<MenuBean> buildNamedDeviceMenus(String devId,Context context) {
        DeviceBean bean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if(null == bean){
            return new ArrayList<MenuBean>();
        }
        String devName = bean.getName();
        String iconUrl = bean.getIconUrl();

        ArrayList<IMenuBean> menuItems  = new ArrayList<>();

        if (admin) {
            menuItems.add(new IMenuBean( TuyaSdk.getApplication().getString(R.string.rename_device), devName, "1", String.valueOf(R.id.action_rename)));
            menuItems.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_activator_dev_img), iconUrl, "1", String.valueOf(R.id.action_show_dev_img)));
            menuItems.add(new IMenuBean( TuyaSdk.getApplication().getString(R.string.device_position),devicePosition, "1", String.valueOf(R.id.action_dev_position)));
        } else {
            menuItems.add(new IMenuBean( TuyaSdk.getApplication().getString(R.string.rename_device),devName, "0", String.valueOf(R.id.action_rename)));
            menuItems.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_activator_dev_img), iconUrl, "0", String.valueOf(R.id.action_show_dev_img)));
            menuItems.add(new IMenuBean( TuyaSdk.getApplication().getString(R.string.device_position),devicePosition, "0", String.valueOf(R.id.action_dev_position)));
        }

        if(bean != null && (bean.getAttribute() & 0x1000000000L) != 0){
            menuItems.add(new IMenuBean( TuyaSdk.getApplication().getString(R.string.ty_sync_control_item),"1", String.valueOf(R.id.action_sync_control)));
        }


        if (admin && bean != null && (bean.getAttribute() & 0x100000000L) != 0) {
            menuItems.add(new IMenuBean( TuyaSdk.getApplication().getString(R.string.ty_device_bind_multi_control_link), "1", String.valueOf(R.id.action_mutil_switch_link)));
        }



        if (admin) {
            // Share is added for every admin here, without the 433 sub-device check that the
            // update entry further down applies.
            menuItems.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.menu_title_share), "1", String.valueOf(R.id.action_share)));
            //zigbee device does not support creating groups by low version gateway
            if (!bean.isZigBeeSubDev()) {
                    menuItems.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.group_create), "1", String.valueOf(R.id.action_add_group)));

            } else if (!TextUtils.isEmpty(bean.getMeshId())) {
                DeviceBean zigbeeGatBean = TuyaHomeSdk.getDataInstance().getDeviceBean(bean.getMeshId());
                if (zigbeeGatBean != null && TuyaUtil.compareVersion(zigbeeGatBean.getCadv(), "1.0.2") >= 0) {
                    menuItems.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.group_create), "1", String.valueOf(R.id.action_add_group)));

                }
            }
        }

        if(admin && bean != null && (bean.getAttribute() & 0x20000000L) !=0) {
            menuItems.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.menu_title_link), "1", String.valueOf(R.id.action_link)));
        }

        menuItems.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_equipment_information), "1", String.valueOf(R.id.action_dev_info)));

        ArrayList<IMenuBean> deviceMenus = new ArrayList<>();
        if(TuyaSdk.getApplication().getResources().getBoolean(R.bool.is_scene_support)
                && !bean.isBleMeshWifi() && !bean.is433Wifi() && !bean.isZigBeeWifi() && !bean.isInfraredWifi()){
            deviceMenus.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_scene_and_automation), "1", String.valueOf(R.id.action_smart_and_auto)));
        }
        deviceMenus.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.help_and_feedback),"1", String.valueOf(R.id.action_feedback)));
        PanelMenuExtras.appendMenus(context, devId, deviceMenus);

        // Three cases exclude the network check: a ZigBee sub-device, the product flag bit, or a
        // virtual device. bean is non-null here.
        if (!bean.isZigBeeSubDev() && !hasProductFlag(bean) && !bean.isVirtual()) {
            deviceMenus.add(new IMenuBean("", TuyaSdk.getApplication().getString(R.string.ty_device_network_check_immediately), "1", String.valueOf(R.id.action_dev_network_check)));
        }


        if (admin && bean != null && !bean.is433SubDev()) {
            deviceMenus.add(new IMenuBean( TuyaSdk.getApplication().getString(R.string.check_update),"1", String.valueOf(R.id.action_check_update)));
        }


        ArrayList<ArrayList<IMenuBean>> menuList = new ArrayList<>();
        menuList.add(menuItems);
        menuList.add(deviceMenus);

        return MenuUtils.toMenuGroups(menuList);
    }




    /**
     * Type 3 builder. groupId is parsed with Long.parseLong, so a non-numeric id throws
     * NumberFormatException before any lookup. It produces one section holding identity entries,
     * device count, share, scene, feedback and extras.
     */
    private static List<MenuBean> buildGroupMenus(String groupId, String name,Context context) {
        GroupBean bean = TuyaHomeSdk.getDataInstance().getGroupBean( Long.parseLong(groupId));
        if(null == bean){
            return new ArrayList<MenuBean>();
        }
        String iconUrl = bean.getIconUrl();


        ArrayList<IMenuBean> menuLinks = new ArrayList<>();

        // Admins get image, rename and position. Non-admins get rename and position only when
        // their values are non-empty, then the image entry, all flagged "0". Example: a non-admin
        // with name "Lamps" and position "" gets rename, then image.
        if (admin) {
            menuLinks.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_activator_dev_img), iconUrl, "1", String.valueOf(R.id.action_show_group_img)));
            menuLinks.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.group_rename), name, "1", String.valueOf(R.id.action_group_rename)));
            menuLinks.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.group_position), devicePosition, "1", String.valueOf(R.id.action_group_position)));
        } else {
            if (!TextUtils.isEmpty(name)) {
                menuLinks.add(new IMenuBean( TuyaSdk.getApplication().getString(R.string.group_rename), name, "0", String.valueOf(R.id.action_group_rename)));
            }

            if (!TextUtils.isEmpty(devicePosition)) {
                menuLinks.add(new IMenuBean( TuyaSdk.getApplication().getString(R.string.group_position), devicePosition, "0", String.valueOf(R.id.action_group_position)));
            }

            menuLinks.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_activator_dev_img), iconUrl, "0", String.valueOf(R.id.action_show_group_img)));
        }

        List<DeviceBean> groupDeviceBeans = bean.getDeviceBeans();
        // deviceNum stays 0 for a null or empty device list and is otherwise the list size. It is
        // shown as text on the admin-only edit entry, e.g. three members give "3".
        int deviceNum = 0;
        if (groupDeviceBeans != null && groupDeviceBeans.size() > 0) {
            deviceNum = groupDeviceBeans.size();
        }

        if (admin) {
            menuLinks.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.group_edit_devices), deviceNum + "", "1", String.valueOf(R.id.action_edit_group)));
        }

        // Share needs admin and a group type other than 2; bean is already non-null here, so the
        // type test decides.
        if (admin && (bean == null || bean.getType() != 2)) {
            menuLinks.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_panel_share_group), "1", String.valueOf(R.id.action_share)));
        }


        // Unlike the device menus, the scene entry here depends only on the is_scene_support
        // resource, with no device-kind checks.
        if(TuyaSdk.getApplication().getResources().getBoolean(R.bool.is_scene_support)) {
            menuLinks.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_scene_and_automation), "1", String.valueOf(R.id.action_smart_and_auto)));
        }
        menuLinks.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.help_and_feedback),"1", String.valueOf(R.id.action_feedback)));
        // The group id string goes where the device builders pass a device id.
        PanelMenuExtras.appendMenus(context,groupId, menuLinks);

        ArrayList<ArrayList<IMenuBean>> menuList = new ArrayList<>();
        menuList.add(menuLinks);

        return MenuUtils.toMenuGroups(menuList);

    }


    /**
     * Type 7 builder. Like buildGroupMenus, but split into two sections (identity entries, then
     * scene, feedback and extras) and with no share entry. Non-admins always get all three
     * identity entries, even when name or position is empty, and the edit-devices entry is admin
     * only.
     */
    private static List<MenuBean> buildGroupMenusBasic(String groupId, String name,Context context) {
        GroupBean bean = TuyaHomeSdk.getDataInstance().getGroupBean( Long.parseLong(groupId));
        if(null == bean){
            return new ArrayList<MenuBean>();
        }
        String iconUrl = bean.getIconUrl();


        ArrayList<IMenuBean> menuLinks = new ArrayList<>();

        List<DeviceBean> groupDeviceBeans = bean.getDeviceBeans();
        int deviceNum = 0;
        if (groupDeviceBeans != null && groupDeviceBeans.size() > 0) {
            deviceNum = groupDeviceBeans.size();
        }

        if (admin) {
            menuLinks.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_activator_dev_img), iconUrl, "1", String.valueOf(R.id.action_show_group_img)));
            menuLinks.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.group_rename), name, "1", String.valueOf(R.id.action_group_rename)));
            menuLinks.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.group_position), devicePosition, "1", String.valueOf(R.id.action_group_position)));
            menuLinks.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.group_edit_devices), deviceNum + "", "1", String.valueOf(R.id.action_edit_group)));
        } else {
            menuLinks.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_activator_dev_img), iconUrl, "0", String.valueOf(R.id.action_show_group_img)));
            menuLinks.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.group_rename), name, "0", String.valueOf(R.id.action_group_rename)));
            menuLinks.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.group_position), devicePosition, "0", String.valueOf(R.id.action_group_position)));
        }

        ArrayList<IMenuBean> groupMenus = new ArrayList<>();
        if(TuyaSdk.getApplication().getResources().getBoolean(R.bool.is_scene_support)) {
            groupMenus.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_scene_and_automation), "1", String.valueOf(R.id.action_smart_and_auto)));
        }
        groupMenus.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.help_and_feedback),"1", String.valueOf(R.id.action_feedback)));
        PanelMenuExtras.appendMenus(context, groupId, groupMenus);

        ArrayList<ArrayList<IMenuBean>> menuList = new ArrayList<>();
        menuList.add(menuLinks);
        menuList.add(groupMenus);

        return MenuUtils.toMenuGroups(menuList);
    }


    /**
     * Public entry for IThirdControlPanelMore; it delegates directly to the filter.
     */
    public List<ThirdControlBean> getThirdControlBeans(String deviceId, ArrayList<ThirdControlBean> thirdAllItems) {

        return filterThirdControlBeans(deviceId, thirdAllItems);
    }

    /**
     * Keeps, in input order, the items whose attribute sign names a bit set in the device's
     * attribute. An unknown device yields an empty list, and thirdAllItems must be non-null when
     * the device exists.
     */
    private List<ThirdControlBean> filterThirdControlBeans(String deviceId,ArrayList<ThirdControlBean> thirdAllItems) {
        List<ThirdControlBean> thirdControlBeanList = new ArrayList<>();
        final DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean( deviceId);
        if (deviceBean != null) {
            for (int i = 0; i < thirdAllItems.size(); i++) {
                ThirdControlBean thirdControlBean = thirdAllItems.get(i);
                // Example: sign 3 gives mask 8. A device attribute of 10 (binary 1010) has that
                // bit set, so the item is kept; an attribute of 4 drops it. Java keeps only the
                // low six bits of a long shift count, so sign 64 tests bit 0.
                long deviceAtrr = 1l << thirdControlBean.getAttributeSign();
                if ((deviceAtrr & deviceBean.getAttribute()) != 0) {
                    thirdControlBeanList.add(thirdControlBean);
                }
            }
        }
        return thirdControlBeanList;
    }

    /**
     * Nothing is released here; menuItems keeps its last contents until the next getDeviceMenus
     * call.
     */
    @Override
    public void onDestroy() {

    }

    /**
     * True only when the device has a product bean whose attribute has the 0x1000L bit set. A null
     * product bean gives false without an exception because && short-circuits.
     */
    private static boolean hasProductFlag(DeviceBean deviceBean) {
        return deviceBean.getProductBean() != null && (deviceBean.getProductBean().getAttribute() & 0x1000L) != 0;
    }
}

package unnamed;

import android.content.Context;

import com.tuyasmart.stencil.bean.IMenuBean;

import java.util.List;

/**
 * The extra menu items other modules offer for a device or group panel.
 */
public final class PanelMenuExtras {

    private PanelMenuExtras() {
    }

    /**
     * No module of this app offers extra items, so the menu stays as built.
     */
    public static void appendMenus(Context context, String id, List<IMenuBean> items) {
    }
}

/*
 * Checks the anti-lost feature that AntiLostManager runs for a signed-in user. Beacon-category
 * devices of the home get one BLE scan filter each, data point and connection changes raise or
 * clear notifications and send location reports, and a matching broadcast raises the find alert.
 * Home, data point and connection events are pushed through TuyaHomeSdk, and location reports are
 * read back from the requests the cloud received.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.os.Looper;

import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.android.network.CloudStandIn;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.interior.api.ITuyaUserPlugin;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBluetoothLeScanner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

@RunWith(RobolectricTestRunner.class)
public class AntiLostTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    /**
     * Shadow of the default adapter's LE scanner, set before each test; its active scans show what
     * the manager is watching.
     */
    private ShadowBluetoothLeScanner scanner;

    /**
     * Builds a bare device whose uuid is always devId + "-uuid", which the broadcast test copies
     * into its scan record.
     */
    static DeviceBean device(String devId, String category, String name) {
        DeviceBean device = new DeviceBean();
        device.devId = devId;
        device.categoryCode = category;
        device.name = name;
        device.uuid = devId + "-uuid";
        return device;
    }

    @Before
    public void bluetoothOn() {
        // Gives the default alarm sound a known 1000 ms length and no preparation delay in the
        // media player shadow, so the alert can play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        BluetoothLeScanner leScanner = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
        scanner = shadowOf(leScanner);
    }

    private void signedInUserWithOneBeacon() {
        HomeBean home = new HomeBean();
        home.homeId = 1;
        // Category "ble_fdq" is watched and "cz" is not, so sign-in yields one filter; data point
        // "5" starts true, which the disconnect alert needs.
        DeviceBean keys = device("b1", "ble_fdq", "Keys");
        keys.dps.put("5", true);
        home.deviceList.add(keys);
        home.deviceList.add(device("o1", "cz", "Plug"));
        TuyaHomeSdk.putHome(home);
        TuyaSdk.setLocation("30.25", "120.5");
        // the manager is a process-wide singleton: drop what an earlier test left it watching
        AntiLostManager.INSTANCE.closeBeaconMonitor("b1");
        PluginManager.service(ITuyaUserPlugin.class).getUserInstance().login();
    }

    private String title(int id) {
        Notification notification = shadowOf(notifications).getNotification(id);
        return notification == null ? null : notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString();
    }

    /**
     * Idles the main looper first so that queued reports are sent, then counts cloud requests with
     * the location report action for this device.
     */
    private long locationReports(String devId) {
        shadowOf(Looper.getMainLooper()).idle();
        return CloudStandIn.getInstance().getReceived().stream()
                .filter(r -> "tuya.m.device.location.report".equals(r.get("a")) && devId.equals(r.get("devId"))).count();
    }

    @Test
    // a sandbox of its own (another instrumentation), so no home is held yet at sign-in
    @Config(instrumentedPackages = "com.tuya.smart.home.sdk")
    public void beaconDevicesAreWatchedOnceTheHomeBecomesKnownAfterSignIn() {
        // No home is held yet, so signing in starts no scan. Putting a home then starts one scan
        // with a filter for each "ble_fdq" or "fdq" device, here two of the three.
        PluginManager.service(ITuyaUserPlugin.class).getUserInstance().login();
        assertEquals(0, scanner.getActiveScans().size());
        HomeBean home = new HomeBean();
        home.homeId = 2;
        home.deviceList.addAll(List.of(device("k1", "ble_fdq", "Keys"), device("k2", "fdq", "Bag"), device("l1", "dj", "Lamp")));
        TuyaHomeSdk.putHome(home);
        assertEquals(1, scanner.getActiveScans().size());
        assertEquals(2, scanner.getActiveScans().get(0).scanFilters().size());
    }

    @Test
    public void beaconDevicesAreWatched() {
        signedInUserWithOneBeacon();
        assertEquals(1, scanner.getActiveScans().size());
        assertEquals(1, scanner.getActiveScans().get(0).scanFilters().size());

        // Data point "4" true posts notification 11012 naming the device, and false cancels it.
        TuyaHomeSdk.sendDpUpdate("b1", "{\"4\":true}");
        assertTrue(title(11012).contains("Keys"));
        TuyaHomeSdk.sendDpUpdate("b1", "{\"4\":false}");
        assertNull(title(11012));

        long reports = locationReports("b1");
        // Each connection change sends one location report, and the break also posts a
        // notification whose id is the hash of the device id.
        TuyaHomeSdk.sendConnectStatus("b1", "CONNECTED");
        TuyaHomeSdk.sendConnectStatus("b1", "CONNECT_BREAK");
        assertTrue(title(Objects.hashCode("b1")).contains("Keys"));
        assertEquals(reports + 2, locationReports("b1"));

        notifications.cancelAll();
        // With data point "5" false, a break posts no notification.
        TuyaHomeSdk.sendDpUpdate("b1", "{\"5\":false}");
        TuyaHomeSdk.sendConnectStatus("b1", "CONNECTED");
        TuyaHomeSdk.sendConnectStatus("b1", "CONNECT_BREAK");
        assertNull(title(Objects.hashCode("b1")));

        // A device outside the beacon categories sends no location reports.
        TuyaHomeSdk.sendConnectStatus("o1", "CONNECTED");
        assertEquals(0, locationReports("o1"));

        // Closing the monitor stops the scan. Once it is reopened, adding or removing a beacon
        // device in home 1 grows or shrinks the scan's filters.
        AntiLostManager.INSTANCE.closeBeaconMonitor("b1");
        assertEquals(0, scanner.getActiveScans().size());
        AntiLostManager.INSTANCE.openBeaconMonitor("b1");
        TuyaHomeSdk.addDevice(1, device("b2", "fdq", "Bag"));
        assertEquals(2, scanner.getActiveScans().get(0).scanFilters().size());
        TuyaHomeSdk.removeDevice(1, "b2");
        assertEquals(1, scanner.getActiveScans().get(0).scanFilters().size());
    }

    @Test
    public void beaconBroadcastShowsTheFindAlertUntilClosed() throws Exception {
        signedInUserWithOneBeacon();
        // The record is built by hand with the beacon's uuid bytes copied in from offset 6, and
        // the scan's first filter must accept it.
        byte[] record = new byte[27];
        record[0] = 26;
        record[1] = (byte) 0xFF;
        record[2] = 76;
        record[4] = 0x02;
        record[5] = 0x15;
        byte[] uuid = "b1-uuid".getBytes(StandardCharsets.UTF_8);
        System.arraycopy(uuid, 0, record, 6, uuid.length);
        ScanResult result = new ScanResult(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55"),
                ScanRecord.parseFromBytes(record), -50, 0);
        assertTrue(scanner.getActiveScans().get(0).scanFilters().get(0).matches(result));

        ArrayList<ScanResult> results = new ArrayList<>(List.of(result));
        // The scan was started with a PendingIntent, so results arrive by sending it an intent
        // with the list under EXTRA_LIST_SCAN_RESULT.
        scanner.getActiveScans().get(0).pendingIntent().send(app, 0,
                new Intent().putParcelableArrayListExtra(BluetoothLeScanner.EXTRA_LIST_SCAN_RESULT, results));
        shadowOf(Looper.getMainLooper()).idle();
        // The find alert is notification 12001, and raising it also sets the alarm stream to its
        // maximum volume.
        assertTrue(title(12001).contains("Keys"));
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_ALARM), audio.getStreamVolume(AudioManager.STREAM_ALARM));

        // Tapping the alert through its content intent closes it.
        shadowOf(notifications).getNotification(12001).contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(title(12001));
    }
}

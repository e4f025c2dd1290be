/*
 * Keeps anti-lost beacon devices watched for the logged-in user's current home. Once a home is
 * resolved, each beacon-category device gets a data-point listener, a BLE connection listener and
 * a scan filter keyed by its device id. Adding a new filter or removing one restarts a single
 * shared PendingIntent scan built from all filters. A change from connected to broken raises a
 * per-device notification and a short alarm when dp "5" is on, and connection changes also report
 * the phone's location when known. Data point "4" posts or clears a find notification with a
 * looping alarm, and most of this runs only on Android 8.0 (API 26) and above.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.mmkv.manager.MMKVManager;
import com.tuya.smart.android.ble.api.BleConnectStatusListener;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.antlost.R;
import com.tuya.smart.antlost.broadcast.BeaconBroadCastReceiver;
import com.tuya.smart.antlost.broadcast.NotificationBroadcastReceiver;
import com.tuya.smart.antlost.broadcast.PhysicalOperateReceiver;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.commonbiz.api.family.OnFamilyDetailObserver;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaHomeStatusListener;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The single INSTANCE is built on first use of the enum, so the constructor's receiver
 * registration and channel setup happen then, not at app start.
 */
public enum AntiLostManager {
    INSTANCE;
    private final String TAG = "AntiLostManager";

    public static final String MMKV_NAME = "ANTI_LOST_DATA";

    /**
     * Guards the ring path in onDeviceDp through tryLock, so a second ring request arriving while
     * one is being handled is dropped rather than queued.
     */
    private final Lock lock = new ReentrantLock();
    /**
     * Used when the current home is not cached yet: the family service answers asynchronously and
     * the listeners are registered from this callback.
     */
    private final OnFamilyDetailObserver familyObserver = new OnFamilyDetailObserver() {
        @Override
        public void onGetCurrentFamilyDetail(HomeBean homeBean) {
            L.d(TAG, "onGetCurrentFamilyDetail() called with: homeBean = [" + homeBean + "]");
            registerHomeListeners(homeBean);
        }
    };

    /**
     * Alerts on a lost BLE link and stores each device's last link status in connectStates, so
     * only a change from a recorded connected state can alert.
     */
    private final BleConnectStatusListener bleStatusListener = new BleConnectStatusListener() {
        @Override
        public void onConnectStatusChanged(String devId, String status) {
            L.d(TAG, "bleConnectStatusListener called with: devId = " + devId + ", status = " + status);
            if ("CONNECT_BREAK".equals(status) || "CONNECTED".equals(status)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
                    if (deviceBean != null) {
                        // The default of CONNECT_BREAK makes an unknown device count as already
                        // broken. Example: with CONNECTED stored, an arriving CONNECT_BREAK passes
                        // and may notify; a second CONNECT_BREAK finds CONNECT_BREAK stored and is
                        // skipped; a first-ever CONNECT_BREAK with nothing stored is skipped too.
                        if ("CONNECT_BREAK".equals(status) && !"CONNECT_BREAK".equals(connectStates.getOrDefault(devId, "CONNECT_BREAK"))) {
                            connectStates.put(devId, status);
                            // dp "5" switches the disconnect alert on or off
                            Object obj = deviceBean.dps.get("5");
                            if (obj != null && Boolean.parseBoolean(obj.toString())) {
                                // Using the device id's hash as the notification id gives each
                                // device its own notification, so a new disconnect replaces that
                                // device's earlier one and not another device's.
                                showDisconnectNotification(Objects.hashCode(devId), deviceBean.name);
                            }
                        }
                    }
                }
                // Recorded on every Android version, also when the alert branch above was skipped,
                // so the next status is compared against this one.
                connectStates.put(devId, status);
                String lon = TuyaSdk.getLongitude(), lat = null;
                // The latitude is read only when the longitude is non-empty, and a location is
                // reported only when both are non-empty.
                if (!TextChecker.isEmpty(lon) && !TextChecker.isEmpty(lat = TuyaSdk.getLatitude())) {
                    L.d(TAG, "bleConnectStatusListener called with: lon = " + lon + ", lat = " + lat);
                    locationReporter.reportLocation(devId, lon, lat);
                }
            }
        }
    };

    /**
     * Registered per home; wires up newly added beacon devices the same way
     * registerBleConnectStatus does and drops the scan filter of removed ones.
     */
    private final ITuyaHomeStatusListener homeStatusListener = new ITuyaHomeStatusListener() {
        @Override
        public void onDeviceAdded(String devId) {
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
            // Non-beacon devices, and ids the data cache does not know (a null bean), are ignored.
            if (isBeaconDevice(deviceBean)) {
                TuyaHomeSdk.newDeviceInstance(devId).registerDevListener(devListener);
                TuyaHomeSdk.getBleManager().registerDeviceConnectStatus(devId, bleStatusListener);
                registerBeaconMonitor(devId);
            }
        }

        @Override
        public void onDeviceRemoved(String devId) {
            L.d(TAG, "onDeviceRemoved devId = " + devId);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The containsKey check avoids restarting the scan for a removed device that was
                // never filtered.
                if (scanFilters.containsKey(devId)) {
                    removeScanFilter(devId);
                }
            }
        }

        @Override
        public void onGroupAdded(long groupId) {

        }

        @Override
        public void onGroupRemoved(long groupId) {

        }

        @Override
        public void onMeshAdded(String meshId) {

        }
    };

    /**
     * Forwards every data-point update of a registered beacon device to onDeviceDp; the other
     * device events are ignored.
     */
    private final IDevListener devListener = new IDevListener() {
        @Override
        public void onDpUpdate(String devId, String dpStr) {
            L.d(TAG, "IDevListener onDpUpdate devId = " + devId + ", dpStr = " + dpStr);
            onDeviceDp(devId, dpStr);
        }

        @Override
        public void onRemoved(String devId) {

        }

        @Override
        public void onStatusChanged(String devId, boolean online) {

        }

        @Override
        public void onNetworkStatusChanged(String devId, boolean online) {

        }

        @Override
        public void onDevInfoUpdate(String devId) {

        }
    };

    /**
     * Scan filter per monitored device id; its values form the filter list of the one shared scan,
     * and a key's presence is what onDeviceDp and onDeviceRemoved test to see whether a device is
     * monitored.
     */
    private Map<String, ScanFilter> scanFilters = new ConcurrentHashMap<>();
    /**
     * Last CONNECTED or CONNECT_BREAK status per device id, read by bleStatusListener to detect a
     * break that follows a connection.
     */
    private Map<String, String> connectStates = new ConcurrentHashMap<>();
    private LocationReporter locationReporter = new LocationReporter();
    /**
     * Device instances cached by id, so repeated home registrations reuse one instance per device.
     */
    private Map<String, ITuyaDevice> devices = new ConcurrentHashMap<>();
    /**
     * Single timer thread that runs the delayed pause of the disconnect alarm.
     */
    private Timer timer = new Timer();
    /**
     * Store shared with FindNotifier under MMKV_NAME: maps a beacon uuid to its device name so a
     * scan result can be named.
     */
    private MMKVManager kvStore = new MMKVManager(TuyaSdk.getApplication(), MMKV_NAME, false);
    /**
     * Set only by assembleNotification, which the constructor calls on API 26 and above; it stays
     * null on older versions.
     */
    private NotificationManager notificationManager;
    /**
     * The same PendingIntent is passed to both startScan and stopScan, so a stop refers to the
     * scan started with it before.
     */
    private PendingIntent scanIntent;
    private ScanSettings scanSettings;
    /**
     * Created lazily: alarmPlayer for the short disconnect alarm, findPlayer for the looping find
     * alarm that closeFindNotify pauses.
     */
    private AtomicReference<MediaPlayer> alarmPlayer;
    private AtomicReference<MediaPlayer> findPlayer;

    /**
     * Everything here needs API 26 (notification channels, ScanSettings.setLegacy), so on older
     * versions the scan intent, scan settings and notification manager remain null.
     */
    AntiLostManager() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent intent = new Intent(TuyaSdk.getApplication().getApplicationContext(), BeaconBroadCastReceiver.class);
            intent.setAction("antilost_find_show");
            intent.setPackage(TuyaSdk.getApplication().getPackageName());
            // Request code 1 with action antilost_find_show; FindNotifier's tap intent also uses
            // code 1 but a different action, so the two stay distinct PendingIntents.
            scanIntent = PendingIntent.getBroadcast(TuyaSdk.getApplication().getApplicationContext(), 1, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            PhysicalOperateReceiver physicalOperateReceiver = new PhysicalOperateReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.intent.action.CLOSE_SYSTEM_DIALOGS");
            filter.addAction("android.media.VOLUME_CHANGED_ACTION");
            filter.addAction("android.intent.action.USER_PRESENT");
            // A failed registration is only printed, so the scan settings and the notification
            // channel are still set up.
            try {
                TuyaSdk.getApplication().registerReceiver(physicalOperateReceiver, filter);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Balanced power use, aggressive matching, a callback for every match and legacy
            // advertisements only.
            this.scanSettings = new ScanSettings.Builder()
                    .setScanMode(ScanSettings.SCAN_MODE_BALANCED)
                    .setMatchMode(ScanSettings.MATCH_MODE_AGGRESSIVE)
                    .setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES)
                    .setLegacy(true)
                    .build();
            assembleNotification();
        }
    }

    public void onUserLogout() {
        L.d(TAG, "onUserLogout() called");
        unregisterFamilyDetailObserver();
    }

    /**
     * Starts home resolution; the listeners are attached once the current home is known.
     */
    public void onUserLogin() {
        L.d(TAG, "onUserLogin() called");
        registerFamilyDetailObserver();
    }

    /**
     * Adds or rebuilds the device's scan filter on API 26 and above; non-beacon or unknown ids are
     * ignored.
     */
    public void openBeaconMonitor(String devId) {
        L.d(TAG, "openBeaconMonitor devId = " + devId);
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && isBeaconDevice(deviceBean)) {
            addScanFilter(devId, deviceBean);
        }
    }

    /**
     * Drops the filter and restarts the scan with the remaining ones; with none left the scan
     * stays stopped.
     */
    public void closeBeaconMonitor(String devId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            removeScanFilter(devId);
        }
    }

    /**
     * A null home is ignored; otherwise home events and the home's beacon devices are wired up.
     */
    private void registerHomeListeners(HomeBean homeBean) {
        L.d(TAG, "registerListenerWithHome() called with: homeBean = [" + homeBean + "]");
        if (homeBean == null) {
            return;
        }
        registerHomeStatusListener(homeBean);
        registerBleConnectStatus(homeBean);
    }

    private boolean isBeaconDevice(DeviceBean deviceBean) {
        if (deviceBean == null) {
            return false;
        }
        // A device counts as a beacon only for the category codes ble_fdq or fdq.
        return TextUtils.equals("ble_fdq", deviceBean.getCategoryCode()) || TextUtils.equals("fdq", deviceBean.getCategoryCode());
    }

    /**
     * Unlike openBeaconMonitor it does not check the category; its callers check isBeaconDevice
     * first.
     */
    private void registerBeaconMonitor(String devId) {
        L.d(TAG, "registerBeaconMonitor devId = " + devId);
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (deviceBean != null) {
                addScanFilter(devId, deviceBean);
            }
        }
    }

    /**
     * Does nothing when no family service is registered.
     */
    public void registerFamilyDetailObserver() {
        L.d(TAG, "registerFamilyDetailObserver() called");
        AbsFamilyService absFamilyService = AppServices.getService(AbsFamilyService.class.getName());
        if (absFamilyService != null) {
            long currentHomeId = absFamilyService.getHomeId();
            // A home id of zero or less means none is selected yet, so the family service is asked
            // for the current home; a known id with no cached home bean takes the same path.
            if (currentHomeId <= 0) {
                absFamilyService.getCurrentFamilyDetail(familyObserver);
            } else {
                HomeBean homeBean = TuyaHomeSdk.getDataInstance().getHomeBean(currentHomeId);
                if (homeBean != null) {
                    registerHomeListeners(homeBean);
                } else {
                    absFamilyService.getCurrentFamilyDetail(familyObserver);
                }
            }
        }
    }

    /**
     * Cancels the call notification that showCallNotification posts under id 11012 and pauses, not
     * releases, the find player, so the next ring resumes it.
     */
    public void closeFindNotify() {
        notificationManager.cancel(11012);
        if (findPlayer != null && findPlayer.get() != null) {
            L.d(TAG, "findMediaPlayer lived.");
            findPlayer.get().pause();
        }
    }

    private void unregisterFamilyDetailObserver() {
        L.d(TAG, "unregisterFamilyDetailObserver() called");
    }

    /**
     * A home id of 0 is treated as no home and skipped.
     */
    private void registerHomeStatusListener(HomeBean homeBean) {
        L.d(TAG, "registerHomeStatusListener() called.");
        if (homeBean != null && homeBean.getHomeId() != 0L) {
            TuyaHomeSdk.newHomeInstance(homeBean.getHomeId()).registerHomeStatusListener(homeStatusListener);
        } else {
            L.i(TAG, "homeBean is empty.");
        }
    }

    /**
     * Registers every beacon device of the home; for a home with devices but no beacon the shared
     * scan is stopped, while an empty or missing device list changes nothing.
     */
    private void registerBleConnectStatus(HomeBean homeBean) {
        L.d(TAG, "registerBleConnectStatus() called.");
        if (homeBean != null && homeBean.getDeviceList() != null && homeBean.getDeviceList().size() != 0) {
            boolean hasBeaconDevice = false;
            for (DeviceBean deviceBean : homeBean.getDeviceList()) {
                if (isBeaconDevice(deviceBean)) {
                    hasBeaconDevice = true;
                    // Reuses the cached device instance when this id was seen before.
                    ITuyaDevice itDevice = devices.get(deviceBean.devId);
                    if (itDevice == null) {
                        itDevice = TuyaHomeSdk.newDeviceInstance(deviceBean.devId);
                        devices.put(deviceBean.devId, itDevice);
                    }
                    itDevice.registerDevListener(devListener);
                    TuyaHomeSdk.getBleManager().registerDeviceConnectStatus(deviceBean.devId, bleStatusListener);
                    registerBeaconMonitor(deviceBean.devId);
                }
            }
            if (!hasBeaconDevice) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    TuyaHomeSdk.getBleOperator().stopScan(scanIntent);
                }
            }
        } else {
            L.i(TAG, "deviceBean is empty.");
        }
    }

    /**
     * Stop before start replaces the running scan with one using the remaining filters;
     * startBeaconScan does not restart when the map is now empty.
     */
    private void removeScanFilter(String devId) {
        L.d(TAG, "removeScanFilterLogic called with devId = " + devId);
        scanFilters.remove(devId);
        TuyaHomeSdk.getBleOperator().stopScan(scanIntent);
        startBeaconScan();
    }

    private void addScanFilter(String devId, DeviceBean deviceBean) {
        // The uuid-to-name entry is written before the filter, so FindNotifier can name this
        // beacon as soon as the scan matches it.
        kvStore.putString(deviceBean.uuid, deviceBean.name);
        L.d(TAG, "addScanFilterLogic called with devId = " + devId + ", uuid = " + deviceBean.uuid);
        // For an id already filtered only the map entry is rebuilt and the running scan is left as
        // is; a new id also restarts the scan so its filter takes effect.
        if (scanFilters.containsKey(devId)) {
            assembleScanFilter(devId, deviceBean.uuid);
        } else {
            assembleScanFilter(devId, deviceBean.uuid);
            TuyaHomeSdk.getBleOperator().stopScan(scanIntent);
            startBeaconScan();
        }
    }

    private void assembleScanFilter(String devId, String uuid) {
        L.d(TAG, "assembleScanFilter called with devId = " + devId + ", uuid = " + uuid);
        scanFilters.put(devId, BeaconUtils.buildScanFilter(uuid));
    }

    /**
     * Called after stopScan; an empty filter map returns here, so no scan is started without
     * filters.
     */
    private void startBeaconScan() {
        L.d(TAG, "registerBeaconListener called.");
        if (scanFilters.isEmpty()) {
            return;
        }
        // Takes a snapshot of the concurrent map's values as the filter list.
        List<ScanFilter> filters = new ArrayList<>(scanFilters.values());
        TuyaHomeSdk.getBleOperator().startScan(filters, scanSettings, scanIntent);
    }

    /**
     * Acts only for devices that have a scan filter. Example: {"4":true} posts the call
     * notification and starts the find alarm; {"4":false} clears it; {"1":true} or an empty string
     * returns at once.
     */
    private void onDeviceDp(String devId, String dpStr) {
        if (scanFilters.containsKey(devId)) {
            if (TextChecker.isEmpty(dpStr)) {
                return;
            }

            try {
                JSONObject dpJson = JSONObject.parseObject(dpStr);

                // A null or empty object, or one without key "4", carries no ring command.
                if (dpJson == null || dpJson.size() == 0) {
                    return;
                }
                if (!dpJson.containsKey("4")) {
                    return;
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // dp "4" true means the device asks the phone to ring
                    Object obj = dpJson.get("4");
                    boolean isCall;
                    if (obj == null) {
                        return;
                    } else {
                        isCall = Boolean.parseBoolean(obj.toString());
                    }

                    if (isCall) {
                        L.d(TAG, "APP_CALL_EXTRA_KEY:" + dpStr);
                        // Checked before and again after taking the lock, so a ring arriving while
                        // the disconnect alarm plays is skipped, and of two racing events only the
                        // lock winner posts.
                        if (alarmPlayer != null && alarmPlayer.get() != null && alarmPlayer.get().isPlaying()) {
                            return;
                        }
                        if (lock.tryLock()) {
                            try {
                                if (alarmPlayer != null && alarmPlayer.get() != null && alarmPlayer.get().isPlaying()) {
                                    return;
                                }
                                DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
                                if (deviceBean != null) {
                                    showCallNotification(deviceBean.name);
                                } else {
                                    // An unknown device still gets a notification, with an empty
                                    // name in the title.
                                    showCallNotification("");
                                }
                            } finally {
                                lock.unlock();
                            }
                        }
                    } else {
                        // Any value of "4" other than true closes the find notification and pauses
                        // its alarm.
                        closeFindNotify();
                    }
                }
            } catch (Exception e) {
                // Parse errors and the IOException from preparing the find player both end here
                // and are only logged.
                L.e(TAG, "operDeviceDp JSON parse Exception. devId = " + devId + ", dpStr = " + dpStr);
                e.printStackTrace();
            }
        }
    }

    /**
     * Called from the constructor on API 26 and above; notifications posted to
     * ANTI_LOST_NOTIFICATION_CHANNEL_ID rely on this channel existing.
     */
    private void assembleNotification() {
        L.d(TAG, "assembleNotification called.");
        notificationManager = (NotificationManager) TuyaSdk.getApplication().getApplicationContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannel notificationChannel = new NotificationChannel("ANTI_LOST_NOTIFICATION_CHANNEL_ID", "notify",
                NotificationManager.IMPORTANCE_HIGH);
        notificationChannel.enableLights(true);
        notificationChannel.setLightColor(Color.WHITE);
        notificationChannel.enableVibration(true);
        notificationManager.createNotificationChannel(notificationChannel);
    }

    /**
     * Unlike showCallNotification, no content or delete intent is attached.
     */
    private void showDisconnectNotification(int notifyId, String title) {
        Notification notification = new NotificationCompat.Builder(TuyaSdk.getApplication().getApplicationContext(),
                "ANTI_LOST_NOTIFICATION_CHANNEL_ID")
                .setAutoCancel(true)
                .setSmallIcon(R.drawable.ic_launcher_48)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setCategory(NotificationCompat.CATEGORY_CALL)
                .setAutoCancel(true)
                .setContentTitle(TuyaSdk.getApplication().getApplicationContext().getString(R.string.ty_fqd_disconnect_tips, title))
                .setWhen(System.currentTimeMillis())
                .build();
        // The notification is posted before the alarm starts, so a player that fails to prepare is
        // logged and the notification stays shown.
        notificationManager.notify(notifyId, notification);
        try {
            alarmPlay();
        } catch (IOException e) {
            L.e(TAG, "alarmPlay error = " + JSON.toJSONString(e));
            e.printStackTrace();
        }
    }

    /**
     * Posts the find notification under the fixed id 11012 that closeFindNotify cancels, raises
     * the alarm volume to its maximum and starts the looping find alarm; an IOException from
     * preparing the player goes to the caller.
     */
    private void showCallNotification(String title) throws IOException {
        Intent intent = new Intent(TuyaSdk.getApplication(), NotificationBroadcastReceiver.class);
        intent.setAction("antilost_notification_clicked");
        intent.setPackage(TuyaSdk.getApplication().getPackageName());
        // Both intents use request code 11012 but different actions, so they are separate one-shot
        // PendingIntents, each sendable once.
        PendingIntent pi = PendingIntent.getBroadcast(TuyaSdk.getApplication(), 11012, intent,
                PendingIntent.FLAG_ONE_SHOT);

        Intent deleteIntent = new Intent(TuyaSdk.getApplication(), NotificationBroadcastReceiver.class);
        deleteIntent.setAction("antilost_notification_cancelled");
        deleteIntent.setPackage(TuyaSdk.getApplication().getPackageName());
        PendingIntent deletePi = PendingIntent.getBroadcast(TuyaSdk.getApplication(), 11012, deleteIntent,
                PendingIntent.FLAG_ONE_SHOT);
        Notification notification = new NotificationCompat.Builder(TuyaSdk.getApplication().getApplicationContext(),
                "ANTI_LOST_NOTIFICATION_CHANNEL_ID")
                .setAutoCancel(true)
                .setSmallIcon(R.drawable.ic_launcher_48)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setCategory(NotificationCompat.CATEGORY_CALL)
                .setContentIntent(pi)
                .setDeleteIntent(deletePi)
                .setAutoCancel(true)
                .setContentTitle(TuyaSdk.getApplication().getApplicationContext().getString(R.string.ty_fdq_call_phone, title))
                .setWhen(System.currentTimeMillis())
                .build();
        notificationManager.notify(11012, notification);
        // Volume is raised before playback so the alarm starts at the stream's maximum.
        FindNotifier.getInstance().setAlarmVolume(TuyaSdk.getApplication());
        playFindAlarm();
    }

    /**
     * Creates and prepares the player only once, then starts it; the looping player is paused by a
     * timer task 3000 ms later. Example: a break at time t sounds from t to about t+3 s. Each call
     * schedules its own pause.
     */
    private void alarmPlay() throws IOException {
        L.d(TAG, "alarmPlay called.");
        if (alarmPlayer == null || alarmPlayer.get() == null) {
            L.d(TAG, "mediaPlayer init.");
            alarmPlayer = new AtomicReference<>(new MediaPlayer());
            prepareAlarmPlayer(alarmPlayer.get());
        }
        alarmPlayer.get().start();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (alarmPlayer != null && alarmPlayer.get() != null) {
                    alarmPlayer.get().pause();
                }
            }
        }, 3000);
    }

    /**
     * Same lazy setup as alarmPlay but with no timed pause; the sound loops until closeFindNotify
     * pauses it.
     */
    private void playFindAlarm() throws IOException {
        L.d(TAG, "alarmPlay called.");
        if (findPlayer == null || findPlayer.get() == null) {
            L.d(TAG, "mediaPlayer init.");
            findPlayer = new AtomicReference<>(new MediaPlayer());
            prepareAlarmPlayer(findPlayer.get());
        }
        findPlayer.get().start();
    }

    /**
     * Default alarm ringtone on the alarm stream at full player volume. setAudioStreamType comes
     * before prepare, which MediaPlayer requires for it to take effect; prepare runs synchronously
     * and throws IOException when the source cannot be opened.
     */
    private void prepareAlarmPlayer(MediaPlayer mediaPlayer) throws IOException {
        mediaPlayer.setDataSource(TuyaSdk.getApplication(),
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM));
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
        mediaPlayer.setVolume(1f, 1f);
        mediaPlayer.prepare();
        mediaPlayer.setLooping(true);
    }
}

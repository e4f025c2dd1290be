/*
 * Turns BLE scan-result broadcasts for known beacons into an alarm: onScanResult takes the first
 * result, finds the beacon's name by the uuid in its manufacturer data in the store
 * AntiLostManager fills, raises the alarm volume, starts a looping alarm and posts notification
 * 12001. Tapping or dismissing that notification broadcasts antilost_find_close to
 * BeaconBroadCastReceiver, and closeAlert cancels the notification and pauses the alarm. One
 * lazily created instance holds the notification manager, the last built notification and the
 * player, and a lock keeps concurrent broadcasts from starting two alerts.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.base.mmkv.manager.MMKVManager;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.antlost.R;
import com.tuya.smart.antlost.broadcast.BeaconBroadCastReceiver;
import com.tuya.smart.sdk.TuyaSdk;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class FindNotifier {
    /**
     * Volatile so the double-checked creation in getInstance publishes a fully built instance.
     */
    private volatile static FindNotifier instance;
    private final Lock lock = new ReentrantLock();

    private NotificationManager notificationManager;
    private Notification notification;
    /**
     * Opened under the same MMKV_NAME as AntiLostManager's store, so names written there by uuid
     * can be read here.
     */
    private MMKVManager kvStore;
    private AtomicReference<MediaPlayer> alarmPlayer;

    private FindNotifier() {
        this.kvStore = new MMKVManager(TuyaSdk.getApplication().getApplicationContext(), AntiLostManager.MMKV_NAME, false);
    }

    public static FindNotifier getInstance() {
        if (instance == null) {
            synchronized (FindNotifier.class) {
                if (instance == null) {
                    instance = new FindNotifier();
                }
            }
        }
        return instance;
    }

    /**
     * Returns early while the alarm plays; otherwise tryLock lets one caller through and drops
     * concurrent ones, and the playing check is repeated under the lock. An error-code extra of
     * -1, the default when absent, is treated as success.
     */
    public void onScanResult(Context context, Intent intent) {
        if (alarmPlayer != null && alarmPlayer.get() != null && alarmPlayer.get().isPlaying()) {
            return;
        }
        if (lock.tryLock()) {
            try {
                if (alarmPlayer != null && alarmPlayer.get() != null && alarmPlayer.get().isPlaying()) {
                    return;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    int errorCode = intent.getIntExtra(BluetoothLeScanner.EXTRA_ERROR_CODE, -1);
                    if (errorCode == -1) {
                        List<ScanResult> scanResultList = (List<ScanResult>) intent.getSerializableExtra(BluetoothLeScanner.EXTRA_LIST_SCAN_RESULT);
                        // Only the first result is used; an unknown uuid leaves an empty name in
                        // the title.
                        if (scanResultList != null && scanResultList.size() > 0) {
                            String deviceName = getDeviceName(scanResultList.get(0));
                            showAlert(context, TextChecker.isEmpty(deviceName) ? "" : deviceName);
                        }
                    }
                }
            } catch (IOException e) {
                L.e("Anti_FindNotifyInstance", "mediaPlay IOException = " + JSON.toJSONString(e));
                e.printStackTrace();
            } catch (Exception e) {
                L.e("Anti_FindNotifyInstance", "mediaPlay Exception = " + JSON.toJSONString(e));
                e.printStackTrace();
            } finally {
                lock.unlock();
            }
        }
    }

    public void closeAlert() {
        L.d("Anti_FindNotifyInstance", "closeAntiLostAlert called.");
        if (notificationManager != null) {
            notificationManager.cancel(12001);
        }
        pauseAlarm();
    }

    /**
     * Raises the alarm stream to its maximum without showing UI (flags 0) and turns a silent
     * ringer mode to normal; vibrate mode is left unchanged. Example: a volume of 3 out of 7
     * becomes 7.
     */
    public void setAlarmVolume(Context context) {
        L.d("Anti_FindNotifyInstance", "setAlarmVolume called.");
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            L.e("Anti_FindNotifyInstance", "setMaxAlarmVolume audioManager is null.");
            return;
        }
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM);
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_ALARM);
        if (currentVolume != maxVolume) {
            audioManager.setStreamVolume(AudioManager.STREAM_ALARM, maxVolume, 0);
        }
        int currentRingerMode = audioManager.getRingerMode();
        if (currentRingerMode == AudioManager.RINGER_MODE_SILENT) {
            audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        }
    }

    /**
     * Returns null when the result has no scan record or the uuid has no stored name.
     */
    private String getDeviceName(ScanResult scanResult) {
        String deviceName = null;
        ScanRecord scanRecord = scanResult.getScanRecord();
        if (scanRecord != null) {
            // the beacon's manufacturer data carries its uuid
            byte[] manufacturerData = scanRecord.getManufacturerSpecificData().get(BeaconUtils.MANUFACTURER_ID);
            String uuid = BeaconUtils.parseUuid(manufacturerData);
            L.d("Anti_FindNotifyInstance", "getDeviceName uuid:" + uuid);
            deviceName = kvStore.getString(uuid, null);
        }
        return deviceName;
    }

    /**
     * The notification manager and channel are created on the first alert only; the title is
     * formatted from the device name.
     */
    private void showAlert(Context context, String title) throws IOException {
        L.d("Anti_FindNotifyInstance", "showAntiLostAlert called.");
        setAlarmVolume(context);
        playAlarm(context);

        if (notificationManager == null) {
            assembleNotification(context);
        }
        buildNotification(context, context.getString(R.string.ty_fdq_call_phone, title));
        showNotification();
    }

    /**
     * Created and prepared once; later calls only restart the paused, looping player.
     */
    private void playAlarm(Context context) throws IOException {
        L.d("Anti_FindNotifyInstance", "alarmPlay called.");
        if (alarmPlayer == null || alarmPlayer.get() == null) {
            L.d("Anti_FindNotifyInstance", "mediaPlayer init.");
            alarmPlayer = new AtomicReference<>(new MediaPlayer());
            MediaPlayer alarmMediaPlayer = alarmPlayer.get();
            alarmMediaPlayer.setDataSource(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM));
            alarmMediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
            alarmMediaPlayer.setVolume(1f, 1f);
            alarmMediaPlayer.prepare();
            alarmMediaPlayer.setLooping(true);
        }
        alarmPlayer.get().start();
    }

    /**
     * Uses its own channel id, ANTI_LOST_NOTIFICATION_CANCEL_ID, separate from AntiLostManager's
     * channel.
     */
    private void assembleNotification(Context context) {
        L.d("Anti_FindNotifyInstance", "assembleNotification called.");
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannel notificationChannel = new NotificationChannel("ANTI_LOST_NOTIFICATION_CANCEL_ID", "notify",
                NotificationManager.IMPORTANCE_HIGH);
        notificationChannel.enableLights(true);
        notificationChannel.setLightColor(Color.WHITE);
        notificationChannel.enableVibration(true);
        notificationManager.createNotificationChannel(notificationChannel);
    }

    /**
     * The same PendingIntent serves tap and dismiss, so both send antilost_find_close; request
     * code 1 matches AntiLostManager's scan intent, but the action differs, keeping them separate.
     */
    private void buildNotification(Context context, String title) {
        Intent intent = new Intent(context, BeaconBroadCastReceiver.class);
        intent.setAction("antilost_find_close");
        intent.setPackage(context.getPackageName());
        PendingIntent pi = PendingIntent.getBroadcast(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        notification = new NotificationCompat.Builder(context, "ANTI_LOST_NOTIFICATION_CANCEL_ID")
                .setAutoCancel(true)
                .setSmallIcon(R.drawable.ic_launcher_48)
                .setContentIntent(pi)
                .setDeleteIntent(pi)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setCategory(NotificationCompat.CATEGORY_CALL)
                .setContentTitle(title)
                .setWhen(System.currentTimeMillis())
                .build();
    }

    /**
     * Depends on buildNotification having stored a notification first.
     */
    private void showNotification() {
        L.d("Anti_FindNotifyInstance", "showNotification called.");
        notificationManager.notify(12001, notification);
    }

    /**
     * Pauses instead of releasing, keeping the prepared player for the next alert.
     */
    private void pauseAlarm() {
        L.d("Anti_FindNotifyInstance", "alarmPause called.");
        if (alarmPlayer != null && alarmPlayer.get() != null) {
            L.d("Anti_FindNotifyInstance", "mediaPlayer lived.");
            alarmPlayer.get().pause();
        }
    }
}

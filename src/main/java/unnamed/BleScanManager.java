/*
 * Runs at most one Bluetooth LE scan at a time through a single shared instance, and passes each
 * result to every registered response. startScan takes the LE scanner from the default adapter and
 * keeps it as the sign that a scan is running. stopScan stops the scan with the same callback and
 * clears that field, so a later startScan can begin again. Responses may be added or removed while
 * results are being delivered, because the list is copy-on-write.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.deviceconfig.api.IBleScanResponse;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One Bluetooth LE scan with the platform's scanner, its results handed to every response added.
 */
public class BleScanManager {
    private static final String TAG = "BleScanManager";
    private static final BleScanManager INSTANCE = new BleScanManager();

    private final List<IBleScanResponse> responses = new CopyOnWriteArrayList<>();
    /**
     * Non-null only while a scan runs; it is read and written under the instance lock.
     */
    private BluetoothLeScanner scanner;

    /**
     * Kept in a field because stopScan must pass the same callback that startScan registered.
     */
    private final ScanCallback callback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            for (IBleScanResponse response : responses) {
                response.onResult(result);
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            L.e(TAG, "scan failed: " + errorCode);
        }
    };

    public static BleScanManager getInstance() {
        return INSTANCE;
    }

    public synchronized void startScan() {
        if (scanner != null) {
            return;
        }
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        scanner = adapter == null ? null : adapter.getBluetoothLeScanner();
        if (scanner == null) {
            L.e(TAG, "Bluetooth LE is off");
            return;
        }
        scanner.startScan(callback);
    }

    public synchronized void stopScan() {
        if (scanner != null) {
            scanner.stopScan(callback);
            scanner = null;
        }
    }

    public void addScanResponse(IBleScanResponse response) {
        responses.add(response);
    }

    public void removeScanResponse(IBleScanResponse response) {
        responses.remove(response);
    }

    /**
     * Stops the scan and forgets every response.
     */
    public void release() {
        stopScan();
        responses.clear();
    }
}

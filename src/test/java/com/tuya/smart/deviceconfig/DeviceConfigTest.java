/*
 * Exercises the device configuration module under Robolectric: the BLE scan service delivering
 * results to registered responses, the discovered-device popup with its list page, and the
 * headless gateway bind fragment that finishes its host with a result. Scan results are injected
 * by calling the ScanCallback the service registered with the shadow scanner. Pages advance by
 * moving the main looper's clock while the Choreographer is paused.
 */
package com.tuya.smart.deviceconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.smart.deviceconfig.api.DeviceConfigService;
import com.tuya.smart.deviceconfig.api.IBleScanResponse;
import com.tuya.smart.deviceconfig.auto.fragment.FreeScanGatewayBindFragment;
import com.tuya.smart.deviceconfig.discover.activity.DiscoverBleDeviceListActivity;
import com.tuya.smart.deviceconfig.discover.fragment.DiscoverBleDeviceFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBluetoothLeScanner;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppServices;

@RunWith(RobolectricTestRunner.class)
public class DeviceConfigTest {

    @Before
    public void framesOnlyAsTheClockMoves() {
        // the page performance monitor asks for every frame: frames come only as the clock moves, so the
        // looper can idle
        ShadowChoreographer.setPaused(true);
    }

    @Test
    public void scanResultsReachTheResponsesUntilRemovedOrReleased() {
        // The scan needs an enabled adapter; the shadow scanner records the callbacks a started
        // scan registers.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        ShadowBluetoothLeScanner radio = shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner());
        DeviceConfigService service = AppServices.getService(DeviceConfigService.class.getName());
        List<ScanResult> heard = new ArrayList<>();
        // IBleScanResponse has a single method, so a method reference that adds to heard serves as
        // a response.
        IBleScanResponse response = heard::add;
        service.addScanResponse(response);
        service.startScan();
        // startScan registered one callback, and calling it directly plays the radio finding a
        // device.
        ScanCallback callback = radio.getScanCallbacks().iterator().next();
        ScanResult result = new ScanResult(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55"),
                null, -60, 0);
        callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        assertEquals(List.of(result), heard);

        // A removed response hears no later results, and neither does one still registered when
        // release runs; release also unregisters the scan callback, as the last check shows.
        service.removeScanResponse(response);
        callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        service.addScanResponse(response);
        service.release();
        callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        assertEquals(1, heard.size());
        assertTrue(radio.getScanCallbacks().isEmpty());
    }


    @Test
    public void popupShowsTheDevicesAndOpensTheirList() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Each found device is a JSON string with a name and a mac; the fragment joins the names
        // into its message and makes one item view per entry.
        ArrayList<String> found = new ArrayList<>(List.of("{\"name\":\"Lamp\",\"mac\":\"A1\"}", "{\"name\":\"Plug\",\"mac\":\"B2\"}"));
        host.getFragmentManager().beginTransaction().add(android.R.id.content, DiscoverBleDeviceFragment.newInstance(found)).commitNow();
        assertEquals("Found: Lamp, Plug", ((TextView) host.findViewById(R.id.discover_message)).getText().toString());
        assertEquals(2, ((LinearLayout) host.findViewById(R.id.discover_items)).getChildCount());

        // Confirm starts the device list page for a result with request code 3, and the intent
        // carries the devices, since the list page built from it shows "Plug" in its second row.
        host.findViewById(R.id.discover_confirm).performClick();
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(3, started.requestCode);
        assertEquals(DiscoverBleDeviceListActivity.class.getName(), started.intent.getComponent().getClassName());
        Activity list = Robolectric.buildActivity(DiscoverBleDeviceListActivity.class, started.intent).setup().get();
        ViewGroup rows = (ViewGroup) ((ViewGroup) list.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Plug", ((TextView) rows.getChildAt(1)).getText().toString());

        host.findViewById(R.id.discover_cancel).performClick();
        assertTrue(host.isFinishing());
    }

    /**
     * Adds the bind fragment with no container to a fresh host, passing gwId as an argument, and
     * lets 20 ms of clock pass. It then returns the result the fragment finished its host with,
     * checking result code 10011 on every bind.
     */
    private Intent bind(String gwId) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FreeScanGatewayBindFragment fragment = new FreeScanGatewayBindFragment();
        Bundle args = new Bundle();
        args.putString("gwId", gwId);
        fragment.setArguments(args);
        host.getFragmentManager().beginTransaction().add(fragment, "bind").commitNow();
        // one frame lays the window out, which lets the cloud's answer through
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        assertTrue(host.isFinishing());
        assertEquals(10011, shadowOf(host).getResultCode());
        return shadowOf(host).getResultIntent();
    }

    @Test
    public void gatewayBindFinishesWithItsConfig() {
        Intent first = bind("gw-42");
        assertEquals("config-gw-42", first.getStringExtra("configId"));
        // The fallback values are the opposite of the expected ones, so a missing extra fails the
        // check; a second bind of the same gateway reports configStatus true.
        assertFalse(first.getBooleanExtra("configStatus", true));
        assertTrue(bind("gw-42").getBooleanExtra("configStatus", false));
    }
}

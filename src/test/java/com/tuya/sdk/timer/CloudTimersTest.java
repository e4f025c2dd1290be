/*
 * Drives the shared TuyaCommonTimerManager through adding, listing, editing and switching the
 * timers of one device, idling the main looper after each batch so the callbacks have run before
 * the checks. Every IResultCallback outcome goes into one list as "ok" or "code: message", so the
 * tests check both the number and the order of the answers.
 */
package com.tuya.sdk.timer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tuya.sdk.timer.presenter.TuyaCommonTimerManager;
import com.tuya.smart.android.device.builder.TuyaTimerBuilder;
import com.tuya.smart.android.device.enums.TimerDeviceTypeEnum;
import com.tuya.smart.home.sdk.constant.TimerUpdateEnum;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaCommonTimer;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.TimerTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CloudTimersTest {
    private static final TimerDeviceTypeEnum DEVICE = TimerDeviceTypeEnum.DEVICE;
    private final ITuyaCommonTimer timers = TuyaCommonTimerManager.getInstance();
    /**
     * Outcomes collected by the shared callback, in the order the callbacks ran.
     */
    private final List<String> results = new ArrayList<>();

    private final IResultCallback callback = new IResultCallback() {
        @Override
        public void onError(String code, String error) {
            results.add(code + ": " + error);
        }

        @Override
        public void onSuccess() {
            results.add("ok");
        }
    };

    /**
     * Every timer built here starts with status 1 and the same task name, action and alias; only
     * the device and the loops vary.
     */
    private static TuyaTimerBuilder timer(String devId, String loops) {
        return new TuyaTimerBuilder().taskName("light").devId(devId).deviceTimerTypeEnum(DEVICE)
                .loops(loops).status(1).actions("[{\"dps\":{\"1\":true},\"time\":\"07:00\"}]").aliasName("wake");
    }

    /**
     * getTimerList answers through a callback, so the result is held in a one-slot array and read
     * after idling; an error code goes into results instead, and null is returned.
     */
    private TimerTask list(String devId) {
        TimerTask[] answer = new TimerTask[1];
        timers.getTimerList("light", devId, DEVICE, new ITuyaDataCallback<TimerTask>() {
            @Override
            public void onSuccess(TimerTask result) {
                answer[0] = result;
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                results.add(errorCode);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        return answer[0];
    }

    @Test
    public void timersAreAddedUpdatedListedAndSwitched() {
        timers.addTimer(timer("dev1", "1000001"), callback);
        // A null callback is accepted; the final check of exactly four "ok" entries shows that
        // only the four calls given the callback report.
        timers.addTimer(timer("dev1", "0111110"), null);
        shadowOf(Looper.getMainLooper()).idle();
        TimerTask task = list("dev1");
        // The list keeps the order of adding, so the first entry is the one added with "1000001".
        assertEquals(2, task.timerList.size());
        assertEquals("1000001", task.timerList.get(0).loops);
        assertEquals(1, task.timerList.get(1).status);

        long first = task.timerList.get(0).timerId;
        String second = String.valueOf(task.timerList.get(1).timerId);
        timers.updateTimer(timer("dev1", "1111111").timerId(first), callback);
        // Timer ids are passed as strings, and CLOSE sets status 0 on both timers.
        timers.updateTimerStatus("dev1", DEVICE, List.of(String.valueOf(first), second), TimerUpdateEnum.CLOSE, callback);
        shadowOf(Looper.getMainLooper()).idle();
        task = list("dev1");
        assertEquals("1111111", task.timerList.get(0).loops);
        assertEquals(0, task.timerList.get(0).status);
        assertEquals(0, task.timerList.get(1).status);

        // OPEN for the whole category sets the status back to 1.
        timers.updateCategoryTimerStatus("light", "dev1", DEVICE, TimerUpdateEnum.OPEN, callback);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list("dev1").timerList.get(1).status);
        assertEquals(List.of("ok", "ok", "ok", "ok"), results);
    }

    @Test
    public void updateOfAnUnknownTimerReportsTheCloudsError() {
        timers.updateTimer(timer("dev2", "1000001").timerId(99999), callback);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("TIMER_NOT_FOUND: no timer 99999"), results);
    }
}

// Stand-in for the device-cloud SDK's listener of messages pushed over MQTT.
package com.tuya.smart.interior.device;

public interface IDeviceMqttProtocolListener {
    void onResult(Object value);
}

/*
 * Immutable holder of one device id string fixed at construction; toString prints it for logs.
 */
package cn.mibetia.supersdk.bean;

/**
 * 设备标识（OAID或替代的设备ID）
 */
public class DeviceIdInfo {
    private final String deviceId;

    public DeviceIdInfo(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    @Override
    public String toString() {
        return "DeviceIdInfo{deviceId=" + deviceId + "}";
    }
}

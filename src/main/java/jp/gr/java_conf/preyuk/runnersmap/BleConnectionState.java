/*
 * Names the stages of a Bluetooth LE connection, from scanning and service discovery to
 * notification registration, plus failure and closed states.
 */
package jp.gr.java_conf.preyuk.runnersmap;

public enum BleConnectionState {
    DISCONNECTED,
    SCANNING,
    SCAN_FAILED,
    DEVICE_FOUND,
    FINDING_SERVICE,
    SERVICE_NOT_FOUND,
    SERVICE_FOUND,
    CHARACTERISTIC_NOT_FOUND,
    NOTIFICATION_REGISTERED,
    NOTIFICATION_REGISTER_FAILED1,
    NOTIFICATION_REGISTER_FAILED2,
    CLOSED,
}

package com.velnenor.connectivitycenter.bearer;

/**
 * If device type is Bluetooth or Wi-Fi, Connectivity Center uses this interface.
 */
public interface Setting {
    /**
     * The kind of bearer.
     */
    public enum Type {
        /** Wi-Fi */
        WIFI,

        /** Bluetooth */
        BLUETOOTH
    }

    /**
     * Dispose this Setting.
     */
    void dispose();

    /**
     * Get the type of bearer.
     *
     * @return the type of bearer.
     */
    Type getType();

    /**
     * Set the Listener.
     *
     * @param listener
     *            the Listener for notify the event from the Setting.
     */
    void setListener(Listener listener);

    /**
     * Turn on the bearer.
     */
    void turnOn();

    /**
     * Cancel the operation.
     */
    void cancel();

    /**
     * The Listener interface for the event notification from the Setting.
     */
    public interface Listener {
        /**
         * Notify that turn on operation has completed.
         *
         * @param bearerSetting
         *            the Setting.
         * @param isOn
         *            true if bearer is turned on, otherwise the false.
         * @param isSuccess
         *            true if turn on was successful, otherwise the false.
         */
        void notifyTurnOnCompleted(Setting bearerSetting, boolean isOn, boolean isSuccess);
    }
}

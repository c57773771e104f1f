/*
 * Builds a DeviceControllerImpl for the given context; each call returns a new instance with its
 * own icon and string caches, and a null context throws IllegalArgumentException.
 */
package com.velnenor.connectivitycenter.device;

import android.content.Context;

/**
 * A factory class for {@link DeviceController} objects.
 */
public class DeviceControllerFactory {

    /**
     * Creates a {@link DeviceController}.
     *
     * @param context The context that will be used to fetch resources.
     * @return A new instance of {@link DeviceController}.
     */
    public static DeviceController create(Context context) {
        return new DeviceControllerImpl(context);
    }
}

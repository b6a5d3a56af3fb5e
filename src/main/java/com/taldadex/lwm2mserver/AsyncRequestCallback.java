/*
 * Callback that receives a device request together with its string result.
 */
package com.taldadex.lwm2mserver;

public interface AsyncRequestCallback {
    abstract void requestCallback(DeviceRequest dr, String result);
}

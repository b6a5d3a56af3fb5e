package com.taldadex.lwm2mserver;

public interface DeviceDetectCallBack
{
    //This API will be called when a Device is connected or disconnected.
    public abstract void callback();
    /**
     * Called before the device list is cleared, so pending requests can be cancelled first.
     */
    public abstract void cancelInternals();

}

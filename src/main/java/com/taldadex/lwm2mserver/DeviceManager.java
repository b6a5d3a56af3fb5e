/*
 * Holds a list of DeviceRequest objects, which the constructor creates empty.
 */
package com.taldadex.lwm2mserver;

import java.util.ArrayList;
import java.util.List;

public class DeviceManager {

    List<DeviceRequest> mDeviceRequest;


    public DeviceManager(){
        mDeviceRequest = new ArrayList<>();
    }

    public void postRequest(int iType,String strUrl,String strValue){

    }


}

/*
 * Bundles one request to a device endpoint: its type (read, write or observe), the resource URL,
 * an optional value, the callback to notify and, with the six-argument constructor, a
 * ResourceObserver. Fields are set only in the constructors and are read through getters.
 */
package com.taldadex.lwm2mserver;

import leshan.server.lwm2m.observation.ResourceObserver;

//This class is used for handling Different Request at device side. This request will wrap the different device requests

public class DeviceRequest {

    public  static final int REQUEST_TYPE_READ=0;
    public  static final int REQUEST_TYPE_WRITE=1;
    public  static final int REQUEST_TYPE_OBSERVE = 2;

    /**
     * Shared counter: each constructor takes its current value as the request ID and then
     * increments it, so the first request gets 1 and the next 2.
     */
    public  static int AUTO_GEN_REQUEST_ID = 1;


    private int iType,iRequestId;
    private String strUrl,strValue,strEndpoint;
    private AsyncRequestCallback mCallback;
    private ResourceObserver observer;



    /**
     * Leaves observer null, so getObserver returns null for requests built this way.
     */
    public DeviceRequest(int iType, String strEndpoint, String strUrl, String strValue, AsyncRequestCallback callback){
        this.iType = iType;
        this.strEndpoint = strEndpoint;
        this.strUrl = strUrl;
        this.strValue = strValue;
        this.mCallback = callback;
        this.iRequestId = AUTO_GEN_REQUEST_ID++;

    }

    public DeviceRequest(int iType, String strEndpoint, String strUrl, String strValue, AsyncRequestCallback callback, ResourceObserver observer){
        this.iType = iType;
        this.strEndpoint = strEndpoint;
        this.strUrl = strUrl;
        this.strValue = strValue;
        this.mCallback = callback;
        this.iRequestId = AUTO_GEN_REQUEST_ID++;
        this.observer = observer;
    }


    public ResourceObserver getObserver(){
        return observer;
    }

    public int getRequestId(){
        return iRequestId;
    }

    public int getType(){
        return iType;
    }

    public String getEndpoint(){
        return strEndpoint;
    }

    public String getUrl(){
        return strUrl;
    }

    public String getValue(){
        return strValue;
    }

    public AsyncRequestCallback getCallback(){
        return mCallback;
    }

}

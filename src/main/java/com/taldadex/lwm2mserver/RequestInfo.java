package com.taldadex.lwm2mserver;

/**
 * The parts of a split request path {endpoint, objectId, instanceId, resourceId}, as
 * LWM2MPostTask builds it. A part the path lacks stays null, so "ep/3303/0" addresses the whole
 * instance and "ep/3303" the whole object.
 */
public class RequestInfo {

    public String endpoint;
    public Integer objectId;
    public Integer objectInstanceId;
    public Integer resourceId;

    public RequestInfo(String[] path) {
        endpoint = path[0];
        if (path.length > 1) objectId = Integer.valueOf(path[1]);
        if (path.length > 2) objectInstanceId = Integer.valueOf(path[2]);
        if (path.length > 3) resourceId = Integer.valueOf(path[3]);
    }
}

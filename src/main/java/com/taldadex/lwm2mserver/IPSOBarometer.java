/*
 * Defines the barometer object for an endpoint. The base class gets an inherited object id, the
 * endpoint and true, and addInstance gives each instance six resources before storing it. Only the
 * sensor value resource is created with the factory flag true and given a display name. Unlike the
 * analog objects, it carries no min or max bounds.
 */
package com.taldadex.lwm2mserver;

/**
 * IPSO LwM2M Barometer Object
 * 
 */
public class IPSOBarometer extends LWM2MObject {
    
    /**
     * Same id value, 5700, as the sensor value constant in the other sensor classes, each of which
     * declares it separately.
     */
    public static final int SENSOR_VALUE = 5700;
    
    public IPSOBarometer(String strEndpoint) {
        super(IPSO_BAROMETER,strEndpoint, true);
    }

    @Override
    public void addInstance(LWM2MInstance instance) {
        LWM2MResourceFloat resSensorValue = (LWM2MResourceFloat)LWM2MResFactory.createResource(instance, SENSOR_VALUE, 2, Boolean.TRUE);
        resSensorValue.setUnitType(0);
        resSensorValue.setAccessType(1);
        resSensorValue.setResName("Sensor Value");
        instance.addResource(resSensorValue);
        
        
        LWM2MResourceFloat resMinMsrdValue = (LWM2MResourceFloat)LWM2MResFactory.createResource(instance, 5601, 2, Boolean.FALSE);
        resMinMsrdValue.setUnitType(0);
        resMinMsrdValue.setAccessType(1);
        instance.addResource(resMinMsrdValue);
        
        LWM2MResourceFloat resMaxMsrdValue = (LWM2MResourceFloat)LWM2MResFactory.createResource(instance, 5602, 2, Boolean.FALSE);
        resMaxMsrdValue.setUnitType(0);
        resMaxMsrdValue.setAccessType(1);
        instance.addResource(resMaxMsrdValue);

        LWM2MResourceFloat resMinRgeValue = (LWM2MResourceFloat)LWM2MResFactory.createResource(instance, 5603, 2, Boolean.FALSE);
        resMinRgeValue.setUnitType(0);
        resMinRgeValue.setAccessType(1);
        instance.addResource(resMinRgeValue);

        LWM2MResourceFloat resMaxRgeValue = (LWM2MResourceFloat)LWM2MResFactory.createResource(instance, 5604, 2, Boolean.FALSE);
        resMaxRgeValue.setUnitType(0);
        resMaxRgeValue.setAccessType(1);
        instance.addResource(resMaxRgeValue);
        
        // Data type code 6 must yield an opaque resource for this cast to hold. This is also the
        // only resource in the object with access type 4.
        LWM2MResourceOpaque resCounterRst = (LWM2MResourceOpaque)LWM2MResFactory.createResource(instance, 5605, 6, Boolean.FALSE);
        resCounterRst.setAccessType(4);
        instance.addResource(resCounterRst);
        
        m_instList.add(instance);
    }
    
    
}

/*
 * Defines the luminosity sensor object. addInstance gives each instance the same six resources,
 * data types and settings as the barometer and humidity objects. The constructor differs from
 * theirs only in the inherited object id it passes with the endpoint and true. The named sensor
 * value resource is the only one created with the factory flag true.
 */
package com.taldadex.lwm2mserver;

/**
 * IPSO Sensor Luminosity Sensor object
 * 
 */
public class IPSOLuminositySensor extends LWM2MObject {
    
    /**
     * Same value, 5700, as the sensor value constant declared in the other sensor classes.
     */
    public static final int SENSOR_VALUE = 5700;
    
    public IPSOLuminositySensor(String strEndpoint) {
        super(IPSO_LUMINOSITY_SENSOR,strEndpoint, true);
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
        
        // Access type 4 on this opaque resource differs from the access type 1 on every float
        // resource above it.
        LWM2MResourceOpaque resCounterRst = (LWM2MResourceOpaque)LWM2MResFactory.createResource(instance, 5605, 6, Boolean.FALSE);
        resCounterRst.setAccessType(4);
        instance.addResource(resCounterRst);

        m_instList.add(instance);
    }
    
}

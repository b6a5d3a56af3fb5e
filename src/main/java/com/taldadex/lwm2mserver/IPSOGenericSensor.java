/*
 * Defines the generic sensor object. The constructor passes an inherited object id, the endpoint
 * and true to the base class, and addInstance gives each instance nine resources, then stores it
 * in the inherited list. It holds the same float resources 5700 and 5601 to 5604 and the opaque
 * 5605 as the barometer, humidity and luminosity objects. It adds string resources 5701, 5750 and
 * 5751, which those three leave out. Only the sensor value resource is created with the factory
 * flag true and named.
 */
package com.taldadex.lwm2mserver;

/**
 * IPSO LwM2M Generic Sensor object.
 * 
 */
public class IPSOGenericSensor extends LWM2MObject {

    public static final int SENSOR_VALUE = 5700;

    public IPSOGenericSensor(String strEndpoint) {
        super(IPSO_GENERIC_SENSOR, strEndpoint, true);
    }

    @Override
    public void addInstance(LWM2MInstance instance) {
        LWM2MResourceFloat resSensorValue = (LWM2MResourceFloat) LWM2MResFactory.createResource(instance, SENSOR_VALUE,
                2, Boolean.TRUE);
        // Unit type 0 with no min or max setting leaves the value unbounded by this class.
        resSensorValue.setUnitType(0);
        resSensorValue.setAccessType(1);
        resSensorValue.setResName("Sensor Value");
        instance.addResource(resSensorValue);

        // Passes a primitive false where the other calls pass Boolean.FALSE; either form gives the
        // same flag value after boxing or unboxing.
        LWM2MResourceString resUnits = (LWM2MResourceString) LWM2MResFactory.createResource(instance, 5701,
                3, false);
        resUnits.setAccessType(1);
        instance.addResource(resUnits);

        LWM2MResourceFloat resMinMsrdValue = (LWM2MResourceFloat) LWM2MResFactory.createResource(instance, 5601,
                2, Boolean.FALSE);
        resMinMsrdValue.setUnitType(0);
        resMinMsrdValue.setAccessType(1);
        instance.addResource(resMinMsrdValue);

        LWM2MResourceFloat resMaxMsrdValue = (LWM2MResourceFloat) LWM2MResFactory.createResource(instance, 5602,
                2, Boolean.FALSE);
        resMaxMsrdValue.setUnitType(0);
        resMaxMsrdValue.setAccessType(1);
        instance.addResource(resMaxMsrdValue);

        LWM2MResourceFloat resMinRgeValue = (LWM2MResourceFloat) LWM2MResFactory.createResource(instance, 5603,
                2, Boolean.FALSE);
        resMinRgeValue.setUnitType(0);
        resMinRgeValue.setAccessType(1);
        instance.addResource(resMinRgeValue);

        LWM2MResourceFloat resMaxRgeValue = (LWM2MResourceFloat) LWM2MResFactory.createResource(instance, 5604,
                2, Boolean.FALSE);
        resMaxRgeValue.setUnitType(0);
        resMaxRgeValue.setAccessType(1);
        instance.addResource(resMaxRgeValue);

        LWM2MResourceOpaque resCounterRst = (LWM2MResourceOpaque) LWM2MResFactory.createResource(instance, 5605,
                6, Boolean.FALSE);
        resCounterRst.setAccessType(4);
        instance.addResource(resCounterRst);

        LWM2MResourceString resAppType = (LWM2MResourceString) LWM2MResFactory.createResource(instance, 5750,
                3, Boolean.FALSE);
        resAppType.setAccessType(3);
        instance.addResource(resAppType);
        
        

        LWM2MResourceString resSensorType = (LWM2MResourceString) LWM2MResFactory.createResource(instance, 5751,
                3, Boolean.FALSE);
        resSensorType.setAccessType(1);
        instance.addResource(resSensorType);

        m_instList.add(instance);
    }

}

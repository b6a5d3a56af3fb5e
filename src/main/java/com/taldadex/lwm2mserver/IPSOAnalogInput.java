/*
 * Defines the analog input object for one endpoint. The constructor passes the fixed object id,
 * the endpoint string and a true flag to the base class. Each call to addInstance fills the given
 * instance with eight resources and then stores it in the inherited instance list. The current
 * value resource is the only one created with the factory flag set to true. It is also the only
 * one with a display name and with bounds, 0.0 to 5.0; the other seven get only type and access
 * settings.
 */
package com.taldadex.lwm2mserver;

/**
 * IPSO LwM2M Analog Input Object
 * 
 */
public class IPSOAnalogInput extends LWM2MObject {
    
    /**
     * Object id handed to the base constructor; it is private, unlike the resource id below.
     */
    private static final int ANALOG_INPUT_OBJECT = 3202;
    
    /**
     * Public id of the current value resource, the first resource addInstance creates.
     */
    public static final int ANALOG_INPUT_CURRENT_VALUE = 5600;

    public IPSOAnalogInput(String strEndpoint) {
        super(ANALOG_INPUT_OBJECT,strEndpoint, true);
    }

    /**
     * Each cast relies on the factory returning the subtype that matches the data type code: 2 for
     * float, 6 for opaque and 3 for string here. A mismatch would throw ClassCastException at
     * runtime.
     */
    @Override
    public void addInstance(LWM2MInstance instance) {
        LWM2MResourceFloat resAnalogIpCurrentVal = (LWM2MResourceFloat)LWM2MResFactory.createResource(instance, ANALOG_INPUT_CURRENT_VALUE, 2, Boolean.TRUE);
        resAnalogIpCurrentVal.setUnitType(6);
        // With these bounds, 0.0 is the lower end and 5.0 the upper end of the value. The float
        // resources that follow get no bounds at all.
        resAnalogIpCurrentVal.setMinValue(0.0F);
        resAnalogIpCurrentVal.setMaxValue(5.0F);
        resAnalogIpCurrentVal.setAccessType(1);
        resAnalogIpCurrentVal.setResName("Analog Input");
        instance.addResource(resAnalogIpCurrentVal);
        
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
        
        LWM2MResourceOpaque resCounterRst = (LWM2MResourceOpaque)LWM2MResFactory.createResource(instance, 5605, 6, Boolean.FALSE);
        resCounterRst.setAccessType(4);
        instance.addResource(resCounterRst);

        LWM2MResourceString resAppType = (LWM2MResourceString)LWM2MResFactory.createResource(instance, 5750, 3, Boolean.FALSE);
        resAppType.setAccessType(3);
        instance.addResource(resAppType);
        
        LWM2MResourceString resSensorType = (LWM2MResourceString)LWM2MResFactory.createResource(instance, 5751, 3, Boolean.FALSE);
        resSensorType.setAccessType(1);
        instance.addResource(resSensorType);
        
        // The instance is added to the object's list only after all eight resources are attached.
        m_instList.add(instance);
    }
    
}

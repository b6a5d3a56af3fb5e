/*
 * Defines the digital input object. The constructor hands the base class an inherited object id,
 * the endpoint and true. addInstance fills each instance with eight resources, mixing boolean
 * (code 1), integer (code 5), opaque (code 6) and string (code 3) types, then stores it in the
 * inherited list. Only the input state resource is created with the factory flag true and named.
 */
package com.taldadex.lwm2mserver;

/**
 * IPSO LwM2M Digital Input Object
 * 
 */
public class IPSODigitalInput extends LWM2MObject {
    
    public static final int DEVICE_INPUT_STATE = 5500;
    
    public IPSODigitalInput(String strEndpoint) {
        super(IPSO_DIGITAL_INPUT,strEndpoint, true);
    }

    @Override
    public void addInstance(LWM2MInstance instance) {
        LWM2MResourceBoolean resDigitalIpState = (LWM2MResourceBoolean)LWM2MResFactory.createResource(instance, DEVICE_INPUT_STATE, 1, Boolean.TRUE);
        resDigitalIpState.setAccessType(1);
        resDigitalIpState.setResName("Digital Input");
        instance.addResource(resDigitalIpState);
        
        LWM2MResourceInteger resDigitalIpCounter = (LWM2MResourceInteger)LWM2MResFactory.createResource(instance, 5501, 5,Boolean.FALSE);
        resDigitalIpCounter.setAccessType(1);
        instance.addResource(resDigitalIpCounter);

        LWM2MResourceBoolean resDigitalIpPolarity = (LWM2MResourceBoolean)LWM2MResFactory.createResource(instance, 5502, 1,Boolean.FALSE);
        resDigitalIpPolarity.setAccessType(3);
        instance.addResource(resDigitalIpPolarity);

        LWM2MResourceInteger resDebouncePeriod = (LWM2MResourceInteger)LWM2MResFactory.createResource(instance, 5503, 5,Boolean.FALSE);
        // The unit is set as a text string through setUnit, where the float resources in other
        // classes use a numeric setUnitType.
        resDebouncePeriod.setUnit("ms");
        resDebouncePeriod.setAccessType(3);
        instance.addResource(resDebouncePeriod);
        
        LWM2MResourceInteger resEdgeSelect = (LWM2MResourceInteger)LWM2MResFactory.createResource(instance, 5504, 5,Boolean.FALSE);
        // Bounds of 1 and 3 allow the values 1, 2 and 3 if the resource treats both ends as
        // inclusive.
        resEdgeSelect.setMinValue(1);
        resEdgeSelect.setMaxValue(3);
        resEdgeSelect.setAccessType(3);
        instance.addResource(resEdgeSelect);
        
        LWM2MResourceOpaque resCounterRst = (LWM2MResourceOpaque)LWM2MResFactory.createResource(instance, 5505, 6, Boolean.FALSE);
        resCounterRst.setAccessType(4);
        instance.addResource(resCounterRst);
        
        LWM2MResourceString resAppType = (LWM2MResourceString)LWM2MResFactory.createResource(instance, 5750, 3, Boolean.FALSE);
        resAppType.setAccessType(3);
        instance.addResource(resAppType);
        
        LWM2MResourceString resSensorType = (LWM2MResourceString)LWM2MResFactory.createResource(instance, 5751, 3, Boolean.FALSE);
        resSensorType.setAccessType(1);
        instance.addResource(resSensorType);
        
        // The instance is listed only after all eight resources are attached.
        m_instList.add(instance);
    }
    
}

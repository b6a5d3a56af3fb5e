/*
 * Defines the analog output object. The constructor passes an inherited object id constant, the
 * endpoint and a true flag to the base class. addInstance attaches two resources and then lists
 * the instance: a bounded float state created with the factory flag true, and a named string
 * resource.
 */
package com.taldadex.lwm2mserver;

/**
 * IPSO LwM2M Analog Output Object
 * 
 */
public class IPSOAnalogOutput extends LWM2MObject {
    
    public static final int ANALOG_OUTPUT_STATE = 5650;
    
    public IPSOAnalogOutput(String strEndpoint) {
        super(IPSO_ANALOG_OUTPUT,strEndpoint, true);
    }

    @Override
    public void addInstance(LWM2MInstance instance) {
        LWM2MResourceFloat resAnalogOpCurrentVal = (LWM2MResourceFloat)LWM2MResFactory.createResource(instance, ANALOG_OUTPUT_STATE, 2, Boolean.TRUE);
        resAnalogOpCurrentVal.setUnitType(6);
        resAnalogOpCurrentVal.setMinValue(0.0F);
        resAnalogOpCurrentVal.setMaxValue(5.0F);
        // Unlike the analog input value, this resource gets access type 3 rather than 1, while
        // keeping the same 0.0 to 5.0 bounds.
        resAnalogOpCurrentVal.setAccessType(3);
        resAnalogOpCurrentVal.setResName("Analog Output");
        instance.addResource(resAnalogOpCurrentVal);
        
        LWM2MResourceString resAppType = (LWM2MResourceString)LWM2MResFactory.createResource(instance, 5750, 3, Boolean.FALSE);
        resAppType.setAccessType(3);
        resAppType.setResName("Application Type :");
        instance.addResource(resAppType);
        
        m_instList.add(instance);
    }
    
}

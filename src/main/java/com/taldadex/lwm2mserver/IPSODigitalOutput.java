/*
 * Defines the digital output object. The base class gets an inherited object id, the endpoint and
 * true. addInstance attaches three resources and then lists the instance: a named boolean state
 * created with the factory flag true, a second boolean and a string resource.
 */
package com.taldadex.lwm2mserver;

/**
 * IPSO LwM2M Digital Output object.
 * 
 */
public class IPSODigitalOutput extends LWM2MObject {
    
    public IPSODigitalOutput(String strEndpoint) {
        super(IPSO_DIGITAL_OUTPUT,strEndpoint,true);
    }

    @Override
    public void addInstance(LWM2MInstance instance) {
        // The state id 5550 is written inline here, unlike the analog output state, which uses a
        // constant.
        LWM2MResourceBoolean resDigitalOpState = (LWM2MResourceBoolean)LWM2MResFactory.createResource(instance, 5550, 1,Boolean.TRUE);
        resDigitalOpState.setAccessType(3);
        resDigitalOpState.setResName("Digital Output");
        instance.addResource(resDigitalOpState);
        
        LWM2MResourceBoolean resDigitalOpPolarity = (LWM2MResourceBoolean)LWM2MResFactory.createResource(instance, 5551, 1,Boolean.FALSE);
        resDigitalOpPolarity.setAccessType(3);
        instance.addResource(resDigitalOpPolarity);

        LWM2MResourceString resAppType = (LWM2MResourceString)LWM2MResFactory.createResource(instance, 5750, 3, Boolean.FALSE);
        resAppType.setAccessType(3);
        instance.addResource(resAppType);
        
        m_instList.add(instance);
    }

    
    
}

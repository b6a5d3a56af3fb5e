/*
 * Defines the light control object. The constructor passes its own private object id, the endpoint
 * and true to the base class. addInstance attaches five resources before storing the instance. The
 * named on/off boolean is the only one created with the factory flag true; two integer resources
 * with text units and two float resources follow.
 */
package com.taldadex.lwm2mserver;

/**
 * IPSO LwM2M Light Control object
 * 
 */
public class IPSOLightControl extends LWM2MObject {
    private static final int LIGHT_CONTROL_OBJECT = 3311;
    private static final int LIGHT_CONTROL_STATE = 5850;
    
    
    public IPSOLightControl(String strEndpoint) {
        super(LIGHT_CONTROL_OBJECT,strEndpoint, true);
    }

    @Override
    public void addInstance(LWM2MInstance instance) {
        LWM2MResourceBoolean resCtrlState = (LWM2MResourceBoolean)LWM2MResFactory.createResource(instance, LIGHT_CONTROL_STATE, 1,Boolean.TRUE);
        resCtrlState.setAccessType(3);
        resCtrlState.setResName("On/Off");
        instance.addResource(resCtrlState);
        
        LWM2MResourceInteger resDimmer = (LWM2MResourceInteger)LWM2MResFactory.createResource(instance, 5851, 5,Boolean.FALSE);
        // Bounds of 0 and 100 match the percent unit, so 50 falls in range and 150 does not, to
        // the extent the resource checks its bounds.
        resDimmer.setUnit("%");
        resDimmer.setMinValue(0);
        resDimmer.setMaxValue(100);
        resDimmer.setAccessType(3);
        instance.addResource(resDimmer);

        LWM2MResourceInteger resOnTime = (LWM2MResourceInteger)LWM2MResFactory.createResource(instance, 5852, 5,Boolean.FALSE);
        resOnTime.setUnit("s");
        resOnTime.setAccessType(3);
        instance.addResource(resOnTime);

        LWM2MResourceFloat resCumActPower = (LWM2MResourceFloat)LWM2MResFactory.createResource(instance, 5805, 2, Boolean.FALSE);
        resCumActPower.setUnitType(2);
        resCumActPower.setAccessType(1);
        instance.addResource(resCumActPower);
        
        LWM2MResourceFloat resPowerFctr = (LWM2MResourceFloat)LWM2MResFactory.createResource(instance, 5820, 2, Boolean.FALSE);
        resPowerFctr.setAccessType(1);
        instance.addResource(resPowerFctr);
        
        m_instList.add(instance);
    }

    
    
}

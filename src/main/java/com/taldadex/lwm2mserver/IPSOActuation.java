/*
 * Defines the resources of an actuation object instance: an on/off boolean, a 0 to 100 percent
 * dimmer, an on-time in seconds and a further boolean, all with access type 3.
 */
package com.taldadex.lwm2mserver;

public class IPSOActuation extends LWM2MObject {


    /**
     * Base resource ID; the other three resources take the next consecutive IDs, 5851, 5852 and
     * 5853.
     */
    public static final int ACTUATION_STATE = 5850;

    public IPSOActuation(String strEndpoint) {
        super(IPSO_ACTUATION, strEndpoint, true);
    }

    /**
     * Only the on/off resource gets a display name and a true final factory argument. After all
     * four resources are attached, the instance is added to the inherited m_instList.
     */
    @Override
    public void addInstance(LWM2MInstance instance) {

        // resource types: 1 is boolean, 5 is integer
        LWM2MResourceBoolean resCtrlState = (LWM2MResourceBoolean)LWM2MResFactory.createResource(instance, ACTUATION_STATE, 1,true);
        resCtrlState.setAccessType(3);
        resCtrlState.setResName("On/Off");
        instance.addResource(resCtrlState);

        LWM2MResourceInteger resDimmer = (LWM2MResourceInteger)LWM2MResFactory.createResource(instance, ACTUATION_STATE+1, 5,false);
        resDimmer.setUnit("%");
        resDimmer.setMinValue(0);
        resDimmer.setMaxValue(100);
        resDimmer.setAccessType(3);
        instance.addResource(resDimmer);

        LWM2MResourceInteger resOnTime = (LWM2MResourceInteger)LWM2MResFactory.createResource(instance, ACTUATION_STATE+2, 5,false);
        resOnTime.setUnit("s");
        resOnTime.setAccessType(3);
        instance.addResource(resOnTime);

        LWM2MResourceBoolean resMulStateOp = (LWM2MResourceBoolean)LWM2MResFactory.createResource(instance, ACTUATION_STATE+3, 1,false);
        resMulStateOp.setAccessType(3);
        instance.addResource(resMulStateOp);

        m_instList.add(instance);




    }
}

/*
 * Defines the load control object. The base class gets an inherited object id, the endpoint and
 * true, and addInstance attaches six resources, then stores the instance. Unlike the other objects
 * here, three resources, with ids 0, 1 and 2, are created with the factory flag true. The last
 * three take their ids from constants on the factory class.
 */
package com.taldadex.lwm2mserver;

/**
 * IPSO LwM2M Load Control object
 * 
 */
public class IPSOLoadControl extends LWM2MObject {
    
    /**
     * These three ids are declared here, while the other three resources in addInstance use
     * factory constants.
     */
    public static final int EVENT_IDENTIFIER = 0;
    public static final int START_TIME = 1;
    public static final int DURATION_IN_MIN = 2;
    
    public IPSOLoadControl(String strEndpoint) {
        super(IPSO_LOAD_CONTROL,strEndpoint,true);
    }
    
    @Override
    public void addInstance(LWM2MInstance instance) {
        LWM2MResourceString resEvntIdfr = (LWM2MResourceString)LWM2MResFactory.createResource(instance, EVENT_IDENTIFIER,3,Boolean.TRUE);
        resEvntIdfr.setAccessType(3);
        resEvntIdfr.setResName("Event Identifier");
        instance.addResource(resEvntIdfr);
        
        // Data type code 4 must yield a time resource for this cast to hold.
        LWM2MResourceTime resStrtTime = (LWM2MResourceTime)LWM2MResFactory.createResource(instance, START_TIME,4,Boolean.TRUE);
        resStrtTime.setAccessType(3);
        instance.addResource(resStrtTime);
        
        LWM2MResourceInteger resDuration = (LWM2MResourceInteger)LWM2MResFactory.createResource(instance, DURATION_IN_MIN,5,Boolean.TRUE);
        resDuration.setAccessType(3);
        resDuration.setUnit("min");
        instance.addResource(resDuration);
        
        LWM2MResourceInteger resCriticallevel = (LWM2MResourceInteger)LWM2MResFactory.createResource(instance, LWM2MResFactory.CRITICALITY_LEVEL,5,Boolean.FALSE);
        resCriticallevel.setAccessType(3);
        resCriticallevel.setMinValue(0);
        resCriticallevel.setMaxValue(3);
        instance.addResource(resCriticallevel);
        
        // Both percentage resources take bounds of 0 to 100 with a percent unit, so 100 is the top
        // of the allowed range.
        LWM2MResourceInteger resAvgLdAdjPct = (LWM2MResourceInteger)LWM2MResFactory.createResource(instance,LWM2MResFactory.AVG_LOAD_ADJ_PCT,5,Boolean.FALSE);
        resAvgLdAdjPct.setAccessType(3);
        resAvgLdAdjPct.setMinValue(0);
        resAvgLdAdjPct.setMaxValue(100);
        resAvgLdAdjPct.setUnit("%");
        instance.addResource(resAvgLdAdjPct);
        
        LWM2MResourceInteger resDutyCycle = (LWM2MResourceInteger)LWM2MResFactory.createResource(instance, LWM2MResFactory.DUTY_CYCLE,5,Boolean.FALSE);
        resDutyCycle.setAccessType(3);
        resDutyCycle.setMinValue(0);
        resDutyCycle.setMaxValue(100);
        resDutyCycle.setUnit("%");
        instance.addResource(resDutyCycle);
        
        m_instList.add(instance);
    }
    
}

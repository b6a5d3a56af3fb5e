/*
 * Defines the magnetometer object. The base class gets an inherited object id, the endpoint and
 * true. addInstance attaches four float resources, all with unit type 1 and access type 1, then
 * stores the instance. Only the first, with id 0, is created with the factory flag true and named.
 */
package com.taldadex.lwm2mserver;

/**
 * IPSO LwM2M Magnetometer Object
 * 
 */
public class IPSOMagnetometer extends LWM2MObject {
    
    /**
     * The only resource id declared in this class; the other three come from constants on the
     * factory class.
     */
    public static final int X_VALUE = 0;
    
    public IPSOMagnetometer(String strEndpoint) {
        super(IPSO_MAGNETOMETER,strEndpoint, true);
    }

    @Override
    public void addInstance(LWM2MInstance instance) {
        LWM2MResourceFloat resXValue = (LWM2MResourceFloat)LWM2MResFactory.createResource(instance, X_VALUE, 2, Boolean.TRUE);
        resXValue.setUnitType(1);
        resXValue.setAccessType(1);
        resXValue.setResName("X Value");
        instance.addResource(resXValue);
        
        LWM2MResourceFloat resYValue = (LWM2MResourceFloat)LWM2MResFactory.createResource(instance, LWM2MResFactory.Y_VALUE, 2, Boolean.FALSE);
        resYValue.setUnitType(1);
        resYValue.setAccessType(1);
        instance.addResource(resYValue);
        
        LWM2MResourceFloat resZValue = (LWM2MResourceFloat)LWM2MResFactory.createResource(instance, LWM2MResFactory.Z_VALUE, 2, Boolean.FALSE);
        resZValue.setUnitType(1);
        resZValue.setAccessType(1);
        instance.addResource(resZValue);
        
        LWM2MResourceFloat resCmpsDirn = (LWM2MResourceFloat)LWM2MResFactory.createResource(instance, LWM2MResFactory.COMPASS_DIRECTION, 2, Boolean.FALSE);
        resCmpsDirn.setUnitType(1);
        resCmpsDirn.setAccessType(1);
        instance.addResource(resCmpsDirn);
        
        m_instList.add(instance);
    }
    
    
}

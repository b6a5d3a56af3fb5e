/*
 * Defines the resources that each instance of this accelerometer object carries: float X, Y and Z
 * values plus a float measurement range, built through LWM2MResFactory when an instance is added.
 */
package com.taldadex.lwm2mserver;

public class IPSOAccelerometer extends LWM2MObject {


    /**
     * Resource IDs 0 to 3, passed to the factory as each resource's ID.
     */
    public static final  int X_VALUE = 0;
    public static final  int Y_VALUE = 1;
    public static final  int Z_VALUE = 2;
    public static final int MEASUREMENT_RANGE = 3;

    public IPSOAccelerometer(String strEndpoint) {
        super(IPSO_ACCELEROMETER,strEndpoint,true);
    }

    /**
     * Every resource uses type 2 and unit type 1; the three axes get access type 1 and the range
     * access type 3. Only X gets a display name and a true final factory argument. The casts
     * assume the factory returns the float subclass, otherwise ClassCastException is thrown. The
     * instance is then kept in the inherited m_instList.
     */
    @Override
    public void addInstance(LWM2MInstance instance) {

        // resource type 2 is float
        LWM2MResourceFloat resXValue = (LWM2MResourceFloat)LWM2MResFactory.createResource(instance, X_VALUE, 2,true);
        resXValue.setUnitType(1);
        resXValue.setAccessType(1);
        resXValue.setResName("X Value");
        instance.addResource(resXValue);

        LWM2MResourceFloat resYValue = (LWM2MResourceFloat)LWM2MResFactory.createResource(instance, Y_VALUE, 2,false);
        resYValue.setUnitType(1);
        resYValue.setAccessType(1);
        instance.addResource(resYValue);

        LWM2MResourceFloat resZValue = (LWM2MResourceFloat)LWM2MResFactory.createResource(instance, Z_VALUE, 2,false);
        resZValue.setUnitType(1);
        resZValue.setAccessType(1);
        instance.addResource(resZValue);

        LWM2MResourceFloat resMsrntRange = (LWM2MResourceFloat)LWM2MResFactory.createResource(instance, MEASUREMENT_RANGE, 2,false);
        resMsrntRange.setUnitType(1);
        resMsrntRange.setAccessType(3);
        instance.addResource(resMsrntRange);

        m_instList.add(instance);
    }
}

/*
 * Builds the resource layout of a temperature-sensor object. Each instance given to addInstance
 * receives five read-only float resources and one executable opaque reset, all created through
 * LWM2MResFactory and attached in order. The instance is then appended to the inherited
 * m_instList.
 */
package com.taldadex.lwm2mserver;

public class IPSOTemperatureSensor extends LWM2MObject
{
	/**
	 * Public ID of the primary float reading, the only resource here created with TRUE and given a
	 * display name.
	 */
	public static final int SENSOR_VALUE = 5700;
	
	public IPSOTemperatureSensor(final String strEndpoint)
	{
		super(IPSO_TEMPERATURE_SENSOR, strEndpoint, true);
	}
	
	public void addInstance(LWM2MInstance instance)
	{
		LWM2MResourceFloat resSensorValue = 
				(LWM2MResourceFloat)LWM2MResFactory.createResource(instance, SENSOR_VALUE, OIC_RES_FLOAT, TRUE);
		// All five floats receive unit type 0 through setUnitType rather than a named constant, so
		// changing the unit means editing every one of those calls.
		resSensorValue.setUnitType(0);
		resSensorValue.setAccessType(RES_READ);
		resSensorValue.setResName("Sensor Value");
		instance.addResource(resSensorValue);
		
		LWM2MResourceFloat resMinMsrdValue = 
				(LWM2MResourceFloat)LWM2MResFactory.createResource(instance, 5601, OIC_RES_FLOAT, FALSE);
		resMinMsrdValue.setUnitType(0);
		resMinMsrdValue.setAccessType(RES_READ);
		instance.addResource(resMinMsrdValue);
		
		LWM2MResourceFloat resMaxMsrdValue = 
				(LWM2MResourceFloat)LWM2MResFactory.createResource(instance, 5602, OIC_RES_FLOAT, FALSE);
		resMaxMsrdValue.setUnitType(0);
		resMaxMsrdValue.setAccessType(RES_READ);
		instance.addResource(resMaxMsrdValue);
		
		LWM2MResourceFloat resMinRgeValue = 
				(LWM2MResourceFloat)LWM2MResFactory.createResource(instance, 5603, OIC_RES_FLOAT, FALSE);
		resMinRgeValue.setUnitType(0);
		resMinRgeValue.setAccessType(RES_READ);
		instance.addResource(resMinRgeValue);
		
		LWM2MResourceFloat resMaxRgeValue = 
				(LWM2MResourceFloat)LWM2MResFactory.createResource(instance, 5604, OIC_RES_FLOAT, FALSE);
		resMaxRgeValue.setUnitType(0);
		resMaxRgeValue.setAccessType(RES_READ);
		instance.addResource(resMaxRgeValue);
		
		//Counter reset (executable)
		LWM2MResourceOpaque resCounterRst = 
				(LWM2MResourceOpaque)LWM2MResFactory.createResource(instance, 5605, OIC_RES_OPAQUE, FALSE);
		resCounterRst.setAccessType(RES_EXECUTE);
		instance.addResource(resCounterRst);
		
		m_instList.add(instance);
	}
}

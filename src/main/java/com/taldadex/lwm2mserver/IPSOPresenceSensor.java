/*
 * Builds the resource layout of a presence-sensor object. Each instance handed to addInstance
 * receives six resources from LWM2MResFactory, each given an access type and attached in order,
 * after which the instance joins the inherited m_instList.
 */
package com.taldadex.lwm2mserver;

public class IPSOPresenceSensor extends LWM2MObject
{
	/**
	 * Resource ID of the input-state resource, the only one here created with TRUE and given a
	 * display name; the other IDs are written as literals.
	 */
	public static final int SENSOR_INPUT_STATE = 5500;
	
	public IPSOPresenceSensor(final String strEndpoint)
	{
		super(IPSO_PRESENCE_SENSOR, strEndpoint, true);
	}
	
	public void addInstance(LWM2MInstance instance)
	{
		LWM2MResourceBoolean resDigitalIpState = 
				(LWM2MResourceBoolean)LWM2MResFactory.createResource(instance, SENSOR_INPUT_STATE, OIC_RES_BOOL, TRUE);
		resDigitalIpState.setAccessType(RES_READ);
		resDigitalIpState.setResName("Digital Input");
		instance.addResource(resDigitalIpState);
		
		LWM2MResourceInteger resDigitalIpCounter = 
				(LWM2MResourceInteger)LWM2MResFactory.createResource(instance, 5501, OIC_RES_INT, FALSE);
		resDigitalIpCounter.setAccessType(RES_READ);
		instance.addResource(resDigitalIpCounter);
		
		//Counter reset (executable)
		LWM2MResourceOpaque resCounterRst = 
				(LWM2MResourceOpaque)LWM2MResFactory.createResource(instance, 5505, OIC_RES_OPAQUE, FALSE);
		// The reset resource is typed opaque and gets only the execute access type, unlike the
		// read or read-write resources around it.
		resCounterRst.setAccessType(RES_EXECUTE);
		instance.addResource(resCounterRst);
		
		LWM2MResourceString resSensorType = 
				(LWM2MResourceString)LWM2MResFactory.createResource(instance, 5751, OIC_RES_STRING, FALSE);
		resSensorType.setAccessType(RES_READ);
		instance.addResource(resSensorType);
		
		LWM2MResourceInteger resBusyToClear = 
				(LWM2MResourceInteger)LWM2MResFactory.createResource(instance, 5903, OIC_RES_INT, FALSE);
		// Both delay resources are integers in milliseconds and read-write, the only writable
		// resources this object creates.
		resBusyToClear.setUnit("ms");
		resBusyToClear.setAccessType(RES_READWRITE);
		instance.addResource(resBusyToClear);
		
		LWM2MResourceInteger resClearToBusy = 
				(LWM2MResourceInteger)LWM2MResFactory.createResource(instance, 5904, OIC_RES_INT, FALSE);
		resClearToBusy.setUnit("ms");
		resClearToBusy.setAccessType(RES_READWRITE);
		instance.addResource(resClearToBusy);
		
		m_instList.add(instance);
	}
}

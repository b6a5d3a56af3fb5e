/*
 * Models a power-control object for one endpoint. addInstance fills a caller-supplied instance
 * with five resources made by LWM2MResFactory, sets access, units and limits on each, and attaches
 * them in a fixed order. It then records the instance in the inherited m_instList.
 */
package com.taldadex.lwm2mserver;

public class IPSOPowerControl extends LWM2MObject
{
	public IPSOPowerControl(final String strEndpoint)
	{
		super(IPSO_POWER_CONTROL, strEndpoint, true);
	}

	public void addInstance(LWM2MInstance instance)
	{
		//Resources for the Power Control Object
		LWM2MResourceBoolean resCtrlState = (LWM2MResourceBoolean)LWM2MResFactory.createResource(instance, 
                5850, OIC_RES_BOOL, TRUE);
		// Only this first resource is created with TRUE and given a display name; the other four
		// pass FALSE and stay unnamed.
		resCtrlState.setAccessType(RES_READWRITE);
		resCtrlState.setResName("On/Off");
		instance.addResource(resCtrlState);

		LWM2MResourceInteger resDimmer = (LWM2MResourceInteger)LWM2MResFactory.createResource(instance, 
				5851, OIC_RES_INT, FALSE);
		resDimmer.setUnit("%");
		// The dimmer gets explicit bounds of 0 and 100 to go with its percent unit, while the
		// on-time resource gets no bounds.
		resDimmer.setMinValue(0);
		resDimmer.setMaxValue(100);
		resDimmer.setAccessType(RES_READWRITE);
		instance.addResource(resDimmer);

		LWM2MResourceInteger resOnTime = (LWM2MResourceInteger)LWM2MResFactory.createResource(instance, 
				5852, OIC_RES_INT, FALSE);
		resOnTime.setUnit("s");
		resOnTime.setAccessType(RES_READWRITE);
		instance.addResource(resOnTime);

		LWM2MResourceFloat resCumActPower = (LWM2MResourceFloat)LWM2MResFactory.createResource(instance, 
				5805, OIC_RES_FLOAT, FALSE);
		resCumActPower.setUnitType(E);
		resCumActPower.setAccessType(RES_READ);
		instance.addResource(resCumActPower);

		LWM2MResourceFloat resPowerFctr = (LWM2MResourceFloat)LWM2MResFactory.createResource(instance, 
				5820, OIC_RES_FLOAT, FALSE);
		resPowerFctr.setAccessType(RES_READ);
		instance.addResource(resPowerFctr);
		
		m_instList.add(instance);
	}
}

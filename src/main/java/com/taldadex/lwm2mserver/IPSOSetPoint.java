/*
 * Builds a set-point object. addInstance attaches a read-write float set-point, a read-only string
 * for units and a string resource with a numeric access type, then records the instance in
 * m_instList.
 */
package com.taldadex.lwm2mserver;

public class IPSOSetPoint extends LWM2MObject
{
	public static final int SET_POINT_VALUE = 5900;
	
	public IPSOSetPoint(final String strEndpoint)
	{
		super(IPSO_SET_POINT, strEndpoint, true);
	}
	
	public void addInstance(LWM2MInstance instance)
	{
		LWM2MResourceFloat resSetPtValue = 
				(LWM2MResourceFloat)LWM2MResFactory.createResource(instance, 5900, OIC_RES_FLOAT, TRUE);
		// SET_POINT_VALUE is declared, but the literal 5900 is passed above, so both must change
		// together.
		resSetPtValue.setAccessType(RES_READWRITE);
		resSetPtValue.setResName("Set Point");
		instance.addResource(resSetPtValue);
		
		LWM2MResourceString resUnits = 
				(LWM2MResourceString)LWM2MResFactory.createResource(instance, 5701, OIC_RES_STRING, FALSE);
		resUnits.setAccessType(RES_READ);
		instance.addResource(resUnits);
		
		LWM2MResourceString resColour = 
				(LWM2MResourceString)LWM2MResFactory.createResource(instance, 5706, OIC_RES_STRING, FALSE);
		resColour.setAccessType(7);
		instance.addResource(resColour);		
		
		
		m_instList.add(instance);
	}
}

package com.taldadex.lwm2mserver;

public class IPSOPowerMeasurement extends LWM2MObject
{
	/**
	 * Must equal the id passed for the first resource below, since callers address that resource
	 * through this constant.
	 */
	public static final int INSTANTANEOUS_ACTIVE_POWER = 5800;
	
	public IPSOPowerMeasurement(final String strEndpoint)
	{
		super(IPSO_POWER_MEASUREMENT, strEndpoint, true);
	}
	
	/**
	 * Builds every resource for one instance, then appends it to m_instList. Only 5800 is created
	 * with TRUE and all the others use FALSE. Each cast must match the OIC_RES_* type passed to
	 * the factory, or a ClassCastException is thrown. Ids are not checked for duplicates, so
	 * adding an id twice creates two resources, and both get any value stored for that id.
	 */
	public void addInstance(LWM2MInstance instance)
	{
		//Setting resource configuration
		//Instantaneous active power R Mandatory Float 0 (± 1000) w Measured instantaneous active power.  
		LWM2MResourceFloat resInstActPower = 
				(LWM2MResourceFloat)LWM2MResFactory.createResource(instance, INSTANTANEOUS_ACTIVE_POWER, OIC_RES_FLOAT, TRUE);
		resInstActPower.setUnitType(W);
		resInstActPower.setAccessType(RES_READ);
		resInstActPower.setResName("Active Power");
		instance.addResource(resInstActPower);
		
		//Min. Measured Active Power R Optional Float 0 (± 1000) w   
		LWM2MResourceFloat resMinMsrdActPower = 
				(LWM2MResourceFloat)LWM2MResFactory.createResource(instance, 5801, OIC_RES_FLOAT, FALSE);
		resMinMsrdActPower.setUnitType(W);
		resMinMsrdActPower.setAccessType(RES_READ);
		instance.addResource(resMinMsrdActPower);
		
		//Max. Measured Active Power R Optional Float 0 (± 1000) w   
		LWM2MResourceFloat resMaxMsrdActPower = 
				(LWM2MResourceFloat)LWM2MResFactory.createResource(instance, 5802, OIC_RES_FLOAT, FALSE);
		resMaxMsrdActPower.setUnitType(W);
		resMaxMsrdActPower.setAccessType(RES_READ);
		instance.addResource(resMaxMsrdActPower);
		
		//Min. Range Value R Optional Float 0 (± 1000) w   
		LWM2MResourceFloat resMinRgeActPower = 
				(LWM2MResourceFloat)LWM2MResFactory.createResource(instance, 5803, OIC_RES_FLOAT, FALSE);
		resMinRgeActPower.setUnitType(W);
		resMinRgeActPower.setAccessType(RES_READ);
		instance.addResource(resMinRgeActPower);
		
		//Max. Range Value R Optional Float 0 (± 1000) w   
		LWM2MResourceFloat resMaxRgeActPower = 
				(LWM2MResourceFloat)LWM2MResFactory.createResource(instance, 5804, OIC_RES_FLOAT, FALSE);
		resMaxRgeActPower.setUnitType(W);
		resMaxRgeActPower.setAccessType(RES_READ);
		instance.addResource(resMaxRgeActPower);
		
		//Cumulative active power R Optional Float 0 (± 1000) Wh (Since Reset or birthdate)
		LWM2MResourceFloat resCumActPower = 
				(LWM2MResourceFloat)LWM2MResFactory.createResource(instance, 5805, OIC_RES_FLOAT, FALSE);
		resCumActPower.setUnitType(E);
		resCumActPower.setAccessType(RES_READ);
		instance.addResource(resCumActPower);
		
		//Active power calibration W Optional Float 0 (± 1000) w Calibration to be applied to the active power measurement.  
		LWM2MResourceFloat resActPowerCalbn = 
				(LWM2MResourceFloat)LWM2MResFactory.createResource(instance, 5806, OIC_RES_FLOAT, FALSE);
		// In the comment above, W after the name is the access column, matching RES_WRITE below.
		// The W passed here is the unit type.
		resActPowerCalbn.setUnitType(W);
		resActPowerCalbn.setAccessType(RES_WRITE);
		instance.addResource(resActPowerCalbn);
		
		//Instantaneous reactive power R Float 0 (-1000 - 1000) VAR Measured instantaneous reactive power.
		LWM2MResourceFloat resInstReActPower = 
				(LWM2MResourceFloat)LWM2MResFactory.createResource(instance, 5810, OIC_RES_FLOAT, FALSE);
		resInstReActPower.setUnitType(VAR);
		resInstReActPower.setAccessType(RES_READ);
		instance.addResource(resInstReActPower);
		
		//Min. Measured Reactive Power R Optional Float 0 (-1000 - 1000) VAR Optional  
		LWM2MResourceFloat resMinMsrdReActPower = 
				(LWM2MResourceFloat)LWM2MResFactory.createResource(instance, 5811, OIC_RES_FLOAT, FALSE);
		resMinMsrdReActPower.setUnitType(VAR);
		resMinMsrdReActPower.setAccessType(RES_READ);
		instance.addResource(resMinMsrdReActPower);
		
		//Max Measured Reactive Power R Optional Float 0 (-1000 - 1000) VAR Optional
		LWM2MResourceFloat resMaxMsrdReActPower = 
				(LWM2MResourceFloat)LWM2MResFactory.createResource(instance, 5812, OIC_RES_FLOAT, FALSE);
		resMaxMsrdReActPower.setUnitType(VAR);
		resMaxMsrdReActPower.setAccessType(RES_READ);
		instance.addResource(resMaxMsrdReActPower);
		
		//Min Range Value R Optional Float 0 (-1000 - 1000) VAR Optional
		LWM2MResourceFloat resMinRgeReActPower = 
				(LWM2MResourceFloat)LWM2MResFactory.createResource(instance, 5813, OIC_RES_FLOAT, FALSE);
		resMinRgeReActPower.setUnitType(VAR);
		resMinRgeReActPower.setAccessType(RES_READ);
		instance.addResource(resMinRgeReActPower);
		
		//Max Range Value R Optional Float 0 (-1000 - 1000) VAR  
		LWM2MResourceFloat resMaxRgeReActPower = 
				(LWM2MResourceFloat)LWM2MResFactory.createResource(instance, 5814, OIC_RES_FLOAT, FALSE);
		resMaxRgeReActPower.setUnitType(VAR);
		resMaxRgeReActPower.setAccessType(RES_READ);
		instance.addResource(resMaxRgeReActPower);
		
		//Counter reset E Optional Opaque
		LWM2MResourceOpaque resCounterRst = 
				(LWM2MResourceOpaque)LWM2MResFactory.createResource(instance, 5605, OIC_RES_OPAQUE, FALSE);
		// Executable resources use the opaque type and get no unit type.
		resCounterRst.setAccessType(RES_EXECUTE);
		instance.addResource(resCounterRst);
		
		//Cumulative Reactive power R Optional Float 0 (-1000 - 1000) VARh \nSince Reset or birthdate)  
		LWM2MResourceFloat resCumReActPower = 
				(LWM2MResourceFloat)LWM2MResFactory.createResource(instance, 5815, OIC_RES_FLOAT, FALSE);
		resCumReActPower.setUnitType(VARH);
		resCumReActPower.setAccessType(RES_READ);
		instance.addResource(resCumReActPower);
		
		//Reactive power calibration W Optional Float 0 (-1000 - 1000) VAR Calibration to be applied to the reactive power measurement.
		LWM2MResourceFloat resReActPowerCalbn = 
				(LWM2MResourceFloat)LWM2MResFactory.createResource(instance, 5816, OIC_RES_FLOAT, FALSE);
		// Write-only like the active power calibration, but in VAR instead of W.
		resReActPowerCalbn.setUnitType(VAR);
		resReActPowerCalbn.setAccessType(RES_WRITE);
		instance.addResource(resReActPowerCalbn);
		
		//Power Factor R Optional Float
		LWM2MResourceFloat resPowerFctr = 
				(LWM2MResourceFloat)LWM2MResFactory.createResource(instance, 5820, OIC_RES_FLOAT, FALSE);
		resPowerFctr.setAccessType(RES_READ);
		instance.addResource(resPowerFctr);
		
		//Current Calibration RW Optional Float \nMultiplying factor to be applied to the current measurement. 1 by default)  
		LWM2MResourceFloat resCurrentCalbn = 
				(LWM2MResourceFloat)LWM2MResFactory.createResource(instance, 5821, OIC_RES_FLOAT, FALSE);
		// Read-write, unlike the two power calibrations, which are write-only. It gets no unit
		// because it is a multiplying factor.
		resCurrentCalbn.setAccessType(RES_READWRITE);
		instance.addResource(resCurrentCalbn);
		
		//Cumulative energy reset E Optional Opaque
		LWM2MResourceOpaque resCumEnergyRst = 
				(LWM2MResourceOpaque)LWM2MResFactory.createResource(instance, 5822, OIC_RES_OPAQUE, FALSE);
		resCumEnergyRst.setAccessType(RES_EXECUTE);
		instance.addResource(resCumEnergyRst);
		
		// Added last, so the instance is listed only once all its resources are attached.
		m_instList.add(instance);
	}
}

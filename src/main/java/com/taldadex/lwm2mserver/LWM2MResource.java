/*
 * Base class for one resource of an LWM2M object instance. It keeps the owning instance, the
 * resource id, a data type code, an access bit mask, mandatory and multiple-instance flags, an
 * in-use flag, a toggle state and a user description. Subclasses pass their fixed type code to one
 * of the constructors here and add a typed value and a name, and LWM2MResFactory.createResource
 * chooses which subclass to build. Only setAccessType changes the access mask, so every permission
 * check returns false until it is called. getResourceImageId maps an IPSO resource id from
 * LWM2MResFactory to an image id.
 */
package com.taldadex.lwm2mserver;

public class LWM2MResource{
	private LWM2MInstance m_instance;
	private int iResourceId = 0;
	/**
	 * Holds one of the TYPE_ codes; only the constructors set it, so it doesn't change after
	 * creation.
	 */
	private int iDataType	= 0;
	/**
	 * Bit mask of ACCESS_ flags; for example, ACCESS_READ | ACCESS_WRITE gives 0x03.
	 */
	private int iAccessType = 0;
	private String strUserDesc;
	/**
	 * Public, and also reached through getPrevTgBtnState and setTgBtnState, so both routes read
	 * and write this same field.
	 */
	public boolean bPrevState = false;

	/**
	 * following are allowed data types for resources
	 */
	public final static int TYPE_BOOLEAN	= 0x01;
	public final static int TYPE_FLOAT		= 0x02;
	public final static int TYPE_STRING		= 0x03;
    public final static int TYPE_TIME		= 0x04;
    public final static int TYPE_INTEGER	= 0x05;
	
    /**
     * Each flag is a distinct bit, so flags combine with |, and 0x07 grants read, write and
     * execute together.
     */
    public final static int ACCESS_NONE		= 0x00;
    public final static int ACCESS_READ		= 0x01;
    public final static int ACCESS_WRITE	= 0x02;
    public final static int ACCESS_EXECUTE	= 0x04;
    
	/**
	 * Left null by the four-argument constructor, so getMultipleInst can return null, and unboxing
	 * that result to boolean throws NullPointerException.
	 */
	private Boolean bMultipleInstance;
	private Boolean bMandatory = false;
	
	private Boolean bInUse = false;

	/**
	 * Leaves iAccessType at its initial 0 (ACCESS_NONE) and bMultipleInstance null; this is the
	 * form reached through LWM2MResFactory.createResource.
	 */
	public LWM2MResource(LWM2MInstance inst, int iResId, int iResType, Boolean bMandatory){
		m_instance = inst;
		iResourceId = iResId;
		iDataType = iResType;
		this.bMandatory = bMandatory;
		this.bInUse = false;
	}
	
	public LWM2MResource(LWM2MInstance inst, int iResId, int iResType, Boolean bMultipleInstance, Boolean bMandatory){
		m_instance = inst;
		iResourceId = iResId;
		iDataType = iResType;
		iAccessType = ACCESS_NONE;
		this.bMultipleInstance = bMultipleInstance;
		this.bMandatory = bMandatory;
		this.bInUse = false;
	}
	
	protected LWM2MInstance getInstance(){
		return this.m_instance;
	}
	
	public int getAccessType(){
		return iAccessType;
	}
	
	public Boolean getPrevTgBtnState() {
		return bPrevState;
	}
	
	public void setTgBtnState(Boolean bState) {
		this.bPrevState = bState;
	}
	
	/**
	 * Tests only its own bit, so other bits don't affect it: with access 0x05 (read and execute)
	 * this returns true while hasWritePermission returns false.
	 */
	public Boolean hasReadPermission(){
		if((iAccessType & ACCESS_READ) == ACCESS_READ)
			return true;
		else
			return false;
	}
	
	public Boolean hasWritePermission(){
		if((iAccessType & ACCESS_WRITE) == ACCESS_WRITE)
			return true;
		else
			return false;
	}
	
	public Boolean hasExecutePermission(){
		if((iAccessType & ACCESS_EXECUTE)== ACCESS_EXECUTE)
			return true;
		else
			return false;
	}
	
	public Boolean getMandatory(){
		return bMandatory;
	}
	
	public Boolean getMultipleInst(){
		return bMultipleInstance;
	}
	
	public Boolean getInUseState() {
		return this.bInUse;
	}
	
	public void setInUseState(Boolean bInUse) {
		this.bInUse = bInUse;
	}
	
	public int getResourceId() {
		return iResourceId;
	}
	
	public int getDataType() {
		return iDataType;
	}
	
	/**
	 * Replaces the whole mask rather than adding to it, so to add write to an existing read
	 * permission pass ACCESS_READ | ACCESS_WRITE.
	 */
	public void setAccessType(int accessType){
		this.iAccessType = accessType;
	}
	
	public void setUserDesc(String strDesc){
		strUserDesc = strDesc;
	}
	
	/**
	 * Maps an IPSO resource id to the drawable shown for it.
	 */
	public final int getResourceImageId(int iResId){
		// Uses only the iResId argument, not this resource's own id; an id without a case of its
		// own gets this generic image, the same one the default branch sets.
		int imageId = R.drawable.ipso_resource;
		switch (iResId) {
			case LWM2MResFactory.ANALOG_INPUT_CURRENT_VALUE:
				imageId = R.drawable.ipso_resource_3302;
				break;
			case LWM2MResFactory.ANALOG_OUTPUT_CURRENT_VALUE:	
				imageId = R.drawable.ipso_resource_3310;
				break;
			case LWM2MResFactory.MAX_MEASURED_VALUE:	
				imageId = R.drawable.ipso_resource_3304;
				break;
			case LWM2MResFactory.MIN_MEASURED_VALUE:	
				imageId = R.drawable.ipso_resource_3303;
				break;
			case LWM2MResFactory.SENSOR_VALUE:	
				imageId = R.drawable.ipso_resource_3313;
				break;
			case LWM2MResFactory.MAX_RANGE_VALUE:	
				imageId = R.drawable.ipso_resource_3306;
				break;
			case LWM2MResFactory.MIN_RANGE_VALUE:	
				imageId = R.drawable.ipso_resource_3305;
				break;
			case LWM2MResFactory.DIGITAL_OUTPUT_STATE:	
				imageId = R.drawable.ipso_resource_3300;
				break;
			case LWM2MResFactory.DIGITAL_OUTPUT_POLARITY:	
				imageId = R.drawable.ipso_resource_3301;
				break;
			case LWM2MResFactory.DIGITAL_INPUT_STATE:	
				imageId = R.drawable.ipso_resource_3200;
				break;
			case LWM2MResFactory.RESET_MIN_AND_MAX_MEASURED_VALUES:	
				imageId = R.drawable.ipso_resource_3308;
				break;
			case LWM2MResFactory.DIGITAL_INPUT_COUNTER:	
				imageId = R.drawable.ipso_resource_3201;
				break;
			case LWM2MResFactory.DIGITAL_INPUT_COUNTER_RESET:	
				imageId = R.drawable.ipso_resource_3203;
				break;
			case LWM2MResFactory.DIGITAL_INPUT_DEBOUNCE_PERIOD:	
				imageId = R.drawable.ipso_resource_3311;
				break;
			case LWM2MResFactory.DIGITAL_INPUT_EDGE_SELECTION:	
				imageId = R.drawable.ipso_resource_3312;
				break;
			case LWM2MResFactory.DIGITAL_INPUT_POLARITY:	
				imageId = R.drawable.ipso_resource_3202;
				break;
			case LWM2MResFactory.UNITS:	
				imageId = R.drawable.ipso_resource_3314;
				break;
			// Every id from here to the end of this group shares one image.
			case LWM2MResFactory.APPLICATION_TYPE:
			case LWM2MResFactory.SENSOR_TYPE:
			case LWM2MResFactory.SET_POINT_VALUE:
			case LWM2MResFactory.CLEAR_TO_BUSY_DELAY:
			case LWM2MResFactory.BUSY_TO_CLEAR_DELAY:
			case LWM2MResFactory.MULTI_STATE_OUTPUT:
			case LWM2MResFactory.DIMMER:
			case LWM2MResFactory.ON_TIME:
			case LWM2MResFactory.CONTROL_STATE:
			case LWM2MResFactory.RESET_CUMULATIVE_ENERGY:
			case LWM2MResFactory.CURRENT_CALIBRATION:
			case LWM2MResFactory.POWER_FACTOR:
			case LWM2MResFactory.REACTIVE_POWER_CALIBRATION:
			case LWM2MResFactory.MAX_RANGE_REACTIVE_POWER:
			case LWM2MResFactory.MIN_RANGE_REACTIVE_POWER:
			case LWM2MResFactory.MAX_MEASURED_REACTIVE_POWER:
			case LWM2MResFactory.MIN_MEASURED_REACTIVE_POWER:
			case LWM2MResFactory.INSTANTANEOUS_REACTIVE_POWER:
			case LWM2MResFactory.CUMULATIVE_REACTIVE_POWER:
			case LWM2MResFactory.MAX_RANGE_ACTIVE_POWER:
			case LWM2MResFactory.MIN_RANGE_ACTIVE_POWER:
			case LWM2MResFactory.MAX_MEASURED_ACTIVE_POWER:
			case LWM2MResFactory.MIN_MEASURED_ACTIVE_POWER:
			case LWM2MResFactory.INSTANTANEOUS_ACTIVE_POWER:
			case LWM2MResFactory.CUMULATIVE_ACTIVE_POWER:
			case LWM2MResFactory.ACTIVE_POWER_CALIBRATION:
				imageId = R.drawable.ipso_resource_3315;
				break;
			default:
				imageId = R.drawable.ipso_resource;
				break;
		}
		return imageId;
	}
};

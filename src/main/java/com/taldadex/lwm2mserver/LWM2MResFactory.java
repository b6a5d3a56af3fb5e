/*
 * Builds typed resource objects for an LWM2M instance and holds the numeric codes shared with the
 * other resource classes: data type codes, UI type codes, IPSO resource ids, small index constants
 * and unit codes. Callers pass a type code to createResource, which picks the matching resource
 * subclass, and that subclass passes its own fixed type code up to LWM2MResource.
 * LWM2MResource.getResourceImageId switches on the resource id constants defined here, and
 * LWM2MResourceFloat.getUnitString switches on the unit constants. Changing a value here therefore
 * changes those mappings too.
 */
package com.taldadex.lwm2mserver;

public class LWM2MResFactory
{
	private int iResourceId=0;
	private int iType=0;
	/**
	 * Codes 0x01 to 0x05 have the same values as the TYPE_ codes in LWM2MResource, so a created
	 * resource's getDataType equals the code passed to createResource; TYPE_OPAQUE is named only
	 * here.
	 */
	public final static int TYPE_BOOLEAN= 0x01;
	public final static int TYPE_FLOAT	= 0x02;
	public final static int TYPE_STRING	= 0x03;
    public final static int TYPE_TIME	= 0x04;
    public final static int TYPE_INTEGER= 0x05;
    public final static int TYPE_OPAQUE	= 0x06;
    
	public final static int UI_TYPE_SEEKER_INTEGER = 0x01;
	public final static int UI_TYPE_EDITOR_INTEGER = 0x01;

	
	public final static int START_TIME				= 1;
	public final static int DURATION_IN_MIN			= 2;
	public final static int CRITICALITY_LEVEL		= 3;
	public final static int AVG_LOAD_ADJ_PCT		= 4;
	public final static int DUTY_CYCLE				= 5;
	
	/**
	 * IPSO resource ids used as case labels in LWM2MResource.getResourceImageId; Java rejects two
	 * equal case labels in one switch, so any id added there must differ from the others.
	 */
	public final static int MIN_RANGE_VALUE 		= 5603;
    public final static int MAX_RANGE_VALUE 		= 5604;
    public final static int RESET_MIN_AND_MAX_MEASURED_VALUES = 5605;
    public final static int ACTIVE_POWER_CALIBRATION =  5806;
    public final static int REACTIVE_POWER_CALIBRATION = 5816;
    public final static int POWER_FACTOR = 5820;
    public final static int CURRENT_CALIBRATION = 5821;
    public final static int RESET_CUMULATIVE_ENERGY = 5822;
    
    public final static int X_VALUE					= 0;
    public final static int Y_VALUE					= 1;
    public final static int Z_VALUE					= 2;
    public final static int COLOUR					= 0;
    public final static int MEASUREMENT_RANGE		= 3;
    public final static int COMPASS_DIRECTION		= 3;
    /**
     * Unit codes stored by LWM2MResourceFloat.setUnitType and turned into text by getUnitString;
     * only some of them have a label there.
     */
    public final static int CUSTOM_UNIT				= 0;
    public final static int WATT_UNIT				= 1;
    public final static int WATTHOUR_UNIT			= 2;
    public final static int VAR_UNIT				= 3;
    public final static int VARHOUR_UNIT			= 4;
    public final static int PERCENT_UNIT			= 5;
    public final static int VOLT_UNIT				= 6;
    public final static int SECOND_UNIT				= 7;
    public final static int MILLISECOND_UNIT		= 8;
	
	public final static int EVENT_IDENTIFIER = 0;
	
	/* IPSO - Instantaneous resources */
    public final static int ANALOG_INPUT_CURRENT_VALUE 		= 5600;
    public final static int ANALOG_OUTPUT_CURRENT_VALUE 	= 5650;
    public final static int MIN_MEASURED_VALUE 			= 5601;
    public final static int MAX_MEASURED_VALUE 			= 5602;
    public final static int DIGITAL_INPUT_STATE 		= 5500;
    public final static int DIGITAL_OUTPUT_STATE 		= 5550;
    public final static int SENSOR_VALUE 				= 5700;
    public final static int SET_POINT_VALUE 			= 5900;
    
    /* IPSO - Application resources */
    public final static int APPLICATION_TYPE = 5750;
    public final static int SENSOR_TYPE = 5751;
    public final static int UNITS = 5701;
    public final static int DIGITAL_INPUT_COUNTER = 5501;
    public final static int DIGITAL_INPUT_COUNTER_RESET = 5505;
    public final static int DIGITAL_INPUT_POLARITY = 5502;
    public final static int DIGITAL_OUTPUT_POLARITY = 5551;
    public final static int DIGITAL_INPUT_DEBOUNCE_PERIOD = 5503;
    public final static int DIGITAL_INPUT_EDGE_SELECTION = 5504;
    
    /* IPSO - Power Control resources */
    public final static int CLEAR_TO_BUSY_DELAY = 5904;
    public final static int BUSY_TO_CLEAR_DELAY = 5903;
    public final static int CONTROL_STATE = 5850;
    
    /* IPSO - Light Control resources */
    public final static int ON_TIME = 5852;
    public final static int DIMMER = 5851;
    public final static int MULTI_STATE_OUTPUT = 5853;
    
    /* IPSO - Power Measurement resources */
    public final static int CUMULATIVE_ACTIVE_POWER = 5805;
    public final static int INSTANTANEOUS_ACTIVE_POWER = 5800;
    public final static int MIN_MEASURED_ACTIVE_POWER = 5801;
    public final static int MAX_MEASURED_ACTIVE_POWER = 5802;
    public final static int MIN_RANGE_ACTIVE_POWER = 5803;
    public final static int MAX_RANGE_ACTIVE_POWER = 5804;
    public final static int CUMULATIVE_REACTIVE_POWER = 5815;
    public final static int INSTANTANEOUS_REACTIVE_POWER = 5810;
    public final static int MIN_MEASURED_REACTIVE_POWER = 5811;
    public final static int MAX_MEASURED_REACTIVE_POWER = 5812;
    public final static int MIN_RANGE_REACTIVE_POWER = 5813;
    public final static int MAX_RANGE_REACTIVE_POWER = 5814;

    
	public LWM2MResFactory(int iResId, int iResType){
		iResourceId = iResId;
		iType = iResType;
	}

	@SuppressWarnings("unused")
	private final static String getType(int iResId) {
		return "unknown Object";
	}
	
	/**
	 * Chooses the subclass by iResType and passes inst, iResId and bMandatory through, while the
	 * subclass supplies the data type code. For example, TYPE_FLOAT (0x02) yields an
	 * LWM2MResourceFloat whose getDataType returns 2. The subclasses' shorter constructors are
	 * used, so the result's access mask starts at ACCESS_NONE and its multiple-instance flag stays
	 * null.
	 */
	public static LWM2MResource createResource(LWM2MInstance inst, int iResId, int iResType, Boolean bMandatory){
		// Starts null, so a type code with no case, such as 0 or 0x07, makes the method return
		// null, and callers must check the result before using it.
		LWM2MResource resObj = null;
		switch (iResType) {
			case TYPE_BOOLEAN:
				resObj = new LWM2MResourceBoolean(inst, iResId, bMandatory);
				break;
			case TYPE_FLOAT:
				resObj = new LWM2MResourceFloat(inst, iResId, bMandatory);
				break;
			case TYPE_STRING:
				resObj = new LWM2MResourceString(inst, iResId, bMandatory);
				break;
			case TYPE_TIME:
				resObj = new LWM2MResourceTime(inst, iResId, bMandatory);
				break;
			case TYPE_INTEGER:
				resObj = new LWM2MResourceInteger(inst, iResId, bMandatory);
				break;
			// Opaque resources report 0x06, a type code that has no name in LWM2MResource.
			case TYPE_OPAQUE:
				resObj = new LWM2MResourceOpaque(inst, iResId, bMandatory);
				break;
			}
		return resObj;
		}
}

/*
 * Resource holding a float value, a minimum, a maximum, a unit code and a display name. Both
 * constructors fix the data type to TYPE_FLOAT. The setters store numbers as given, without
 * checking the value against the minimum and maximum. getUnitString turns the stored unit code
 * into a short label.
 */
package com.taldadex.lwm2mserver;

public class LWM2MResourceFloat extends LWM2MResource{
	private float fValue;
	private float fMinValue;
	private float fMaxValue;
	private int iUnit;
	private String strResName;

	public LWM2MResourceFloat(LWM2MInstance inst, int iResId, Boolean bMandatory){
		super(inst, iResId, TYPE_FLOAT, bMandatory);
	}
	
	public LWM2MResourceFloat(LWM2MInstance inst, int iResId, Boolean bMultipleInstance, Boolean bMandatory){
		super(inst, iResId, TYPE_FLOAT, bMultipleInstance, bMandatory);
	}
	
	public float getValue(){
		return fValue;
	}
	
	public float getMinValue(){
		return fMinValue;
	}
	
	public float getMaxValue(){
		return fMaxValue;
	}
	
	public String getUnitString(){
		String strUnit = new String();
		// Codes without a case fall through to the empty String created above:
		// setUnitType(WATTHOUR_UNIT) gives "Wh", while PERCENT_UNIT (5) or a unit never set (0,
		// CUSTOM_UNIT) gives "".
		switch(this.iUnit){
		case LWM2MResFactory.CUSTOM_UNIT:
			strUnit = "";
			break;
			
		case LWM2MResFactory.WATT_UNIT:
			strUnit = "W";
			break;
		
		case LWM2MResFactory.WATTHOUR_UNIT:
			strUnit = "Wh";
			break;
			
		case LWM2MResFactory.VAR_UNIT:
			strUnit = "var";
			break;
		
		case LWM2MResFactory.VARHOUR_UNIT:
			strUnit = "varh";
			break;
			
		case LWM2MResFactory.VOLT_UNIT:
			strUnit = "V";
			break;
		}
		return strUnit;
	}
	
	public String getResName(){
		return strResName;
	}
	
	public void setValue(float fVal){
		this.fValue = fVal;
	}
	
	public void setMinValue(float fMinVal){
		this.fMinValue = fMinVal;
	}
	
	public void setMaxValue(float fMaxVal){
		this.fMaxValue = fMaxVal;
	}

	public void setUnitType(int iUnitTyp){
		this.iUnit = iUnitTyp;
	}
	
	public void setResName(String strVal){
		strResName = strVal;
	}
}

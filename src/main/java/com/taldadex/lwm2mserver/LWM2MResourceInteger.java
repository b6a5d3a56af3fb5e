/*
 * Resource holding an int value, a minimum, a maximum, a unit and a display name. Both
 * constructors fix the data type to TYPE_INTEGER, and the values are stored as given, with no
 * range check.
 */
package com.taldadex.lwm2mserver;

public class LWM2MResourceInteger extends LWM2MResource{
	private int iValue;
	private int iMinValue;
	private int iMaxValue;
	private String strUnit;
	private String strResName;

	public LWM2MResourceInteger(LWM2MInstance inst, int iResId, Boolean bMandatory){
		super(inst, iResId, TYPE_INTEGER, bMandatory);
	}
	
	public LWM2MResourceInteger(LWM2MInstance inst, int iResId, Boolean bMultipleInstance, Boolean bMandatory){
		super(inst, iResId, TYPE_INTEGER, bMultipleInstance, bMandatory);
	}
	
	public int getValue(){
		return iValue;
	}
	
	public int getMinValue(){
		return iMinValue;
	}
	
	public int getMaxValue(){
		return iMaxValue;
	}

	/**
	 * Unlike LWM2MResourceFloat, the unit here is free text from the caller and is null until
	 * setUnit is called.
	 */
	public String getUnit(){
		return strUnit;
	}
	
	public String getResName(){
		return strResName;
	}
	
	public void setValue(int iVal){
		this.iValue = iVal;
	}
	
	public void setMinValue(int iMinVal){
		this.iMinValue = iMinVal;
	}
	
	public void setMaxValue(int iMaxVal){
		this.iMaxValue = iMaxVal;
	}

	public void setUnit(String strUnt){
		this.strUnit = strUnt;
	}
	
	public void setResName(String strVal){
		strResName = strVal;
	}
}

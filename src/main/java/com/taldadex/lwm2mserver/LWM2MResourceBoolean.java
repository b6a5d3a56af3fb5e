/*
 * Resource whose value is a Boolean, starting at false, plus a display name. Both constructors fix
 * the data type to TYPE_BOOLEAN, and the setters store what they are given without checks.
 */
package com.taldadex.lwm2mserver;

public class LWM2MResourceBoolean extends LWM2MResource{
	private Boolean bValue = false;
	private String strResName;
	
	public LWM2MResourceBoolean(LWM2MInstance inst, int iResId, Boolean bMandatory){
		super(inst, iResId, TYPE_BOOLEAN, bMandatory);
	}
	
	public LWM2MResourceBoolean(LWM2MInstance inst, int iResId, Boolean bMultipleInstance, Boolean bMandatory){
		super(inst, iResId, TYPE_BOOLEAN, bMultipleInstance, bMandatory);
	}
	
	public Boolean getValue(){
		return bValue;
	}
	
	public String getResName(){
		return strResName;
	}
	
	public void setValue(Boolean bVal){
		bValue = bVal;
	}
	
	public void setResName(String strVal){
		strResName = strVal;
	}
}

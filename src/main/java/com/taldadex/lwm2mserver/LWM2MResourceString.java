/*
 * Resource holding a String value and a display name, both null until set. Both constructors fix
 * the data type to TYPE_STRING, and setValue stores the reference as given.
 */
package com.taldadex.lwm2mserver;

public class LWM2MResourceString extends LWM2MResource{
	private String strValue;
	private String strResName;
	
	public LWM2MResourceString(LWM2MInstance instance, int iResId, Boolean bMandatory){
		super(instance, iResId, TYPE_STRING, bMandatory);
	}
	
	public LWM2MResourceString(LWM2MInstance instance, int iResId, Boolean bMultipleInstance, Boolean bMandatory){
		super(instance, iResId, TYPE_STRING, bMultipleInstance, bMandatory);
	}
	
	public String getValue(){
		return strValue;
	}
	
	public String getResName(){
		return strResName;
	}
	
	public void setValue(String strVal){
		strValue =strVal;
	}
	
	public void setResName(String strVal){
		strResName = strVal;
	}
}

/*
 * Resource fixed to TYPE_TIME that keeps only a display name and has a single constructor.
 */
package com.taldadex.lwm2mserver;

public class LWM2MResourceTime extends LWM2MResource{
	private String strResName;
	
	public LWM2MResourceTime(LWM2MInstance inst, int iResId,  Boolean bMandatory){
		super(inst, iResId, TYPE_TIME, bMandatory);
	}
	
	public String getResName(){
		return strResName;
	}
	
	public void setResName(String strVal){
		strResName =strVal;
	}

}

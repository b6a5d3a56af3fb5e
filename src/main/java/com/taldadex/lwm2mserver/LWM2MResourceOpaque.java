/*
 * Resource typed LWM2MResFactory.TYPE_OPAQUE that stores no value, only a name field.
 */
package com.taldadex.lwm2mserver;

public class LWM2MResourceOpaque extends LWM2MResource{
	private String strResName;
	public LWM2MResourceOpaque(LWM2MInstance inst, int iResourceId, Boolean bMandatory){
		super(inst, iResourceId, LWM2MResFactory.TYPE_OPAQUE, bMandatory);
	}
	
	public String getResName(){
		return strResName;
	}
}

/*
 * Holds one numbered instance of a parent LWM2MObject together with its list of resources, and
 * turns values received for a resource ID into typed values on the matching resources. Reads,
 * writes and observes are delegated back to the parent, which supplies the object ID and endpoint.
 * Incoming data arrives as a byte array or as a string through the two storeValueToResource
 * overloads, each dispatching on the resource's data type to a private parser. The in-use flag
 * they set feeds getUsedResCount.
 */
package com.taldadex.lwm2mserver;

import java.util.ArrayList;
import java.util.List;

public class LWM2MInstance
{
	/**
	 * Cached by getDescription; it keeps the last text assigned and starts as null.
	 */
	private String strUserDesc;
	/**
	 * Toggle-button state kept for callers; being public, it can also change without
	 * setTgBtnState.
	 */
	public boolean bPrevState = false;
	
	private LWM2MObject m_parentObject;
	private int iInstanceId;
	protected List<LWM2MResource> m_listResources;
	
	public LWM2MInstance(LWM2MObject parentObject, int instId)
	{
		m_parentObject = parentObject;
		iInstanceId = instId;
		m_listResources = new ArrayList<LWM2MResource>();
	}
	
	/**
	 * Resources keep insertion order, which is the order the scans below use; duplicate IDs are
	 * not rejected.
	 */
	public void addResource(LWM2MResource res)
	{
		m_listResources.add(res);
	}
	
	public String getInstanceInfoText()
	{
		// Uses the parent's object ID for the name, so instance 3 yields the object's name
		// followed by " 3".
		return LWM2MObject.getObjectName(getObjectId())+" "+iInstanceId;
	}

	public int getInstanceId()
	{
		return iInstanceId;
	}
	
	public int getObjectId()
	{
		return m_parentObject.getObjectId();
	}
	
	public String getEndPoint()
	{
		return m_parentObject.getEndpoint();
	}
	
	public Boolean getPrevTgBtnState()
	{
		return bPrevState;
	}
	
	/**
	 * Unboxing the Boolean argument means a null value throws NullPointerException.
	 */
	public void setTgBtnState(Boolean bState)
	{
		bPrevState = bState;
		return;
	}
	
	public String getDescription()
	{
		 // Object IDs without a case leave strUserDesc unchanged, so the method returns the text
		 // from an earlier call, or null if no case has matched yet.
		 switch(m_parentObject.getObjectId())
		 {
		 	case LWM2MObject.IPSO_DIGITAL_INPUT:
		 	{
		 		strUserDesc = "Generic digital input for non-specific sensors";
				break;
		 	}
		 	 	
		 	case LWM2MObject.IPSO_DIGITAL_OUTPUT:
		 	{
		 		strUserDesc = "Generic digital output for non-specific actuators";
				break;
		 	}
		 	
		 	case LWM2MObject.IPSO_ANALOG_INPUT:
		 	{
		 		strUserDesc = "Generic analog input for non-specific sensors";
				break;
		 	}
			 	
		 	case LWM2MObject.IPSO_ANALOG_OUTPUT:
		 	{
		 		strUserDesc = "Generic analog output for non-specific actuators";
				break;
		 	}
		 		
		 	case LWM2MObject.IPSO_GENERIC_SENSOR:
		 	{
		 		strUserDesc = "Generic sensor with units";
				break;
		 	}
		 	
		 	case LWM2MObject.IPSO_LUMINOSITY_SENSOR:
		 	{
		 		strUserDesc = "Luminosity sensor with units";
				break;
		 	}
			 	
		 	case LWM2MObject.IPSO_PRESENCE_SENSOR:
		 	{
		 		strUserDesc = "Presence sensor with digital sensing";
				break;
		 	}
		 	 	
		 	case LWM2MObject.IPSO_TEMPERATURE_SENSOR:
		 	{
		 		strUserDesc = "Temperature sensor with units";
				break;
		 	}
			 	
		 	case LWM2MObject.IPSO_HUMIDITY_SENSOR:
		 	{
		 		strUserDesc = "Relative humidity sensor with units";
				break;
		 	}
			 	
		 	case LWM2MObject.IPSO_POWER_MEASUREMENT:
		 	{
		 		strUserDesc = "Power measurement object with reactive power";
				break;
		 	}
			 	
		 	case LWM2MObject.IPSO_ACTUATION:
		 	{
		 		strUserDesc = "Actuator object with on/off control";
				break;
		 	}
			 	
		 	case LWM2MObject.IPSO_SET_POINT:
		 	{
		 		strUserDesc = "Setpoint object with configurable units";
				break;
		 	}
			 	
		 	case LWM2MObject.IPSO_LOAD_CONTROL:
		 	{
		 		strUserDesc = "Load control object with critical event parameters";
				break;
		 	}
			 	
		 	case LWM2MObject.IPSO_LIGHT_CONTROL:
		 	{
		 		strUserDesc = "Light control object with on/off control";
				break;
		 	}
		 	
		 	case LWM2MObject.IPSO_POWER_CONTROL:
		 	{
		 		strUserDesc = "Power control object with on/off control";
				break;
		 	}
			 	
			case LWM2MObject.IPSO_ACCELEROMETER:
		 	{
		 		strUserDesc = "Accelerometer sensor for 1 to 3 axis";
				break;
		 	}
			 	
		 	case LWM2MObject.IPSO_MAGNETOMETER:
		 	{
		 		strUserDesc = "Magnentometer object with 3 axis";
				break;
		 	}
			 	
		 	case LWM2MObject.IPSO_BAROMETER:
		 	{
		 		strUserDesc = "Barometer object, units = kPa";
				break;
		 	}
		 }

		return strUserDesc;
	}
	
	public final void readAllResources()
	{
		// Passes this instance's own ID so the parent can address it; the write and read delegates
		// below do the same.
		m_parentObject.readAllResources(iInstanceId);
	}
	
	public final void writeResource(int iResId, String strValue)
	{
		m_parentObject.writeResource(iInstanceId, iResId, strValue);
	}
	
	public final void readResource(int iResId)
	{
		m_parentObject.readResource(iInstanceId, iResId);
	}
		
	public final void observeResource(int iObjId, int iInstId, int iResId)
	{
		// Unlike the other delegates, the object and instance IDs come from the caller rather than
		// from this instance.
		m_parentObject.observeResource(iObjId, iInstId, iResId);
	}
	
	public void storeValueToResource(int iParseResId, int iDataLen, byte[] data)
	{
		// Every resource whose ID matches is updated, not just the first; each is flagged in use
		// before parsing, so a parse exception still leaves the flag set.
		int iCount = 0;
		//Now update the resources in the corresponding resourece list
		for(LWM2MResource res : m_listResources)
		{
			if(res.getResourceId() == iParseResId)
			{
				res.setInUseState(true);
				if(res.getDataType() == LWM2MResource.TYPE_FLOAT)
				{
					setValueFloat(iDataLen, data, res);
				}
				
				else if(res.getDataType() == LWM2MResource.TYPE_STRING)
				{
					setValueString(iDataLen, data, res);
				}
				
				else if(res.getDataType() == LWM2MResource.TYPE_BOOLEAN)
				{
					System.out.println("Before calling setvalbool " + ++iCount);
					setValueBoolean(iDataLen, data, res);
				}
				
				else if(res.getDataType() == LWM2MResource.TYPE_INTEGER)
				{
					setValueInteger(iDataLen, data, res);
				}					     
				
				else
				{
					System.out.println("DATATYPE DOESNOT MATCH");
				}
			}//if
		}//for
		
	}
	
	private void setValueFloat(int iDataLen, byte[] data, LWM2MResource res)
	{
		String c = new String();
		
		// Each byte becomes one char, so the data must be the number's text, e.g. the bytes of
		// "21.5" give 21.5; empty input makes parseFloat throw NumberFormatException.
		for(int index=0; index < iDataLen; index++)
		{  
			c += (char) data[index];
		}
		
		Float fValue = Float.parseFloat(c);
		System.out.println("Value = "+fValue);
		
		LWM2MResourceFloat resFloat = (LWM2MResourceFloat)res;
		resFloat.setValue(fValue);
	
		return;
	}
	
	private void setValueString(int iDataLen, byte[] data, LWM2MResource res)
	{
		String c = new String();
		for(int index=0; index < iDataLen; index++)
		{  
			c += (char) data[index];
		}
		
		String strValue = c;
		System.out.println("Value = "+strValue);
		
		LWM2MResourceString resString = (LWM2MResourceString)res;
		resString.setValue(strValue);
	
		return;
	}
	
	private void setValueBoolean(int iDataLen, byte[] data, LWM2MResource res)
	{
		String c = new String();
		// Appending numeric byte values means a single byte 0 gives false and 1 gives true, while
		// bytes 1 and 2 join to "12", also true; a negative byte after the first puts a minus sign
		// inside the text and makes parseInt throw.
		for(int index=0; index < iDataLen; index++)
		{  
			//Appends the numeric value of each byte
			c += data[index];
		}
		
		Boolean bValue = Integer.parseInt(c) != 0;
		System.out.println("Value = "+ bValue + " which is "+Integer.parseInt(c));
		
		LWM2MResourceBoolean resBoolean = (LWM2MResourceBoolean)res;
		resBoolean.setValue(bValue);
	}
	
	private void setValueInteger(int iDataLen, byte[] data, LWM2MResource res)
	{
		int ival=0; 
		// Each byte is taken as a digit value, not a character, e.g. bytes 4 and 2 give 4*10+2 =
		// 42; there is no length check, so long input wraps past the int range.
		for(int index=0; index < iDataLen; index++)
		{  
			ival = ival * 10 + data[index];
		}
		
		LWM2MResourceInteger resInt = (LWM2MResourceInteger)res;
		resInt.setValue(ival);
	}
	
	public  int getUsedResCount()
	{
		// Counts only resources that a storeValueToResource call has flagged; resources never
		// flagged stay uncounted.
		int iCount = 0;
		
		for(LWM2MResource res : m_listResources)
		{
			if(res.getInUseState())
			{
				++iCount;
			}
		}
		
		return iCount;
	}
	
	//Overloaded Method taking the value as a string
	
	public void storeValueToResource(int iParseResId, String strValue)
	{
		int iCount = 0;
		//Now update the resources in the corresponding resourece list
		for(LWM2MResource res : m_listResources)
		{
			// Same matching as the byte overload: all resources with this ID get the string, with
			// the in-use flag set before parsing can throw.
			if(res.getResourceId() == iParseResId)
			{
				res.setInUseState(true);
				if(res.getDataType() == LWM2MResource.TYPE_FLOAT)
				{
					setValueFloat(res, strValue);
				}
				
				else if(res.getDataType() == LWM2MResource.TYPE_STRING)
				{
					setValueString(res, strValue);
				}
				
				else if(res.getDataType() == LWM2MResource.TYPE_BOOLEAN)
				{
					System.out.println("Before calling setvalbool " + ++iCount);
					setValueBoolean(res, strValue);
				}
				
				else if(res.getDataType() == LWM2MResource.TYPE_INTEGER)
				{
					setValueInteger(res, strValue);
				}					     
				
				else
				{
					System.out.println("DATATYPE DOESNOT MATCH");
				}
			}//if
		}//for
		
	}
	
	private void setValueFloat(LWM2MResource res, String strVal)
	{
		Float fValue = Float.parseFloat(strVal);
		System.out.println("Value = "+fValue);
		
		LWM2MResourceFloat resFloat = (LWM2MResourceFloat)res;
		resFloat.setValue(fValue);
	
		return;
	}
	
	private void setValueString(LWM2MResource res, String strVal)
	{
				
		System.out.println("Value = "+strVal);
		
		LWM2MResourceString resString = (LWM2MResourceString)res;
		resString.setValue(strVal);
	
		return;
	}
	
	private void setValueBoolean(LWM2MResource res, String strVal)
	{
		
		// Accepts only integer text, e.g. "0" gives false and "5" true, while "true" throws
		// NumberFormatException.
		Boolean bValue = Integer.parseInt(strVal) != 0;
		System.out.println("Value = "+ bValue);
		
		LWM2MResourceBoolean resBoolean = (LWM2MResourceBoolean)res;
		resBoolean.setValue(bValue);
	}
	
	private void setValueInteger(LWM2MResource res, String strVal)
	{
		// Integer.parseInt rejects decimal points, surrounding spaces and values outside the int
		// range with NumberFormatException.
		int iVal = Integer.parseInt(strVal);
		
		LWM2MResourceInteger resInt = (LWM2MResourceInteger)res;
		resInt.setValue(iVal);
	}
}//class LWM2MInstance

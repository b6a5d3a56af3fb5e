/*
 * Base for one LWM2M object type on one device endpoint. It builds object/instance/resource paths,
 * sends read, write and observe requests through background LWM2MPostTask objects, and turns the
 * text replies back into resource values on its LWM2MInstance list. Each request method wraps a
 * path in a DeviceRequest whose callback is this object, records the task in m_taskList and starts
 * it. requestCallback later parses the reply, drops the task through completeRequest and asks
 * DeviceDetectThread to update. Single-resource reads store the value bytes as characters, and
 * instance reads are decoded as TLV by handleMultipleReadRequestResponse.
 */
package com.taldadex.lwm2mserver;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import leshan.server.lwm2m.client.Client;
import leshan.server.lwm2m.message.ContentFormat;
import leshan.server.lwm2m.message.ResourceSpec;
import leshan.server.lwm2m.observation.ResourceObserver;

public abstract class LWM2MObject implements AsyncRequestCallback {

	private static final String TAG = "LWM2MObject";

	

	/**
	 * IPSO object ids known to getObjectName and getObjectImageId. 3307 and 3309 are not listed,
	 * so they get the fallback name and image.
	 */
	public static final int IPSO_DIGITAL_INPUT = 3200;
	public static final int IPSO_DIGITAL_OUTPUT = 3201;
	public static final int IPSO_ANALOG_INPUT = 3202;
	public static final int IPSO_ANALOG_OUTPUT = 3203;
	public static final int IPSO_GENERIC_SENSOR = 3300;
	public static final int IPSO_LUMINOSITY_SENSOR = 3301;
	public static final int IPSO_PRESENCE_SENSOR = 3302;
	public static final int IPSO_TEMPERATURE_SENSOR = 3303;
	public static final int IPSO_HUMIDITY_SENSOR = 3304;
	public static final int IPSO_POWER_MEASUREMENT = 3305;
	public static final int IPSO_ACTUATION = 3306;
	public static final int IPSO_SET_POINT = 3308;
	public static final int IPSO_LOAD_CONTROL = 3310;
	public static final int IPSO_LIGHT_CONTROL = 3311;
	public static final int IPSO_POWER_CONTROL = 3312;
	public static final int IPSO_ACCELEROMETER = 3313;
	public static final int IPSO_MAGNETOMETER = 3314;
	public static final int IPSO_BAROMETER = 3315;

	/**
	 * Short names the IPSO object classes use for resource types, access rights, units and the
	 * mandatory flag.
	 */
	public static final int OIC_RES_BOOL = LWM2MResFactory.TYPE_BOOLEAN;
	public static final int OIC_RES_INT = LWM2MResFactory.TYPE_INTEGER;
	public static final int OIC_RES_FLOAT = LWM2MResFactory.TYPE_FLOAT;
	public static final int OIC_RES_STRING = LWM2MResFactory.TYPE_STRING;
	public static final int OIC_RES_OPAQUE = LWM2MResFactory.TYPE_OPAQUE;
	public static final int RES_READ = LWM2MResource.ACCESS_READ;
	public static final int RES_WRITE = LWM2MResource.ACCESS_WRITE;
	public static final int RES_EXECUTE = LWM2MResource.ACCESS_EXECUTE;
	public static final int RES_READWRITE = LWM2MResource.ACCESS_READ | LWM2MResource.ACCESS_WRITE;
	public static final int W = LWM2MResFactory.WATT_UNIT;
	public static final int E = LWM2MResFactory.WATTHOUR_UNIT;
	public static final int VAR = LWM2MResFactory.VAR_UNIT;
	public static final int VARH = LWM2MResFactory.VARHOUR_UNIT;
	public static final Boolean TRUE = Boolean.TRUE;
	public static final Boolean FALSE = Boolean.FALSE;

	private int m_objId;
	private boolean m_multipleInstance;

	/**
	 * Protected so subclasses can add to it. requestCallback and the TLV walk look instances up
	 * here by instance id when replies arrive.
	 */
	protected List<LWM2MInstance> m_instList;
	/**
	 * Public, and also read and written through getPrevTgBtnState and setTgBtnState. It starts
	 * false.
	 */
	public boolean bPrevState;

	/**
	 * Tasks started by this object and not yet completed. completeRequest removes one by request
	 * id, and cancelAllRequests cancels and empties the rest.
	 */
	private List<LWM2MPostTask> m_taskList;

	/**
	 * bMulInstance is unboxed into a primitive field, so passing null throws NullPointerException.
	 * The endpoint is kept for every request this object sends.
	 */
	public LWM2MObject(int iObjId, String strEndpoint,
			Boolean bMulInstance) {

		bPrevState = false;
		m_objId = iObjId;
		m_multipleInstance = bMulInstance;
		// TODO : Check endpoint is required ??
		this.strEndpoint = strEndpoint;
		m_instList = new ArrayList<LWM2MInstance>();
		m_taskList = new ArrayList<LWM2MPostTask>();
	}

	/**
	 * Any id not among the IPSO constants above, such as 3307, falls through to the default and
	 * returns "unknown Object".
	 */
	public static final String getObjectName(int iObjId) {
		String strObjectName = "unknown Object";
		switch (iObjId) {
		case IPSO_DIGITAL_INPUT:
			strObjectName = "Digital Input";
			break;
		case IPSO_DIGITAL_OUTPUT:
			strObjectName = "Digital Output";
			break;
		case IPSO_ANALOG_INPUT:
			strObjectName = "Analog Input";
			break;
		case IPSO_ANALOG_OUTPUT:
			strObjectName = "Analog Output";
			break;
		case IPSO_GENERIC_SENSOR:
			strObjectName = "Generic Sensor";
			break;
		case IPSO_LUMINOSITY_SENSOR:
			strObjectName = "Luminosity Sensor";
			break;
		case IPSO_PRESENCE_SENSOR:
			strObjectName = "Presence Sensor";
			break;
		case IPSO_TEMPERATURE_SENSOR:
			strObjectName = "Temperature Sensor";
			break;
		case IPSO_HUMIDITY_SENSOR:
			strObjectName = "Humidity Sensor";
			break;
		case IPSO_POWER_MEASUREMENT:
			strObjectName = "Power Measurement";
			break;
		case IPSO_ACTUATION:
			strObjectName = "Actuation";
			break;
		case IPSO_SET_POINT:
			strObjectName = "Set Point";
			break;
		case IPSO_LOAD_CONTROL:
			strObjectName = "Load Control";
			break;
		case IPSO_LIGHT_CONTROL:
			strObjectName = "Light Control";
			break;
		case IPSO_POWER_CONTROL:
			strObjectName = "Power Control";
			break;
		case IPSO_ACCELEROMETER:
			strObjectName = "Accelerometer";
			break;
		case IPSO_MAGNETOMETER:
			strObjectName = "Magnetometer";
			break;
		case IPSO_BAROMETER:
			strObjectName = "Barometer";
			break;
		default:
			break;
		}
		return strObjectName;
	}

	/**
	 * Any id without its own case, such as 3307, keeps R.drawable.ipso_object.
	 */
	public static final int getObjectImageId(int iObjId) {
		int iImgResId = R.drawable.ipso_object;
		switch (iObjId) {
		case IPSO_DIGITAL_INPUT:
			iImgResId = R.drawable.ipso_object_3200;
			break;
		case IPSO_DIGITAL_OUTPUT:
			iImgResId = R.drawable.ipso_object_3201;
			break;
		case IPSO_ANALOG_INPUT:
			iImgResId = R.drawable.ipso_object_3202;
			break;
		case IPSO_ANALOG_OUTPUT:
			iImgResId = R.drawable.ipso_object_3203;
			break;
		case IPSO_GENERIC_SENSOR:
			iImgResId = R.drawable.ipso_object_3300;
			break;
		case IPSO_LUMINOSITY_SENSOR:
			iImgResId = R.drawable.ipso_object_3301;
			break;
		case IPSO_PRESENCE_SENSOR:
			iImgResId = R.drawable.ipso_object_3302;
			break;
		case IPSO_TEMPERATURE_SENSOR:
			iImgResId = R.drawable.ipso_object_3303;
			break;
		case IPSO_HUMIDITY_SENSOR:
			iImgResId = R.drawable.ipso_object_3304;
			break;
		case IPSO_POWER_MEASUREMENT:
			iImgResId = R.drawable.ipso_object_3305;
			break;
		case IPSO_ACTUATION:
			iImgResId = R.drawable.ipso_object_3306;
			break;
		case IPSO_SET_POINT:
			iImgResId = R.drawable.ipso_object_3308;
			break;
		case IPSO_LOAD_CONTROL:
			iImgResId = R.drawable.ipso_object_3310;
			break;
		case IPSO_LIGHT_CONTROL:
			iImgResId = R.drawable.ipso_object_3311;
			break;
		case IPSO_POWER_CONTROL:
			iImgResId = R.drawable.ipso_object_3312;
			break;
		case IPSO_ACCELEROMETER:
			iImgResId = R.drawable.ipso_object_3313;
			break;
		case IPSO_MAGNETOMETER:
			iImgResId = R.drawable.ipso_object_3314;
			break;
		case IPSO_BAROMETER:
			iImgResId = R.drawable.ipso_object_3315;
			break;
		default:
			break;
		}
		return iImgResId;
	}

	public abstract void addInstance(LWM2MInstance instObject);

	/**
	 * Gives the display name of this object's id, e.g. "Temperature Sensor" for 3303.
	 */
	public String getInstanceInfoText() {
		return getObjectName(m_objId);
	}

	/**
	 * Decimal id as text, e.g. "3303".
	 */
	public String getObjIdText() {
		return "" + m_objId;
	}

	public int getObjectId() {
		return m_objId;
	}

	public boolean isMultipleInstance() {
		return m_multipleInstance;
	}

	public List<LWM2MInstance> getInstanceList() {
		return m_instList;
	}

	public Boolean getPrevTgBtnState() {
		return bPrevState;
	}

	public void setTgBtnState(Boolean bState) {
		bPrevState = bState;
	}

	protected String strEndpoint;

	public String getEndpoint() {
		return strEndpoint;
	}

	/**
	 * With no resource id the whole instance is read, and its reply is parsed as TLV in
	 * requestCallback.
	 */
	public void readAllResources(int iInstId) {
		// For object 3303 and instance 2 the path is "3303/2". With only two segments,
		// requestCallback leaves the resource id at -1 and takes the TLV route.
		String strUrl = new StringBuilder()
		.append(getObjectId())
		.append("/")
		.append(iInstId)
		.toString();
		DeviceRequest request = new DeviceRequest(DeviceRequest.REQUEST_TYPE_READ, getEndpoint(),
				strUrl, null, LWM2MObject.this);
		LWM2MPostTask task = new LWM2MPostTask(strEndpoint,request);
		// The task is listed before it starts so that completeRequest and cancelAllRequests can
		// reach it.
		m_taskList.add(task);
		task.execute();	
	}

	/**
	 * Writes a single resource value.
	 * 
	 */
	public final void writeResource(int iInstId, int iResId, String strValue) {
		// For object 3303, instance 0, resource 1 the path is "3303/0/1". A reply other than
		// CHANGED triggers a re-read in handleWriteRequestResponse.
		String strUrl = new StringBuilder()
		.append(getObjectId())
		.append("/")
		.append(iInstId)
		.append("/")
		.append(iResId)
		.toString();
		// The value travels as text, and LWM2MPostTask sends it as a replace write with text
		// content format.
		DeviceRequest request = new DeviceRequest(DeviceRequest.REQUEST_TYPE_WRITE, strEndpoint,
				strUrl, strValue, LWM2MObject.this);
		LWM2MPostTask task = new LWM2MPostTask(strEndpoint,request);
		m_taskList.add(task);
		task.execute();	
	}
	
	/**
	 * This function is used for Reading data.
	 * 
	 */
	public final void readResource(int iInstId, int iResId) {
		// Uses the same three-segment path as writeResource. The reply's value bytes are later
		// turned character by character into a string and stored on the matching instance.
		String strUrl = new StringBuilder()
		.append(getObjectId())
		.append("/")
		.append(iInstId)
		.append("/")
		.append(iResId)
		.toString();
		System.out.println("SENDING STRING"+strUrl);
		DeviceRequest request = new DeviceRequest(DeviceRequest.REQUEST_TYPE_READ, strEndpoint,
				strUrl, null, LWM2MObject.this);
		LWM2MPostTask task = new LWM2MPostTask(strEndpoint,request);
		m_taskList.add(task);
		task.execute();	
	}

		/**
		 * Handed to every observe request. A notification is only printed, and no resource value
		 * is stored.
		 */
		private ResourceObserver observer = new ResourceObserver() {
			@Override
			public void notify(byte[] content, ContentFormat contentFormat,
					ResourceSpec target) {
				System.out.println("Observe Notification.");
			}
		};
	
	
	
	/**
	 * Java binds the first else to the instance check and the second to the resource check. A
	 * negative resource id shortens the path, so (3303, 0, -1) gives "3303/0" and (3303, -1, -1)
	 * gives "3303". A resource id of 0 or more always gives three segments, even with a negative
	 * instance id. Unlike the other request methods, the object id comes from the argument, not
	 * from getObjectId().
	 */
	public final void observeResource( int iObjId,int iInstId, int iResId) {
		String strUrl;
		if(iResId < 0)
			if(iInstId < 0) 
				strUrl = Integer.toString(iObjId);
			else
				strUrl = new StringBuilder()
				.append(iObjId)
				.append("/")
				.append(iInstId)
				.toString();
		else	
			strUrl = new StringBuilder()
					.append(iObjId)
					.append("/")
					.append(iInstId)
					.append("/")
					.append(iResId)
					.toString();

		System.out.println("ObServe Req URL ----->"+strUrl);
		// The observer travels with the request to the task.
		DeviceRequest request = new DeviceRequest(DeviceRequest.REQUEST_TYPE_OBSERVE, strEndpoint,
				strUrl, null, LWM2MObject.this,observer);
		LWM2MPostTask task = new LWM2MPostTask(strEndpoint,request);
		m_taskList.add(task);
		task.execute();
		
		
	}

	/**
	 * Removes only the first task whose request id matches. An unknown id leaves the list
	 * unchanged.
	 */
	public final void completeRequest(int iRequestId) {
		Iterator<LWM2MPostTask> taskIter = m_taskList.iterator();
		while (taskIter.hasNext() == true) {
			LWM2MPostTask task = taskIter.next();
			if (task.getRequestId() == iRequestId) {
				taskIter.remove();
				break;
			}
		}
	}

	/**
	 * Tasks are cancelled with interruption allowed, and the list is cleared. A completed task
	 * has already left it in completeRequest.
	 */
	public final void cancelAllRequests() {
		System.out.println("cancelAllRequests - " + getObjectName(getObjectId()));
		Iterator<LWM2MPostTask> taskIter = m_taskList.iterator();
		while (taskIter.hasNext() == true) {
			LWM2MPostTask task = taskIter.next();
			task.cancel(true);
		}
		// Clearing after the loop drops every task whether or not its cancel succeeded.
		m_taskList.clear();
	}

	/**
	 * Runs when a task finishes. A null reply marks the endpoint's client as failed, and the task
	 * is not removed, so it stays listed until cancelAllRequests. Any other reply is dispatched:
	 * writes go to handleWriteRequestResponse, and reads whose text from offset 21 starts with
	 * CONTENT are decoded. For every non-null reply the task is then removed and
	 * DeviceDetectThread is asked to update.
	 */
	@Override
	public void requestCallback(DeviceRequest request, String response) {
		System.out.println("LWM2MObject : Callback - Response Received. URL["+request.getUrl()+"]");
		System.out.println("LWM2MObject : Callback - Response Received. Resp["+response+"]");
		
		if(response == null)
			{
			
				System.out.println("Response null - " + getObjectId() + " EP " + strEndpoint);
				// The endpoint may have no client, hence the null check before marking it.
				Client client = DeviceDetectThread.getInstance().getClient(strEndpoint);
				System.out.println("Client " + client);
				if(client!=null )
				{	
					client.markLastRequestFailed();
				}
				
			}else{

		// Write replies are judged only on their status text, and nothing from them is stored into
		// resources.
		if(request.getType() == DeviceRequest.REQUEST_TYPE_WRITE)
			handleWriteRequestResponse( request,  response);
		else if(response.startsWith("CONTENT", 21)){

			 // The first 21 characters and the last one of the response text are dropped. A read
			 // is parsed only when the rest starts with CONTENT; another code stores nothing.
			 String strReplaced =response.substring(21,response.length()-1);  
				// Removing the "CONTENT, " text leaves the '='-separated fields handled below.
				String strResp = strReplaced.replace("CONTENT, ", "");
				  
				  
				  System.out.println("Modd ==== CONTENT"+ strResp);
					String[] strContent = strResp.split("=");  
					// Field 2 is used only for the log line. Field 1 is cut down to the byte list.
					String strFormat = strContent[2];
					// One leading character and nine trailing ones are cut, which leaves a ',
					// '-separated list such as "49, 50".
					strContent[1] = strContent[1].substring(1, strContent[1].length()-9);
					System.out.println("String is "+ strContent[1]+ "Format"+strFormat);
					String[] strbytes = strContent[1].split(", ");
					
					byte[] bytes = new byte[strbytes.length];
					for(int ibytes=0;ibytes<strbytes.length;ibytes++)
					{
						// Each decimal is cast to a byte, so "49, 50" gives {49, 50}. Values above
						// 127 wrap, e.g. 200 becomes -56.
						bytes[ibytes]= (byte) Integer.parseInt(strbytes[ibytes]);					
					}
					// Each id stays -1 when the request path lacks that segment or the segment is
					// not a number. The path is the one this object built, e.g. "3303/0/5700".
					int iInstId = -1;
					int iResID =-1;
					String[] strUrl = request.getUrl().split("/");
					
					if(strUrl.length <= 1){
						System.out.println("only obj id parsed ");				
					}
					
					if(strUrl.length > 1)
					{

						try{
							iInstId = Integer.parseInt(strUrl[1]);
						}catch(Exception e)
						{
							System.out.println("Integer Parse Error "+e);
						}
					}
					if(strUrl.length > 2)
					{	
						try{
							iResID = Integer.parseInt(strUrl[2]);
						}catch(Exception e)
						{
							System.out.println("Integer Parse Error "+e);
						}

					}
					// No resource id means an instance or object read, so the bytes are TLV.
					// Otherwise they are one plain value.
					if(iResID == -1)
					{
						System.out.println("B4 mul Read Req handling,bytes lgt-->"+bytes.length);
						handleMultipleReadRequestResponse(iInstId,  bytes, bytes.length);
					}
					else 
					{ 
						 // Each byte becomes one char, so {49, 50} is stored as "12". A negative
						 // byte sign-extends, e.g. -56 becomes char 0xFFC8.
						 String strRxValue = new String();
						  for(int index = 0; index <  bytes.length ; index ++)
						  {
							  strRxValue += (char)bytes[index]	;
						  }
						  System.out.println("String Format VAlue ---> "+strRxValue);
						  LWM2MInstance instance = getInstanceForId(iInstId);
						instance.storeValueToResource(iResID, strRxValue);
					}
				
					}
			
			
			// Removes the finished task from m_taskList by its request id.
			completeRequest(request.getRequestId());
			
			// Called only after the reply has been handled and the task removed, for every
			// non-null reply.
			DeviceDetectThread.getInstance().updateCallback();
			}
	}

	/**
	 * Linear search that returns the first instance with the id, or null when none matches.
	 */
	private LWM2MInstance getInstanceForId(int iInstId) {
		LWM2MInstance instance = null;
		System.out.println("iInstId--->"+iInstId);
		Iterator<LWM2MInstance> instIter2 = m_instList.iterator();
		while (instIter2.hasNext() == true) {
			LWM2MInstance tmpInstance = instIter2.next();
			System.out.println("tmpInstance.getInstanceId()--->"+tmpInstance.getInstanceId());
			if (tmpInstance.getInstanceId() == iInstId) {
				instance = tmpInstance;
				break;
			}
		}
		return instance;
	}

	/**
	 * The status is taken from the same offset as for read replies. Any status other than CHANGED
	 * re-reads the written path so the stored value follows the device. For example, "3303/0/5850"
	 * leads to readResource(0, 5850), and a two-segment path leads to readAllResources. A path
	 * whose instance id is not a number leads to no read.
	 */
	private void handleWriteRequestResponse(DeviceRequest request,
			String response) {
		
		System.out.println("WRITE REQUEST SENT ");
		
		String strResp =response.substring(21,response.length()-1) ;  
		
		if(strResp.startsWith("CHANGED"))
			System.out.println("LWM2MObject : Write Request Successed");
		else
		{
			System.out.println("LWM2MObject : Write Request Failed ["+strResp+"]");	
			
			int iInstId = -1;
			int iResID =-1;
			String[] strUrl = request.getUrl().split("/");
			
			if(strUrl.length <= 1){
				System.out.println("only obj id parsed ");				
			}
			
			if(strUrl.length > 1)
			{

				try{
					iInstId = Integer.parseInt(strUrl[1]);
				}catch(Exception e)
				{
					System.out.println("Integer Parse Error "+e);
				}
			}
			if(strUrl.length > 2)
			{	
				try{
					iResID = Integer.parseInt(strUrl[2]);
				}catch(Exception e)
				{
					System.out.println("Integer Parse Error "+e);
				}
			}
			if(iInstId > -1){
				if(iResID > -1)
				{
					readResource(iInstId, iResID);
				}
				else
				{
					readAllResources(iInstId);
				}
			}
		}
	}

	/**
	 * Walks LWM2M TLV entries in bytes starting at offset 0. Resource-with-value entries are
	 * stored in instance iInstId, object instance entries are descended into, and other entry
	 * types are skipped. A truncated header or value stops the walk, and entries already stored
	 * stay stored.
	 */
	private void handleMultipleReadRequestResponse(int iInstId,
			byte[] bytes, int iByteLen) {
		// The walk is bounded by bytes.length. For a nested call, that is exactly the enclosing
		// entry's value.
		int iByteIndex = 0; 
	    while (iByteIndex < bytes.length)
	    {
	    	boolean bResource = false;
	    	byte sb = bytes[iByteIndex];
	    	System.out.println("SB - "+sb);
	    	
	    	
	    	// The top two bits give the entry type. The masked value is held in a byte, so 0x80
	    	// and 0xC0 become negative, and their constants are cast to byte so the comparisons
	    	// match.
	    	byte bTypeOfIdentifier = (byte) (bytes[iByteIndex] & 0xc0);
	    	if(bTypeOfIdentifier == 0x00)
	    	{
	    		 bResource = false;
	    		 System.out.println("Identifier Type is Instance");
	    	}
	    	else if(bTypeOfIdentifier == 0x40)
		    {
	    		System.out.println("Identifier Type is Unknown 1");
		    }
		    else if(bTypeOfIdentifier == (byte) 0x80)
		    {
		    	System.out.println("Identifier Type is Unknown 2");
		    }
		    else if(bTypeOfIdentifier == (byte) 0xc0)
		    {
		    	bResource = true;
		    	System.out.println("Identifier Type is Resource With Value");
		    }
		    else {
		    	System.out.println("Identifier Type is Unknown 3 - "+bTypeOfIdentifier);
		    }
		    	
			int iLengthOfId = 0;
	    	// Bit 0x20 chooses a one-byte or a two-byte identifier.
	    	byte bLengthOfIdentifier = (byte) (bytes[iByteIndex] & 0x20);
	    	if(bLengthOfIdentifier == 0x00)
	    	{
	    		iLengthOfId = 1;
	    		System.out.println("1 Identifier length - "+iLengthOfId);
	    	} 
	    	else if(bLengthOfIdentifier == 0x20)
	    	{
	    		iLengthOfId = 2;
	    		System.out.println("2 Identifier length - "+iLengthOfId);
	    	}
	    	
	    	// The header is the type byte, the identifier and a length field of 0, 1 or 2 bytes
	    	// taken from bits 0x18. For 0xC8 this is 1 + 1 + 1 = 3, and for 0xE8 it is 1 + 2 + 1 =
	    	// 4. Because this check covers the length field, the length bytes read below always
	    	// lie inside the buffer.
	    	int iHeaderLen = 1 + iLengthOfId + ((bytes[iByteIndex] & 0x18) >> 3);
	    	if (iByteIndex + iHeaderLen > bytes.length)
	    	{
	    		System.out.println("Multiple Read Req - incomplete TLV header");
	    		return;
	    	}
	
	    	
	    // Length type 0 means the value length sits in the low three bits of the type byte, so no
	    // length field follows the identifier.
	    if((bytes[iByteIndex] & 0x18) == 0x00)  
	    	{
	    		System.out.println("Multiple Read Req case00");
		    	int iByteIndex2=iByteIndex+1;
		    	// Range is 0 to 7, e.g. 0xC1 gives a one-byte value.
		    	int iDataLen = (bytes[iByteIndex] & 0x07);
		    	// The identifier and value must fit in what is left, and a short buffer ends the
		    	// walk.
		    	if (iByteIndex2 + iLengthOfId + iDataLen > bytes.length)
		    	{
		    		System.out.println("Multiple Read Req - TLV value exceeds buffer");
		    		return;
		    	}
		    	int iParsedId = 0;
	    		// The identifier is read big-endian. Masking after the shift strips the byte's
	    		// sign extension, so 0x80 0x01 gives 32769 rather than a negative number.
	    		if(iLengthOfId == 1)
		    		iParsedId =  bytes[iByteIndex2] & 0xff;	    	
	    		else if(iLengthOfId == 2)
					iParsedId = (0x0000ff00 & (bytes[iByteIndex2] << 8)) | (0x000000ff & bytes[iByteIndex2+1]);
				
				
				iByteIndex2+=iLengthOfId;
				
				// The value is copied so a nested walk sees only this entry's bytes.
				byte[] data = new byte[iDataLen];
				for(int ibytes=0;ibytes<iDataLen;ibytes++)
				{
					data[ibytes] = bytes[iByteIndex2+ibytes];
				}
				System.out.println("ResID->"+iParsedId+"DL->"+iDataLen+"data->"+(iDataLen > 0 ? Byte.toString(data[0]) : ""));
				// Worked example: 0xC1 0x05 0x31 stores {0x31} as resource 5 of instance iInstId
				// and moves iByteIndex from 0 to 3.
				if(bResource)
					getInstanceForId(iInstId).storeValueToResource(iParsedId, iDataLen, data);// call instanceforid
				else if (bTypeOfIdentifier == 0x00) {
					// An object instance entry's value is itself TLV, parsed with this entry's id
					// as the instance id. A multiple resource or resource instance entry is
					// skipped.
					handleMultipleReadRequestResponse(iParsedId,  data, iDataLen);
				}
				
				iByteIndex = iByteIndex2+iDataLen;
	    	}
	    	else if((bytes[iByteIndex] & 0x18) == 0x08)  
	    	{		    	
		    	System.out.println("Multiple Read Req case08");
	    		
		    	int iByteIndex2 = iByteIndex+1;
		    	int iParsedId = 0;
		    	
		    	if(iLengthOfId == 1)
		    		iParsedId =  bytes[iByteIndex2] & 0xff;	    	
	    		else if(iLengthOfId == 2)
					iParsedId = (0x0000ff00 & (bytes[iByteIndex2] << 8)) | (0x000000ff & bytes[iByteIndex2+1]);
				
				System.out.println("ERROR ----"+iParsedId);
				
		    	
				iByteIndex2+=iLengthOfId; 
				// Length type 1 means one unsigned length byte follows the identifier. For
				// example, 0xC8 0x05 0x0A stores the next ten bytes as resource 5.
				int iDataLen = (0x000000ff & bytes[iByteIndex2]);
				// The extra 1 counts the length byte itself.
				if (iByteIndex2 + 1 + iDataLen > bytes.length)
				{
					System.out.println("Multiple Read Req - TLV value exceeds buffer");
					return;
				}
				iByteIndex2+=1; 
				byte[] data = new byte[iDataLen];
				for(int ibytes=0;ibytes<iDataLen;ibytes++)
				{
					data[ibytes] = bytes[iByteIndex2+ibytes];
				}
				if(bResource)
					getInstanceForId(iInstId).storeValueToResource(iParsedId, iDataLen, data);// call instanceforid
				else if (bTypeOfIdentifier == 0x00) {
					handleMultipleReadRequestResponse(iParsedId,  data, iDataLen);
				}
				
				iByteIndex = iByteIndex2+iDataLen;
	    	}
	    	else if((bytes[iByteIndex] & 0x18) == 0x10 )  
	    	{
		    	System.out.println("Multiple Read Req case10");
		    	
		    	int iByteIndex2 = iByteIndex+1;
		    	int iParsedId = 0;
		    	
		    	if(iLengthOfId == 1)
		    		iParsedId =  bytes[iByteIndex2] & 0xff;	    	
	    		else if(iLengthOfId == 2)
					iParsedId = (0x0000ff00 & (bytes[iByteIndex2] << 8)) | (0x000000ff & bytes[iByteIndex2+1]);
				
				
		    	
				iByteIndex2+=iLengthOfId; 
				// Length type 2 means two big-endian length bytes, masked like the identifier, so
				// 0x01 0x00 gives 256.
				int iDataLen = (0x0000ff00 & (bytes[iByteIndex2]<<8)) | (0x000000ff & (bytes[iByteIndex2+1])) ;
				// The extra 2 counts the two length bytes.
				if (iByteIndex2 + 2 + iDataLen > bytes.length)
				{
					System.out.println("Multiple Read Req - TLV value exceeds buffer");
					return;
				}
				iByteIndex2+=2; 
				
				byte[] data = new byte[iDataLen];
				
				for(int ibytes=0;ibytes<iDataLen;ibytes++)
				{
					data[ibytes] = bytes[iByteIndex2+ibytes];
				}
				if(bResource)
					getInstanceForId(iInstId).storeValueToResource(iParsedId, iDataLen, data);// call instanceforid
				else if (bTypeOfIdentifier == 0x00) {
					handleMultipleReadRequestResponse(iParsedId,  data, iDataLen);
				}
				
				iByteIndex = iByteIndex2+iDataLen;
	    	}
	    	else
	    	{
	    		// Only length type 3, a three-byte length field, reaches here. The walk stops, and
	    		// entries handled before it remain stored.
	    		System.out.println("Multiple Read Req - unsupported TLV length type");
	    		return;
	    	}

	    }
		
	}
}

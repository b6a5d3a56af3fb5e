/*
 * Runs one DeviceRequest off the main thread as an Android AsyncTask and hands the outcome to the
 * request's callback. doInBackground looks up the endpoint's client through DeviceDetectThread,
 * splits "endpoint/path" into a RequestInfo and sends a read, write or observe through the
 * server's request handler, retrying writes that time out. The response's toString text reaches
 * onPostExecute, or null when nothing came back or the server is not alive. onPostExecute passes
 * it to requestCallback, where LWM2MObject parses it and removes the task by request id.
 */
package com.taldadex.lwm2mserver;

import android.os.AsyncTask;
import android.util.Log;

import leshan.server.lwm2m.LwM2mServer;
import leshan.server.lwm2m.client.Client;
import leshan.server.lwm2m.message.ClientResponse;
import leshan.server.lwm2m.message.ContentFormat;
import leshan.server.lwm2m.message.ObserveRequest;
import leshan.server.lwm2m.message.ReadRequest;
import leshan.server.lwm2m.message.RequestTimeoutException;
import leshan.server.lwm2m.message.WriteRequest;
import leshan.server.lwm2m.observation.ResourceObserver;

public class LWM2MPostTask extends AsyncTask<String, Integer, String> {

		public static final String TAG = "POSTTASK";
		/**
		 * The write branch logs ERROR_INTERNAL_SERVER_ERROR for a timeout and
		 * ERROR_UNKNOWN_EXCEPTION for any other failure. The code is only logged, never returned.
		 */
		public static final int ERROR_INTERNAL_SERVER_ERROR = 1;
		public static final int ERROR_SERVICE_UNAVAILABLE = 2;
		public static final int ERROR_OPERATION_NOT_SUPPORTED = 3;
		public static final int ERROR_RESOURCE_NOT_FOUND = 4;
		public static final int ERROR_UNKNOWN_EXCEPTION = 5;
		/**
		 * A write is attempted at most this many times, and only timeouts lead to another attempt.
		 */
		private static final int MAX_READ_WRITE_RETRY_COUNT = 3;

		private DeviceRequest mRequest;
		
		public LWM2MPostTask(String sEndpoint, DeviceRequest request) {
			mRequest = request;
			System.out.println("New Post Task Found - " +mRequest.getUrl());
		}

		/**
		 * Lets LWM2MObject.completeRequest match this task to the request named in a reply.
		 */
		public int getRequestId() {
			return mRequest.getRequestId();
		}

		@Override
		protected void onPreExecute() {
		}

		/**
		 * Any exception from a read or an observe is caught and logged. The result is then null,
		 * and the callback receives a null reply.
		 */
		@Override
		protected String doInBackground(String... params) {
			ClientResponse cResponse = null;
			// A type other than read, write and observe sends nothing and returns null.
			if(mRequest.getType() == DeviceRequest.REQUEST_TYPE_READ){

				Client client = DeviceDetectThread.getInstance().getClient(mRequest.getEndpoint());
			
				// For endpoint "dev1" and path "3303/0/5700", the split gives ["dev1", "3303",
				// "0", "5700"]. RequestInfo is built from that array, and its objectId,
				// objectInstanceId and resourceId fields are what the send uses.
				String[] mpath = new StringBuilder()
							.append(mRequest.getEndpoint())
							.append("/")
							.append(mRequest.getUrl())
							.toString().split("/");
				
				RequestInfo requestInfo = new RequestInfo(mpath);
				System.out.println(" BG ");
				System.out.println(" PATH - "+requestInfo.endpoint);
				System.out.println(" PATH - "+requestInfo.objectId);
				System.out.println(" PATH - "+requestInfo.objectInstanceId);
				System.out.println(" PATH - "+requestInfo.resourceId);
				
				try{
					cResponse = readRequest(client,requestInfo);
				}catch (Exception e) {
					System.out.println("Exception Error "+e);
				}
			} 
		else if(mRequest.getType() == DeviceRequest.REQUEST_TYPE_WRITE){
				// Write Values Over here
				
				int iRetValue = 0;
				int iRetryCount = 0;
				Client client = DeviceDetectThread.getInstance().getClient(mRequest.getEndpoint());
				String[] mpath = new StringBuilder()
				.append(mRequest.getEndpoint())
				.append("/")
				.append(mRequest.getUrl())
				.toString().split("/");
				RequestInfo requestInfo = new RequestInfo(mpath);	
				// Trace: timeouts on the first two attempts continue the loop. A third timeout
				// leaves iRetryCount at 3, logs the disconnect and breaks with cResponse still
				// null. A success or a non-timeout exception breaks after one pass.
				while(true)
				{
				try {
					cResponse = writeRequest(client,mRequest.getValue(), requestInfo );
					System.out.println("WRITE RESPONSE" + cResponse);
					} catch (RequestTimeoutException e) {
						Log.e(TAG, "writeValueToDevice - " + e.toString());
						iRetValue = ERROR_INTERNAL_SERVER_ERROR;
						// only timeouts are retried
						if (++iRetryCount < MAX_READ_WRITE_RETRY_COUNT) {
							continue;
						}
					} catch (Exception e) {
						Log.e(TAG, "writeValueToDevice - " + e.toString());
						Log.e(TAG, "Unhandled Exception.");
						iRetValue = ERROR_UNKNOWN_EXCEPTION;
					}
					
			

					if (iRetValue != 0) {
						Log.e(TAG, "Error occured while write on device. "	+ iRetValue);
					}
					if (iRetryCount >= MAX_READ_WRITE_RETRY_COUNT) {
						Log.e(TAG, "Device Disconnected.");
					}
					break;
				}
				
			} else if(mRequest.getType() == DeviceRequest.REQUEST_TYPE_OBSERVE){
				Client client = DeviceDetectThread.getInstance().getClient(mRequest.getEndpoint());
				String[] mpath = new StringBuilder()
				.append(mRequest.getEndpoint())
				.append("/")
				.append(mRequest.getUrl())
				.toString().split("/");
				RequestInfo requestInfo = new RequestInfo(mpath);	
				System.out.println(" OBSERVE REQUEST TASK ["+mRequest.getObserver()+"]");
				try{
					cResponse = observeRequest(client,requestInfo, mRequest.getObserver());
				}
				catch (Exception e) {
					Log.e(TAG, "ObserveRequest Error - "+e.toString());
				}
			}
			
			if(cResponse == null)
			{
				Log.e(TAG, "observeRequest Error response.");
				return null;
			}
			else
			{
				// LWM2MObject reads the status from this text at offset 21, so its layout matters
				// to the parsing there.
				return cResponse.toString();
			}

		}

		/**
		 * AsyncTask calls this on the main thread and does not call it for a cancelled task. Tasks
		 * cancelled by cancelAllRequests therefore never reach the callback.
		 */
		@Override
		protected void onPostExecute(String strResp) {
			System.out.println("POSTTASK : onPostExecute - Write Request URL  "+mRequest.getUrl());
			System.out.println("POSTTASK : onPostExecute - Response  "+strResp);
			mRequest.getCallback().requestCallback(mRequest, strResp);
	
		}
		
		private ClientResponse  readRequest(Client client, RequestInfo requestInfo)
		{
			
        	LwM2mServer mlwServer = DeviceDetectThread.getInstance().getLWServer();

			// A stopped server yields null, which the callback treats as a failed request.
			if (!mlwServer.isAlive()) {
				return null;
			}
			
			return ReadRequest.newRequest(client, requestInfo.objectId,
								requestInfo.objectInstanceId, requestInfo.resourceId)
								.send(mlwServer.getRequestHandler());
		}
		

	public ClientResponse  writeRequest(Client client, String content, RequestInfo requestInfo)
	{
		
    	LwM2mServer mlwServer = DeviceDetectThread.getInstance().getLWServer();


		if (!mlwServer.isAlive()) {
			return null;
		}
		
		// A replace write that carries the value as text content.
		return WriteRequest.newReplaceRequest(client,requestInfo.objectId,requestInfo.objectInstanceId,requestInfo.resourceId,content,ContentFormat.TEXT)
								.send(mlwServer.getRequestHandler());
	}
	
	public ClientResponse  observeRequest(Client client, RequestInfo requestInfo,ResourceObserver observer)
	{
		
    	LwM2mServer mlwServer = DeviceDetectThread.getInstance().getLWServer();

		
		if (!mlwServer.isAlive()) {
			return null;
		}
		// The observer is registered with the request, so later notifications go to it.
		return ObserveRequest.newRequest(client,observer, requestInfo.objectId,requestInfo.objectInstanceId,requestInfo.resourceId)
				.send(mlwServer.getRequestHandler());
	}
}

/*
 * Runs the screen of an LWM2M server app. It builds the server with its client, observation,
 * security and bootstrap registries, hands it to a shared device-detection thread, and lets the
 * user start or stop it by tapping a status bar. Four adapters are registered with that thread and
 * feed two lists: a client list on the home view, and one list on the app view that is reused for
 * devices, then the objects of a chosen device, then the resources of a chosen instance. The
 * current level is whichever adapter is set, and back navigation climbs those levels before
 * leaving the app view or offering to exit.
 */
package com.taldadex.lwm2mserver;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import leshan.server.lwm2m.LwM2mServer;
import leshan.server.lwm2m.bootstrap.BootstrapStoreImpl;
import leshan.server.lwm2m.client.ClientRegistryImpl;
import leshan.server.lwm2m.observation.ObservationRegistry;
import leshan.server.lwm2m.observation.ObservationRegistryImpl;
import leshan.server.lwm2m.security.SecurityRegistry;

// The Main Activity for the LWM2M GUI
public class MainActivity extends Activity {

	public static final String TAG = "LwM2mServer(MainActivity)";

	// Shared preferences file for persistent data storage
	public static final String LWM_PREFS_NAME = "LWMPrefs";
	/**
	 * Key of the stored port inside LWM_PREFS_NAME. getUDPPort reads it on each connect and
	 * setUDPPort writes it.
	 */
	public static final String LWM_PREFS_UDP_PORT = "LWMPrefsUDPPort"; // UDP Port

	private RelativeLayout mLayoutAppView;
	private RelativeLayout mLayoutHomeView;
	private TextView mTextView;
	private ListView mListView;
	private ListView mListViewClients;
	private ExpandableListView mListExpView;
	private Button mBackButton;

	private Boolean m_bAppExit;

	private Button mBtnSerOn;
	private TextView mtextViewServState;
	private TextView mtextViewSubState;
	private ImageView mimgViewServState;
	private LinearLayout mLayoutStatus;
	/**
	 * Set once the server, client registry and detection thread are started, and cleared once they
	 * are stopped. Both paths check it, so a second start or stop in a row is skipped.
	 */
	Boolean mAlive=false;

	DeviceDetectThread mDeviceDetectThread;
	CustomListAdapter customListAdapter;
	CustomObjectAdapter customObjectAdapter;
	CustomResourceAdapter customResourceAdapter;
	CustomClientTypeAdapter customClientTypeAdapter;

	private IncomingCallInterceptor m_callInterceptor;

	/**
	 * Device picked in the device list. ListViewBackHandler uses its endpoint to retitle the
	 * object level, and connect, disconnect, CloseApp and onResume clear it.
	 */
	private Device m_objSelDevice = null;
	/**
	 * Instance picked at the object level. It is cleared when the resource level is left and
	 * whenever the device selection is cleared.
	 */
	private LWM2MInstance m_objSelInstance = null;

	LwM2mServer mlwServer;
	ClientRegistryImpl mclientRegistry;

	/**
	 * Static so that getUDPPort and setUDPPort can reach shared preferences without an instance.
	 * It points at the activity created last.
	 */
	static Context m_context;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		m_callInterceptor = new IncomingCallInterceptor();
		// Paired with unregisterReceiver in onDestroy. Unregistering a receiver that was never
		// registered throws IllegalArgumentException, so the two calls must stay together.
		registerReceiver(m_callInterceptor, new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED));

		m_context = this;

		mLayoutAppView = (RelativeLayout) findViewById(R.id.layoutAppView);
		mLayoutHomeView = (RelativeLayout) findViewById(R.id.layoutHomeView);
		mLayoutStatus = (LinearLayout) findViewById(R.id.layoutStatus);
		// The tag records the state shown on the status bar, 0 for disconnected and 1 for
		// connected. The click handler flips it on every tap, even when mAlive stops the server
		// work.
		mLayoutStatus.setTag(Integer.valueOf(0));
		mTextView = (TextView) findViewById(R.id.textViewTitle);
		mListView = (ListView) findViewById(R.id.listView1);
		mListViewClients = (ListView) findViewById(R.id.listViewClients);
		mBackButton = (Button) findViewById(R.id.buttonBack);

		mtextViewSubState = (TextView) findViewById(R.id.txtVwOn);
		mtextViewSubState.setText(" Press Here To Connect ");

		mimgViewServState = (ImageView) findViewById(R.id.imgViewCon);
		mtextViewServState = (TextView) findViewById(R.id.textViewStatus);

		// back button click handler
		mBackButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ListViewBackHandler(mListView.getAdapter());
			}
		});

		mclientRegistry = new ClientRegistryImpl();
		ObservationRegistry observationRegistry = new ObservationRegistryImpl();
		SecurityRegistry securityRegistry = new SecurityRegistry();
		BootstrapStoreImpl bsStore = new BootstrapStoreImpl();
		mlwServer = new LwM2mServer(mclientRegistry, securityRegistry, observationRegistry, bsStore);
		// getInstance returns one shared thread, which can still be running from earlier.
		// initThread gives it this activity's server and client registry.
		mDeviceDetectThread = DeviceDetectThread.getInstance();
		mDeviceDetectThread.initThread(mlwServer, mclientRegistry); 

		// Both adapters wrap the same device list that the detection thread holds.
		customListAdapter = new CustomListAdapter(mDeviceDetectThread.getDeviceList(), this);
		customClientTypeAdapter = new CustomClientTypeAdapter(mDeviceDetectThread.getDeviceList(), this);
		mListView.setAdapter(customListAdapter);
		mListViewClients.setAdapter(customClientTypeAdapter);
		mBackButton.setVisibility(View.INVISIBLE);

		// Each of the four adapters is registered with the thread, so the thread can call back
		// into them as devices change.
		mDeviceDetectThread.registercallback(customListAdapter);
		mDeviceDetectThread.registercallback(customClientTypeAdapter);

		customObjectAdapter = new CustomObjectAdapter(this);
		mDeviceDetectThread.registercallback(customObjectAdapter);
		customResourceAdapter = new CustomResourceAdapter(this);
		mDeviceDetectThread.registercallback(customResourceAdapter);

		// The home view shows first. A tap on any client swaps to the app view, and back swaps it
		// home again.
		mLayoutHomeView.setVisibility(View.VISIBLE);
		mLayoutAppView.setVisibility(View.GONE);

		mListViewClients.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {		               
				System.out.println("List Item Clicked " + position);
				mLayoutHomeView.setVisibility(View.GONE);
				mLayoutAppView.setVisibility(View.VISIBLE);
			}
		});

		mListView.setOnItemClickListener(new ListViewClickListener());

		mLayoutStatus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int status;
				status = (Integer)mLayoutStatus.getTag();
				if(status == 0){
					mimgViewServState.setImageResource(R.drawable.conn_ected);
					mtextViewServState.setText("Connected");
					mtextViewSubState.setText(" Press Here To Disconnect ");
					// Edit mode in the client list is off while connected and on while
					// disconnected.
					customClientTypeAdapter.setEditMode(false);
					m_objSelDevice = null;
					m_objSelInstance = null;

					mLayoutStatus.setTag(Integer.valueOf(1));

					if(!mAlive){
						// The port is read at each connect, so a port saved with setUDPPort only
						// takes effect on the next connect.
						mlwServer.setPort(getUDPPort());
						mlwServer.start();

						try {
							mclientRegistry.start();
						} catch (Exception e1) {
							System.out.println("Client Reg Stop Error "+ e1.toString());
						}

						// Thread.start is called only when the thread is not running. A thread
						// that is still alive is only re-armed with prepareToStartDetect.
						if(!mDeviceDetectThread.isAlive()){
						    mDeviceDetectThread.prepareToStartDetect();
							mDeviceDetectThread.start();
						}else{
							mDeviceDetectThread.prepareToStartDetect();
							System.out.println("Is Already Alive");
						}
						mAlive = true;
					}
				} else {
					mtextViewSubState.setText(" Press Here To Connect ");
					mtextViewServState.setText("Disconnected");
					mimgViewServState.setImageResource(R.drawable.dis_connect);
					customClientTypeAdapter.setEditMode(true);
					mLayoutStatus.setTag(Integer.valueOf(0));
					// Stops in order: the server, then the client registry, then detection is
					// cancelled and the thread is interrupted.
					if(mAlive){
						mlwServer.stop();
						try {
							mclientRegistry.stop();
						} catch (InterruptedException e) {
							System.out.println("Client Reg Exception "+ e.toString());
						}
						mDeviceDetectThread.prepareToCancelDetect();
						mDeviceDetectThread.interrupt();
						mAlive = false;
						m_objSelDevice = null;
						m_objSelInstance = null;
					}
				}

			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main_activity_actions, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {		
		boolean bRetValue = false;

		// Returns true when the help item was consumed. Other items go to the default handling.
		switch (item.getItemId()) {
		case R.id.action_help:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("About");
			builder.setMessage("Application : LWM2MServer" + "\nVersion        : v1.3.1" + "\n\nLWM2MServer " +
					"Application can be used to connect with OMA LWM2M clients and browse/edit the objects/instances/" +
					"resources graphically."+"\n\nCurrent version supports CoAP interface over a configurable UDP port." +
					"\n\nThe object's supported includes those defined mandatory in the \"IPSO Smart Objects Starter " +
					"Pack 1.0 Technical Guideline dated July 21, 2014\"." + "\n\nFor more information visit our web-site, "+
					Html.fromHtml("<a href= \" http://www.vendor.example\">www.vendor.example</a>"));
			builder.setPositiveButton("OK", null);
			builder.show();
			bRetValue = true;

			break;
		default:
			bRetValue = super.onOptionsItemSelected(item);
		}

		return bRetValue;
	}

	@Override
	public synchronized void onPause() {
		super.onPause();
		System.out.println("App Paused");
	}

	@Override
	public void onResume() {
		super.onResume();
		System.out.println("App Resumed");

		// Clears any stale selection, and shows the disconnected display unless the server is
		// still running.
		m_objSelDevice = null;
		m_objSelInstance = null;
		if (!mAlive) {
			mtextViewSubState.setText(" Press Here To Connect ");
			mtextViewServState.setText("Disconnected");
			mimgViewServState.setImageResource(R.drawable.dis_connect);
			customClientTypeAdapter.setEditMode(true);
		}
	}

	@Override
	public void onBackPressed() {
		// Back first climbs the list levels. Only at the device level does it swap the app view
		// for the home view, or, on the home view, ask before exiting.
		if (!ListViewBackHandler(mListView.getAdapter())) {

			if (mLayoutHomeView.getVisibility() == View.VISIBLE) {
				AlertDialog.Builder alertDialogBuilder =	new AlertDialog.Builder(this);
				alertDialogBuilder.setTitle("Confirmation");
				alertDialogBuilder
				.setMessage("Are you sure you want to exit from Application? ")
				.setCancelable(false)
				.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
						CloseApp();
					}
				})
				.setNegativeButton("No",
						new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
						dialog.cancel();
					}
				});
				AlertDialog alertDialog = alertDialogBuilder.create();
				alertDialog.show();
			} else {
				mLayoutHomeView.setVisibility(View.VISIBLE);
		        mLayoutAppView.setVisibility(View.GONE);
			}
		}
	}

	private void CloseApp() {
		// By default this finishes the activity. The server is then stopped here, so onDestroy
		// finds mAlive false and skips its own stop.
		super.onBackPressed();
		if(mAlive){
			mlwServer.stop();
			try {
				mclientRegistry.stop();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			mDeviceDetectThread.prepareToCancelDetect();
			mDeviceDetectThread.interrupt();
			mAlive = false;
			m_objSelDevice = null;
			m_objSelInstance = null;
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		System.out.println("App Stopped");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(m_callInterceptor);
		// A running server is stopped as a press on the status bar stops it, so that the next
		// activity can listen on the port again.
		if (mAlive) {
			mLayoutStatus.performClick();
		}
		System.out.println("App Destroyed");
	}

	public class IncomingCallInterceptor extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			// The extra can be null. Calling equals on the constant makes null simply not match.
			String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
			Log.i(TAG, "Phone State");
			if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {
				Log.i(TAG, "Phone is Ringing");
			}
		}
	}

	private class ListViewClickListener implements
	android.widget.AdapterView.OnItemClickListener {
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			ListViewSelectionHandler(mListView.getAdapter(), position);
		}
	}


	// handles the item click on the list
	private void ListViewSelectionHandler(ListAdapter adapter, int position) {
		// The set adapter tells the level. For example, tapping position 2 on the device list
		// stores device 2, shows its instance list, titles the screen with its endpoint and shows
		// the back button.
		if (adapter == customListAdapter) {
			m_objSelDevice = ((Device) customListAdapter.getItem(position));
			customObjectAdapter.setObjectList(m_objSelDevice.getInstanceList());
			mListView.setAdapter( customObjectAdapter);
			mBackButton.setVisibility(View.VISIBLE);
			mTextView.setText(""+m_objSelDevice.getEndpoint());  
		} else if (adapter == customObjectAdapter) {
			Object objItem = customObjectAdapter.getItem(position);
			// Object-level items that are not instances are ignored. Taps at the resource level
			// match no branch and do nothing.
			if (objItem instanceof LWM2MInstance) 
			{
				m_objSelInstance = (LWM2MInstance) objItem;
				customResourceAdapter.setResourceList(m_objSelInstance.m_listResources);
				mListView.setAdapter(customResourceAdapter);   
				mBackButton.setVisibility(View.VISIBLE);
				mTextView.setText(m_objSelInstance.getEndPoint() + "/" + m_objSelInstance.getInstanceInfoText());
			}
		} 
	}


	// handles the back action
	private Boolean ListViewBackHandler(ListAdapter adapter) {

		// Returns true when one level was climbed and false at the device level, which lets
		// onBackPressed decide what to do next.
		Boolean bHandled = false;
		if (adapter == customResourceAdapter) 
		{
			mListView.setAdapter(customObjectAdapter);  	
			mBackButton.setVisibility(View.VISIBLE); 		
			// Only the title depends on the device. The list still switches back to objects when
			// no device is stored.
			if (m_objSelDevice == null) {
				System.out.println("Error - No Endpoint");
			} else {
				mTextView.setText("" + m_objSelDevice.getEndpoint()); 
			}
			// Leaving the resource level drops the selected instance but keeps the device.
			m_objSelInstance = null; 
			bHandled = true;
		} else if (adapter == customObjectAdapter) 
		{
			mListView.setAdapter(customListAdapter);  
			mBackButton.setVisibility(View.INVISIBLE); 
			mTextView.setText("Connected Devices");
			bHandled = true;
		}
		return bHandled;
	};

	public static int getUDPPort()
	{
		// 5683 is the CoAP default port. It is used when no activity has been created yet or no
		// port has been stored.
		int iPort = 5683;
		if (m_context != null) {
			SharedPreferences settings = m_context.getSharedPreferences(LWM_PREFS_NAME, 0);
			iPort = settings.getInt(LWM_PREFS_UDP_PORT, 5683);
		}
		return iPort;
	}

	public static void setUDPPort(int iPort)
	{
		if (m_context != null) {
			SharedPreferences settings = m_context.getSharedPreferences(LWM_PREFS_NAME, 0);
			// commit writes the value synchronously. Nothing is saved when no activity has been
			// created.
			settings.edit().putInt(LWM_PREFS_UDP_PORT, iPort).commit();
		}
	}
	
};

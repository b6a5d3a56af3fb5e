/*
 * Shows a list of LWM2M objects where each object's row is followed by one row per instance, and
 * lets the list refresh itself from another thread. getCount and getItem walk the object list in
 * the same order, so each flat position resolves to exactly one object or instance. getView asks
 * getItem for that entry and fills a newly inflated row whose layout depends on whether it is an
 * object or an instance. setObjectList must be called before the list first asks for its count,
 * because getCount and getItem iterate the stored list directly. callback posts
 * notifyDataSetChanged to the UI thread so the rows are rebuilt from the current list contents.
 */
package com.taldadex.lwm2mserver;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Iterator;
import java.util.List;

public class CustomObjectAdapter extends BaseAdapter implements DeviceDetectCallBack  {
	List<LWM2MObject> list;
	String endpoint;
	Device device;
	private Context mContext;
	Activity mActivity;
	private TextView  mtextView;
	private TextView  mtextViewObjName;
	private TextView  mtextViewUserDesc;
	private LinearLayout mLayoutHeader;
	private LinearLayout mLayoutHeaderObj;
	private ImageView mImageViewObj;
	private TextView  mTextViewResNos;
	
	public CustomObjectAdapter(Context context){
		mActivity = (Activity) context;
		mContext =  context;
	}

	/**
	 * Keeps the caller's list reference, so later changes to that list appear after the next
	 * callback.
	 */
	public void setObjectList( List<LWM2MObject>  objList){
		this.list = objList;	
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup viewgroup) {
		System.out.println("called---------"); 
		Object tmpObject = getItem(position);
		
		// A new row is inflated for every call, so the field views below always belong to the row
		// being returned.
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View vi = inflater.inflate(R.layout.listview_each_item, null);
		
		 mtextView = (TextView) vi.findViewById(R.id.textViewEPName);
	     mtextViewUserDesc = (TextView) vi.findViewById(R.id.textViewUserDesc);
	     mLayoutHeader = (LinearLayout) vi.findViewById(R.id.layOutHeaderEP);
		 // The row layout holds both an endpoint header and an object header; only the object
		 // header is used in this list.
		 mLayoutHeader.setVisibility(View.GONE);
	     mLayoutHeaderObj = (LinearLayout) vi.findViewById(R.id.layOutHeaderObj);
	     mLayoutHeaderObj.setVisibility(View.VISIBLE);
	     mTextViewResNos =  (TextView) vi.findViewById(R.id.textViewResNos);
	     mImageViewObj = (ImageView) vi.findViewById(R.id.imageViewObj);
	     mtextViewObjName = (TextView) vi.findViewById(R.id.textViewObjName);
		 if(tmpObject instanceof LWM2MObject){
	             
	    	 // The icon is chosen by object id, so an object row and its instance rows share the
	    	 // same image.
	    	 mImageViewObj.setImageResource(LWM2MObject.getObjectImageId(((LWM2MObject) tmpObject).getObjectId()));	     
	    	 mtextViewObjName.setText(((LWM2MObject) tmpObject).getInstanceInfoText());
	    	
	    	 // Object rows hide the description and resource count; instance rows fill both.
	    	 mtextViewUserDesc.setVisibility(View.GONE);
	    	 mTextViewResNos.setVisibility(View.GONE);
	    	 return vi;
		}
		else if (tmpObject instanceof LWM2MInstance){
			
			 mImageViewObj.setImageResource(LWM2MObject.getObjectImageId(((LWM2MInstance) tmpObject).getObjectId()));
		
			 mtextViewObjName.setText(((LWM2MInstance)tmpObject).getInstanceInfoText());
			 
			 mtextViewUserDesc.setText(((LWM2MInstance) tmpObject).getDescription());
			 // Concatenating with "" turns the count into text; passing an int to setText would be
			 // taken as a string resource id.
			 mTextViewResNos.setText(""+((LWM2MInstance) tmpObject).getUsedResCount());
		    
			 return vi;
		}
		 
	    return null;
		
	}

	// Each object takes one row, followed by one row per instance.
	@Override
	public int getCount() {
		int iSize = 0;
		Iterator itr = list.iterator() ;
		while(itr.hasNext()){
			LWM2MObject tmp = (LWM2MObject)itr.next();
			iSize ++;
			iSize += tmp.getInstanceList().size();
		}
		return iSize;
	}
	// Maps a flat row position to either an object or one of its instances.
	@Override
	public Object getItem(int position) {
		// For objects A with 2 instances and B with none, positions map as 0 = A, 1 = A[0], 2 =
		// A[1], 3 = B, and getCount gives 4. For position 2: A is skipped, iSize becomes 1, 2 < 1
		// + 2, so instance index 2 - 1 = 1 is returned.
		int iSize = 0;
		Iterator itr = list.iterator() ;
		while(itr.hasNext()){
			LWM2MObject tmp = (LWM2MObject)itr.next();
			if (position == iSize) return tmp;
		    iSize ++;
			int iChildCount =  tmp.getInstanceList().size();
			if(position < iSize+iChildCount){ 
				return tmp.getInstanceList().get(position-iSize);
			}
			else {
				iSize += iChildCount;
			}
					
		}
		// Positions at or past getCount give null.
		return null;
	}
	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}
	/**
	 * Called through DeviceDetectCallBack; the Runnable moves the refresh onto the UI thread,
	 * where list views must be updated.
	 */
	public void callback() {
		mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
				notifyDataSetChanged();
            }
        });
	}
	@Override
	public void cancelInternals() {
		
	}
	
}

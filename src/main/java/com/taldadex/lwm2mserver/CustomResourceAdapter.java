/*
 * Shows the in-use resources of an LWM2M instance, one row per resource, with a layout chosen by
 * the resource's data type. getCount, getItem and getView each skip resources that are not in use
 * in the same order, so a position means the same resource in all three. Each loader fills the
 * name, icon and current value of its row, and wires a refresh icon that asks the owning instance
 * to read the resource again. Writable string, integer and float rows send the typed text through
 * the instance's writeResource when editing is confirmed, and the boolean row writes on each
 * toggle click. callback posts notifyDataSetChanged to the UI thread.
 */
package com.taldadex.lwm2mserver;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.Iterator;
import java.util.List;

public class CustomResourceAdapter extends BaseAdapter implements DeviceDetectCallBack  {
	List<LWM2MResource> resList;
	String endpoint;
	Device device;
	private Context mContext;
	Activity mActivity;
    

	public CustomResourceAdapter(Context context){
		mActivity = (Activity) context;
		mContext =  context;
	}

	public void setResourceList( List<LWM2MResource>  resList){
		this.resList = resList;	
	}
	@Override
	public View getView(int position, View convertView, ViewGroup viewgroup) {
		System.out.println("called---------"); 
		// Only resources in use are shown as rows.
		int iSize = 0;
		// The loop stops at the position-th in-use resource. With in-use flags true, false, true
		// and position 1, iSize is 1 only when the third resource is reached, so that one is
		// shown.
		LWM2MResource tmpRes = null;
		Iterator itr = resList.iterator() ;
		while(itr.hasNext()){
			   LWM2MResource tmp = (LWM2MResource)itr.next();
			   if (tmp.getInUseState()) {
					 if (position == iSize) {
						 tmpRes = tmp;
						 break;
					 }
					 iSize ++;
			   }
		}
		if (tmpRes == null) {
			System.out.println(" Resource Adapter Error ");
			// A position with no matching in-use resource hands back convertView unchanged.
			return convertView;
		}
	    // The float, boolean, integer and string types each have their own layout. Any other type
	    // returns convertView as given.
	    if (tmpRes.getDataType() == LWM2MResource.TYPE_FLOAT) {
	    	return loadFloatData( convertView, tmpRes);
	    } 
	    else if (tmpRes.getDataType() == LWM2MResource.TYPE_BOOLEAN) {
	    	return loadBooleanData( convertView, tmpRes);
	    } 
	    else if (tmpRes.getDataType() == LWM2MResource.TYPE_INTEGER) {
	    	return loadIntegerData( convertView, tmpRes);
	    } 
	    else if (tmpRes.getDataType() == LWM2MResource.TYPE_STRING) {
	    	return loadStringData( convertView, tmpRes);
	    } 
	    return convertView;
		
	}
	private View loadStringData(View view, LWM2MResource res) {
		// The cast relies on a TYPE_STRING resource being an LWM2MResourceString; each loader
		// makes the same assumption for its own type.
		final LWM2MResourceString resString = (LWM2MResourceString)res;
		// A recycled row is reused as is and only a null view is inflated; because the view type
		// is the data type, a recycled row already has this layout.
		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		    view = inflater.inflate(R.layout.listview_string, null);
		}
		EditText meditText=(EditText) view.findViewById(R.id.editTextStr);
		TextView mResName =(TextView) view.findViewById(R.id.textViewResString);
		mResName.setText(resString.getResName());
		
		ImageView mImageViewString=(ImageView) view.findViewById(R.id.imageViewString);
		// The icon is picked by resource id.
		mImageViewString.setImageResource(resString.getResourceImageId( resString.getResourceId()));
		meditText.setText(resString. getValue());
		ImageView imgStatus=(ImageView) view.findViewById(R.id.imageViewPopUpString);
		imgStatus.setImageResource(R.drawable.uppd_refresh);
		// The refresh icon asks the owning instance to read this resource again, by resource id.
		imgStatus.setOnClickListener(new View.OnClickListener() {
	          public void onClick(View v) {
	        	  System.out.println("Refresh Clicked");
	        	  LWM2MInstance instance = res.getInstance();
	             instance.readResource(res.getResourceId());
	          }
	     });
			// Only writable resources get an enabled field and an editor listener; others are
			// shown read-only.
			if(res.hasWritePermission()){
				meditText.setEnabled(true);
				meditText.requestFocusFromTouch();
				meditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				      public boolean   onEditorAction(TextView view, int actionId, KeyEvent event) {
				    		  // Since && binds tighter than ||, the key checks apply only when an
				    		  // event is present: the Search or Done action, or an Enter key
				    		  // press, submits the text.
				    		  if ( actionId == EditorInfo.IME_ACTION_SEARCH ||
				    					actionId == EditorInfo.IME_ACTION_DONE ||
				    					event != null &&
				    					event.getAction() == KeyEvent.ACTION_DOWN &&
				    					event.getKeyCode() == KeyEvent.KEYCODE_ENTER) 
				    		  {
				        	  LWM2MInstance instance = res.getInstance();
				        	  System.out.println("afterTextChanged "+ view.getText().toString());
				        	  // The whole field text is sent as the new value; returning true
				        	  // marks the editor action as handled.
				        	  instance.writeResource(res.getResourceId(), view.getText().toString());
				        	  return true;
				    	  }
				        
				          return false;
				      }
				    });
				
			}
			else {
				meditText.setEnabled(false);
			}

			return view;
	}
	
	private View loadIntegerData(View view, LWM2MResource res) {
		final LWM2MResourceInteger resInt = (LWM2MResourceInteger)res;
		
		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		    view = inflater.inflate(R.layout.listview_integer, null);		    
		}
		EditText meditText=(EditText) view.findViewById(R.id.editTextResIdInt);
		TextView mTextViewMin =(TextView)  view.findViewById(R.id.textViewResMinInt);
		TextView mTextViewMax =(TextView) view.findViewById(R.id.textViewResMaxInt);
		TextView mResName =(TextView) view.findViewById(R.id.textViewResInt);		
		ImageView mImageViewInt = (ImageView) view.findViewById(R.id.imageViewInt);
		mImageViewInt.setImageResource(resInt.getResourceImageId( resInt.getResourceId()));
		mResName.setText(resInt. getResName());
		// The minimum is always shown; the maximum only when it is above zero.
		mTextViewMin.setText("Min-"+resInt.getMinValue());
		// Concatenating with "" gives setText a string rather than an int that would be read as a
		// resource id.
		meditText.setText(""+resInt. getValue());
			
		// A maximum of 0 or below hides the label; a maximum of 100 shows "Max-100".
		if (resInt.getMaxValue() > 0) {
			mTextViewMax.setText("Max-"+resInt.getMaxValue());	
			mTextViewMax.setVisibility(View.VISIBLE);
		}
		else {
			mTextViewMax.setVisibility(View.GONE);
		}
		ImageView imgStatus=(ImageView) view.findViewById(R.id.imageViewPopUpInt);
		imgStatus.setImageResource(R.drawable.uppd_refresh);
		imgStatus.setOnClickListener(new View.OnClickListener() {
	          public void onClick(View v) {
	        	  System.out.println("Refresh Clicked");
	        	  LWM2MInstance instance = res.getInstance();
	             instance.readResource(res.getResourceId());
	          }
	     });
		if(res.hasWritePermission()){
			meditText.setEnabled(true);
			meditText.requestFocus();
			
			// Same submit rule as the string row: the field text goes to writeResource unparsed,
			// with no check against the shown minimum or maximum here.
			meditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			      public boolean   onEditorAction(TextView view, int actionId, KeyEvent event) {
			    		  if ( actionId == EditorInfo.IME_ACTION_SEARCH ||
			    					actionId == EditorInfo.IME_ACTION_DONE ||
			    					event != null &&
			    					event.getAction() == KeyEvent.ACTION_DOWN &&
			    					event.getKeyCode() == KeyEvent.KEYCODE_ENTER) 
			    		  {
			        	  LWM2MInstance instance = res.getInstance();
			        	  System.out.println("afterTextChanged "+ view.getText().toString());
			        	  instance.writeResource(res.getResourceId(), view.getText().toString());
			        	  return true;
			    	  }
			        
			          return false;
			      }
			    });
		
		}

		else {
			meditText.setEnabled(false);
		}
		return view;
	}

	private View loadBooleanData(View view, LWM2MResource res) {
		
		final LWM2MResourceBoolean resBoolean = (LWM2MResourceBoolean)res;		
		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		    view = inflater.inflate(R.layout.listview_boolean, null);		    
		}
		
		ImageView mImageViewBoolean = (ImageView) view.findViewById(R.id.imageViewBoolean);		
		mImageViewBoolean.setImageResource(resBoolean.getResourceImageId(resBoolean.getResourceId()));
		ImageView imgStatus=(ImageView) view.findViewById(R.id.imageViewPopUpBool);
		
		imgStatus.setImageResource(R.drawable.uppd_refresh);
		imgStatus.setOnClickListener(new View.OnClickListener() 
		{
	          public void onClick(View v) 
	          {
	        	  System.out.println("Refresh Clicked");
	        	  LWM2MInstance instance = res.getInstance();
	             instance.readResource(res.getResourceId());
	          }
	     });
			
		
		TextView mTextViewDevState = (TextView) view.findViewById(R.id.textViewDeviceState);
		// The state label is cleared each time the row is bound, so a recycled row shows no stale
		// text.
		mTextViewDevState.setText("");
		
		
		TextView mResName = (TextView) view.findViewById(R.id.textViewResBool);
		mResName.setText(resBoolean. getResName());
		
		ToggleButton mToggleButton = (ToggleButton) view.findViewById(R.id.buttonToggle);				
		// The toggle shows the resource's current boolean value before any click.
		mToggleButton.setChecked(resBoolean. getValue());
		mToggleButton.setClickable(res.hasWritePermission());
		// A click writes the new state as "1" or "0", the text a read of the value gives back.
		mToggleButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				res.getInstance().writeResource(res.getResourceId(), ((ToggleButton) v).isChecked() ? "1" : "0");
			}
		});
		return view;
	}
	private View loadFloatData(View view, LWM2MResource res) {
		final LWM2MResourceFloat resFloat = (LWM2MResourceFloat)res;
		
		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		    view = inflater.inflate(R.layout.listview_float, null);		    
		}
		EditText meditText=(EditText) view.findViewById(R.id.editTextResId);
		TextView mTextViewMin =(TextView)  view.findViewById(R.id.textViewResMin);
		TextView mTextViewMax =(TextView) view.findViewById(R.id.textViewResMax);
		TextView mResName =(TextView) view.findViewById(R.id.textViewResFloat);		
		ImageView mImageViewFloat = (ImageView) view.findViewById(R.id.imageViewFloat);
		mImageViewFloat.setImageResource(resFloat.getResourceImageId(resFloat.getResourceId()));
		mResName.setText(resFloat. getResName());
		mTextViewMin.setText("Min-"+resFloat.getMinValue());
		meditText.setText(""+resFloat. getValue());
			
		// A maximum of 0 or below hides the label; a maximum of 2.5 shows "Max-2.5".
		if (resFloat.getMaxValue() > 0) {
			mTextViewMax.setText("Max-"+resFloat.getMaxValue());	
			mTextViewMax.setVisibility(View.VISIBLE);
		}
		else {
			mTextViewMax.setVisibility(View.GONE);
		}
		ImageView imgStatus=(ImageView) view.findViewById(R.id.imageViewPopUpFloat);
		imgStatus.setImageResource(R.drawable.uppd_refresh);
		imgStatus.setOnClickListener(new View.OnClickListener() {
	          public void onClick(View v) {
	        	  System.out.println("Refresh Clicked");
	        	  LWM2MInstance instance = res.getInstance();
	             instance.readResource(res.getResourceId());
	          }
	     });
		if(res.hasWritePermission()){
			meditText.setEnabled(true);
			meditText.requestFocusFromTouch();
			
			meditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			      public boolean   onEditorAction(TextView view, int actionId, KeyEvent event) {
			    		  if ( actionId == EditorInfo.IME_ACTION_SEARCH ||
			    					actionId == EditorInfo.IME_ACTION_DONE ||
			    					event != null &&
			    					event.getAction() == KeyEvent.ACTION_DOWN &&
			    					event.getKeyCode() == KeyEvent.KEYCODE_ENTER) 
			    		  {
			        	  LWM2MInstance instance = res.getInstance();
			        	  System.out.println("afterTextChanged "+ view.getText().toString());
			        	  instance.writeResource(res.getResourceId(), view.getText().toString());
			        	  return true;
			    	  }
			        
			          return false;
			      }
			    });
	
		}
		else {
			meditText.setEnabled(false);
		}
		return view;
	}
	@Override
	public int getCount() {
		int iCount = 0;
		Iterator itr = resList.iterator() ;
		while(itr.hasNext()){
			 LWM2MResource tmp = (LWM2MResource)itr.next();
			 if (tmp.getInUseState())  iCount ++; 
		}
		return iCount;
	}
	@Override
	public Object getItem(int position) {
		int iCount = 0;
		Iterator itr = resList.iterator() ;
		while(itr.hasNext()){
			 LWM2MResource tmp = (LWM2MResource)itr.next();
			 if (!tmp.getInUseState())  continue;
			 if (iCount == position) return tmp; 
			 iCount ++;
		}
		return null;
	}
	@Override
	public long getItemId(int position) {
		return 0;
	}
	/**
	 * One view type per data type code, so the list hands getView only a recycled row of the same
	 * layout.
	 */
	@Override
	public int getViewTypeCount() {
		// Type codes from 0 up to TYPE_OPAQUE each count as a view type, so every code that
		// getItemViewType returns must lie in that range.
		return LWM2MResFactory.TYPE_OPAQUE + 1;
	}
	@Override
	public int getItemViewType(int position) {
		// The position must be below getCount, since getItem gives null past the in-use resources.
		return ((LWM2MResource) getItem(position)).getDataType();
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
	
	/**
	 * Opens a popup menu anchored to the clicked view; the observe item only prints a message, and
	 * every item click returns true so the menu treats it as handled.
	 */
	private class PopupMenuOptionClickListener  implements View.OnClickListener {
	      
		public void onClick(final View v) {
	         
	         PopupMenu popup = new PopupMenu(mContext, v);
	         MenuInflater inflater = popup.getMenuInflater();
	         inflater.inflate(R.drawable.popup, popup.getMenu());
	         popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
	        	 	@Override
	                 public boolean onMenuItemClick(MenuItem item) {
	        		   
	                     switch (item.getItemId()) {
	                         case R.id.option_observe:
	                             System.out.println("Observe Clicked");
	                            break;
	                         default:
	                            break;
	                     }
	                     return true;
	                 }
	             });

	         popup.show();
	     }
	}
}

/*
 * Shows one row per Device in the shared list, with its endpoint name and its total object count.
 * A fresh row view is inflated on every getView call, with the endpoint header shown and the
 * object header hidden. callback posts a redraw to the UI thread after the list changes, and
 * cancelInternals asks each device to cancel its pending requests.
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

import java.util.List;

public class CustomListAdapter extends BaseAdapter implements DeviceDetectCallBack {
    /**
     * These are overwritten on each getView call and end up pointing at the last row built.
     */
    private LinearLayout mLayoutHeader, mLayoutHeaderObj;
    private Context mContext;
    private TextView mtextView, mTextViewObjNos;
    private ImageView mImageView;
    String endpoint;

    List<Device> list;
    Activity mActivity;

    public CustomListAdapter(List<Device> list, Activity mActivity) {

        this.list = list;
        this.mActivity = mActivity;
        this.mContext = mActivity;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        // The recycled view argument is ignored, and a new row is inflated every time.
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mView = inflater.inflate(R.layout.listview_each_item, null);
        mLayoutHeader = (LinearLayout) mView.findViewById(R.id.layOutHeaderEP);
        mLayoutHeader.setVisibility(View.VISIBLE);
        mLayoutHeaderObj = (LinearLayout) mView.findViewById(R.id.layOutHeaderObj);
        mLayoutHeaderObj.setVisibility(View.GONE);
        mtextView = (TextView) mView.findViewById(R.id.textViewEPName);
        mTextViewObjNos = (TextView) mView.findViewById(R.id.textViewObjNos);
        mImageView = (ImageView) mView.findViewById(R.id.imageView);

        mImageView.setImageResource(R.drawable.devices);

        mtextView.setText(list.get(position).getEndpoint());
        // Converted to text so setText treats it as a string rather than a resource id.
        mTextViewObjNos.setText(list.get(position).getTotalObjListSize() + "");

        return mView;

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int pos) {
        return list.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        // Every row reports id 0.
        return 0;
    }

    @Override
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

        // Cancels requests on each device currently in the list; the list itself is left
        // unchanged.
        for (Device device : list) {
            device.cancelRequests();
        }
    }
}

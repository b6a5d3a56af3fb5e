/*
 * Supplies a grid of two fixed connection-type tiles, UDP devices and Bluetooth, which are built
 * once in the constructor. Each tile draws its name, client count, icon, colour and description
 * from its HomeInfo, and only the UDP tile shows the port row, read from MainActivity. In edit
 * mode a button on each tile opens a popup where a new UDP port is typed and stored through
 * MainActivity. The device list is shared with the caller, and callback re-reads its size on the
 * UI thread to refresh the UDP tile's count.
 */
package com.taldadex.lwm2mserver;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class CustomClientTypeAdapter extends BaseAdapter implements DeviceDetectCallBack {
    /**
     * Fixed tile list where index 0 is UDP and index 1 is Bluetooth; entries are only added in the
     * constructor, so getCount always returns 2.
     */
    private List<HomeInfo> m_List;

    private Context mContext;

    private static final String TAG = "HomeTileAdapter";

    /**
     * Kept as fields so callback can update the UDP tile's count in place.
     */
    HomeInfo udpConninfo, BTConninfo;

    /**
     * A field rather than a local because the popup's close and OK handlers read it; each opening
     * of the popup replaces it.
     */
    private EditText etPort;

    /**
     * Read by getView to decide edit-button visibility; change it through setEditMode so the grid
     * redraws.
     */
    Boolean bEditMode = false;

    /**
     * Holds the most recently opened popup; both popup buttons dismiss through it.
     */
    private PopupWindow pwindo;

    List<Device> list;
    Activity mActivity;

    public CustomClientTypeAdapter(List<Device> list, Activity mActivity) {

        this.list = list;
        this.mActivity = mActivity;
        this.mContext = mActivity;

        m_List = new ArrayList<HomeInfo>();

        // Starts from the list size at construction and is kept current by callback; the Bluetooth
        // count starts at 0 and nothing here updates it.
        udpConninfo = new HomeInfo("UDP Devices", list.size(), R.drawable.wifi, R.color.color_client_udp,
                "Touch here to browse");
        m_List.add(udpConninfo);
        BTConninfo = new HomeInfo("Bluetooth", 0, R.drawable.bluetooth, R.color.color_client_bluetooth,
                "Touch here to browse");
        m_List.add(BTConninfo);

    }

    @Override
    public int getCount() {
        return m_List.size();
    }

    @Override
    public Object getItem(int pos) {
        return m_List.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        // Every tile reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        View gridView = view;

        // A recycled view is reused when given, so every label and visibility below is set for
        // each position to overwrite the previous tile's state.
        if (gridView == null) {

            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            gridView = inflater.inflate(R.layout.home_info, null);
        }
        LinearLayout layOutCont = (LinearLayout) gridView.findViewById(R.id.layoutContent);
        LinearLayout layOutConn = (LinearLayout) gridView.findViewById(R.id.layoutConnection);
        LinearLayout layOutPort = (LinearLayout) gridView.findViewById(R.id.layoutportt);
        TextView tvConnInfo = (TextView) gridView.findViewById(R.id.textViewType);
        TextView tvConnDesc = (TextView) gridView.findViewById(R.id.textViewSub);
        TextView tvNumClients = (TextView) gridView.findViewById(R.id.textViewNum);

        TextView tvSerFront = (TextView) gridView.findViewById(R.id.tvSerPort);
        tvSerFront.setText("Port :");

        // The popup's OK handler writes to this tile's port label.
        final TextView tvPort = (TextView) gridView.findViewById(R.id.tvPort);

        final Button imgEdit = (Button) gridView.findViewById(R.id.imgEdit);

        ImageView mImgVw = (ImageView) gridView.findViewById(R.id.imgHome);
        // This is overridden further down by the bEditMode check, which decides the final
        // visibility.
        imgEdit.setVisibility(View.VISIBLE);

        HomeInfo info = m_List.get(position);
        // The tile is matched by exact name; other tiles hide the port row with INVISIBLE, which
        // keeps its space in the layout.
        if (0 == info.getInfoName().compareTo("UDP Devices")) {
            tvPort.setText(MainActivity.getUDPPort() + "");
            layOutPort.setVisibility(View.VISIBLE);
        } else {
            layOutPort.setVisibility(View.INVISIBLE);
        }

        // A new listener is attached on each getView call, replacing any listener left on a
        // recycled view.
        imgEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                initiatePopupWindow();

            }

            private void initiatePopupWindow() {
                try {
                    // We need to get the instance of the LayoutInflater
                    LayoutInflater inflater = (LayoutInflater) mContext
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View layout = inflater.inflate(R.layout.screen_popup,
                            (ViewGroup) ((Activity) mContext).findViewById(R.id.popup_element));
                    pwindo = new PopupWindow(layout, 360, 180, true);
                    pwindo.showAtLocation(layout, Gravity.CENTER, 0, 0);
                    pwindo.setOutsideTouchable(true);
                    pwindo.setFocusable(true);
                    Button btnClosePopup = (Button) layout.findViewById(R.id.btn_close_popup);

                    Button button_ok = (Button) layout.findViewById(R.id.button_ok);

                    etPort = (EditText) layout.findViewById(R.id.editTextPort);
                    // The field is prefilled with the current port so the user edits the existing
                    // value.
                    etPort.setText(MainActivity.getUDPPort() + "");
                    etPort.requestFocus();

                    btnClosePopup.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Cancel clears the field and closes without storing anything.
                            etPort.setText("");
                            pwindo.dismiss();
                        }
                    });

                    button_ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Stores the new port through MainActivity first, then copies the same
                            // text into the tile's port label. A field that holds no number stores
                            // nothing and leaves the popup open.
                            try {
                                MainActivity.setUDPPort(Integer.parseInt(etPort.getText().toString()));
                            } catch (NumberFormatException e) {
                                return;
                            }
                            tvPort.setText(etPort.getText());
                            // The field is cleared before dismissing, matching the cancel path.
                            etPort.setText("");
                            pwindo.dismiss();
                        }
                    });
                } catch (Exception e) {
                    // If building the popup fails, the error is only printed and no port is
                    // changed.
                    e.printStackTrace();
                }
            }
        });

        if (bEditMode) {

            imgEdit.setVisibility(View.VISIBLE);
        } else {
            imgEdit.setVisibility(View.INVISIBLE);
        }

        tvConnInfo.setText(info.getInfoName());
        // Converted to text so setText treats it as a string rather than a resource id.
        tvNumClients.setText(info.getNumOfClients() + "");
        layOutCont.setBackgroundResource(info.getBgColor());
        layOutConn.setBackgroundResource(info.getBgColor());

        mImgVw.setImageResource(info.getImgId());

        tvConnDesc.setText(info.getInfoDesc());

        return gridView;
    }

    @Override
    public void callback() {
        System.out.println("LIST SIZE CIENT ADAPTER CALLBACK " + list.size());
        // Adapter changes must happen on the UI thread, so the count update and redraw are posted
        // there and callback can be called from any thread.
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // For example, if the shared list grows from 2 to 3 devices, the UDP tile shows 3
                // after the redraw.
                udpConninfo.setConnCount(list.size());
                notifyDataSetChanged();
            }
        });

    }

    @Override
    public void cancelInternals() {
        // NOTHING HERE

    }

    private class EditTextChangeListener implements TextWatcher {
        @Override
        public void afterTextChanged(Editable edit) {
            MainActivity.setUDPPort(Integer.parseInt(etPort.getText().toString()));
        }

        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        }

        @Override
        public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        }
    }

    public Boolean getEditMode() {
        return bEditMode;
    }

    /**
     * Stores the flag and posts a redraw to the UI thread, so each tile's edit button follows the
     * new mode.
     */
    public void setEditMode(Boolean bEditMode) {
        this.bEditMode = bEditMode;
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });

    }

}

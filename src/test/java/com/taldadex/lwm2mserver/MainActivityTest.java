package com.taldadex.lwm2mserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.net.DatagramSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import device.IpsoDevice;

import org.eclipse.californium.core.CoapClient;
import org.eclipse.californium.core.CoapResponse;
import org.eclipse.californium.core.coap.CoAP.ResponseCode;
import org.eclipse.californium.core.coap.MediaTypeRegistry;
import org.eclipse.californium.core.network.CoapEndpoint;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private int port;
    private final List<IpsoDevice> devices = new ArrayList<>();

    @Before
    public void startApp() throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        try (DatagramSocket socket = new DatagramSocket(0)) {
            port = socket.getLocalPort();
        }
        MainActivity.setUDPPort(port);
        idle();
    }

    @After
    public void stopApp() {
        for (IpsoDevice device : devices) {
            device.stop();
        }
        if (activity.mAlive) {
            pressStatus();
        }
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, or fails after the timeout. */
    static void waitFor(String what, long timeoutMs, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out waiting for " + what);
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    IpsoDevice startDevice(String endpoint, String... values) {
        IpsoDevice device = new IpsoDevice("127.0.0.1", port, endpoint, 60, values);
        devices.add(device);
        device.start();
        return device;
    }

    void pressStatus() {
        activity.findViewById(R.id.layoutStatus).performClick();
        idle();
    }

    String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    View row(ListView list, int position) {
        idle();
        return list.getChildAt(position);
    }

    @Test
    public void homeViewShowsBothTilesDisconnected() {
        ListView tiles = activity.findViewById(R.id.listViewClients);
        assertEquals("Disconnected", text(activity.getWindow().getDecorView(), R.id.textViewStatus));
        assertEquals(" Press Here To Connect ", text(activity.getWindow().getDecorView(), R.id.txtVwOn));
        View udp = row(tiles, 0);
        assertEquals("UDP Devices", text(udp, R.id.textViewType));
        assertEquals("0", text(udp, R.id.textViewNum));
        assertEquals("Port :", text(udp, R.id.tvSerPort));
        View bluetooth = row(tiles, 1);
        assertEquals("Bluetooth", text(bluetooth, R.id.textViewType));
        assertEquals(View.INVISIBLE, bluetooth.findViewById(R.id.layoutportt).getVisibility());
    }

    @Test
    public void connectListsRegisteringDeviceAndDisconnectClearsIt() {
        pressStatus();
        assertEquals("Connected", text(activity.getWindow().getDecorView(), R.id.textViewStatus));
        assertTrue(activity.mlwServer.isAlive());
        startDevice("dev-a", "3303/0/5700=21.5", "3311/0/5850=1");
        List<Device> listed = DeviceDetectThread.getInstance().getDeviceList();
        waitFor("dev-a listed", 5000, () -> listed.size() == 1);
        assertEquals("dev-a", listed.get(0).getEndpoint());

        pressStatus();
        assertEquals("Disconnected", text(activity.getWindow().getDecorView(), R.id.textViewStatus));
        assertFalse(activity.mlwServer.isAlive());
        assertTrue(listed.isEmpty());
        assertTrue(activity.mclientRegistry.allClients().isEmpty());

        pressStatus();
        startDevice("dev-b", "3202/0/5600=2.5");
        waitFor("dev-b listed after connecting again", 5000,
                () -> listed.size() == 1 && listed.get(0).getEndpoint().equals("dev-b"));
    }

    /** Opens the UDP tile, the device at devicePosition and, if not negative, the row at rowPosition. */
    ListView browse(int devicePosition, int rowPosition) {
        ListView tiles = activity.findViewById(R.id.listViewClients);
        tiles.performItemClick(row(tiles, 0), 0, 0);
        ListView list = activity.findViewById(R.id.listView1);
        list.performItemClick(row(list, devicePosition), devicePosition, 0);
        if (rowPosition >= 0) {
            list.performItemClick(row(list, rowPosition), rowPosition, 0);
        }
        idle();
        return list;
    }

    @Test
    public void devicesAreListedAndDroppedWhenSilentOrDeregistered() throws Exception {
        pressStatus();
        IpsoDevice deviceA = startDevice("dev-a", "3303/0/5700=21.5", "3311/0/5850=1");
        startDevice("dev-b", "3202/0/5600=2.5");
        List<Device> listed = DeviceDetectThread.getInstance().getDeviceList();
        waitFor("two devices", 5000, () -> listed.size() == 2);
        ListView tiles = activity.findViewById(R.id.listViewClients);
        assertEquals("2", text(row(tiles, 0), R.id.textViewNum));
        ListView list = activity.findViewById(R.id.listView1);
        tiles.performItemClick(row(tiles, 0), 0, 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutAppView).getVisibility());
        for (int i = 0; i < 2; i++) {
            View device = row(list, i);
            String endpoint = text(device, R.id.textViewEPName);
            assertEquals(endpoint.equals("dev-a") ? "2" : "1", text(device, R.id.textViewObjNos));
        }

        // A client that registers and then answers nothing: its read fails and it is dropped.
        CoapEndpoint silentEndpoint = new CoapEndpoint.Builder().build();
        CoapClient silent = new CoapClient("coap://127.0.0.1:" + port + "/rd?ep=silent&lt=60");
        silent.setEndpoint(silentEndpoint);
        CoapResponse registered = silent.post("</3303/0>", MediaTypeRegistry.APPLICATION_LINK_FORMAT);
        assertEquals(ResponseCode.CREATED, registered.getCode());
        silentEndpoint.destroy();
        waitFor("silent device listed", 5000, () -> listed.size() == 3);
        waitFor("silent device dropped", 15000, () -> listed.size() == 2);
        assertNull(activity.mclientRegistry.get("silent"));

        deviceA.stop();
        devices.remove(deviceA);
        waitFor("dev-a dropped", 5000, () -> listed.size() == 1);
        assertEquals("dev-b", listed.get(0).getEndpoint());
        activity.onBackPressed();
        assertEquals("1", text(row(tiles, 0), R.id.textViewNum));
    }

    @Test
    public void portPopupStoresPortOnOkAndKeepsItOnClose() {
        ListView tiles = activity.findViewById(R.id.listViewClients);
        View udp = row(tiles, 0);
        assertEquals(View.VISIBLE, udp.findViewById(R.id.imgEdit).getVisibility());
        udp.findViewById(R.id.imgEdit).performClick();
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        View content = popup.getContentView();
        assertEquals(String.valueOf(port), text(content, R.id.editTextPort));
        ((TextView) content.findViewById(R.id.editTextPort)).setText("5999");
        content.findViewById(R.id.button_ok).performClick();
        assertFalse(popup.isShowing());
        assertEquals(5999, activity.getSharedPreferences("LWMPrefs", 0).getInt("LWMPrefsUDPPort", 0));
        assertEquals("5999", text(row(tiles, 0), R.id.tvPort));

        udp.findViewById(R.id.imgEdit).performClick();
        popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        ((TextView) popup.getContentView().findViewById(R.id.editTextPort)).setText("6001");
        popup.getContentView().findViewById(R.id.btn_close_popup).performClick();
        assertEquals(5999, MainActivity.getUDPPort());
        assertEquals("5999", text(row(tiles, 0), R.id.tvPort));
    }

    @Test
    public void helpMenuShowsAbout() {
        shadowOf(activity).clickMenuItem(R.id.action_help);
        AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(about.isShowing());
        assertEquals("About", shadowOf(about).getTitle().toString());
    }

    @Test
    public void ringingCallReachesInterceptor() {
        activity.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING));
        idle();
        assertTrue(ShadowLog.getLogsForTag(MainActivity.TAG).stream().anyMatch(log -> log.msg.equals("Phone is Ringing")));
    }
}

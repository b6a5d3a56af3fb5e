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
import org.robolectric.shadows.ShadowApplication;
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
}

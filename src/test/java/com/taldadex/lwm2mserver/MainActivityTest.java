/*
 * Runs MainActivity under Robolectric against IpsoDevice clients and a raw Californium client over
 * loopback UDP. Each test gets a fresh activity and a free port in startApp and connects with
 * connect(); because registration, reads and writes arrive on network threads, it then polls with
 * waitFor, which idles the main looper between checks so posted UI work runs. Devices started
 * through startDevice are recorded so stopApp can stop them and then disconnect a server left
 * running. connectDevice() and browse() carry a test down to a device, object or instance view
 * once every named instance has been read.
 */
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
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;

import java.net.DatagramSocket;
import java.util.ArrayList;
import java.util.Arrays;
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

    /**
     * Kept so tests can pause, resume and recreate the activity; activity is taken from it again
     * after a recreate.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private int port;
    /**
     * Every device started, so stopApp can stop each one even when a test fails midway.
     */
    private final List<IpsoDevice> devices = new ArrayList<>();

    @Before
    public void startApp() throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Port 0 lets the system pick a free port; the try closes the socket so the app's server
        // can bind that port on connect.
        try (DatagramSocket socket = new DatagramSocket(0)) {
            port = socket.getLocalPort();
        }
        idle();
    }

    @After
    public void stopApp() {
        // Devices stop while the server still listens, so their deregistration can be answered.
        for (IpsoDevice device : devices) {
            device.stop();
        }
        // The status bar toggles, so it is pressed only while connected; pressing it otherwise
        // would connect.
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
        // The condition is checked before the deadline, so one that holds at the last poll still
        // passes; each poll idles first, so UI updates posted by network threads are seen.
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
                // 50 ms between polls leaves time to the device and server threads.
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    IpsoDevice startDevice(String endpoint, String... values) {
        // Lifetime 60 s, at the loopback port this test's server binds.
        IpsoDevice device = new IpsoDevice("127.0.0.1", port, endpoint, 60, values);
        devices.add(device);
        device.start();
        return device;
    }

    /** Stores the free port, then presses the status bar. */
    void connect() {
        // Stored before the press, since the server takes the stored port when connecting.
        MainActivity.setUDPPort(port);
        pressStatus();
    }

    void pressStatus() {
        activity.findViewById(R.id.layoutStatus).performClick();
        idle();
    }

    String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    int statusImage() {
        // getCreatedFromResId tells which drawable resource the image was loaded from, such as
        // R.drawable.conn_ected.
        return shadowOf(((ImageView) activity.findViewById(R.id.imgViewCon)).getDrawable()).getCreatedFromResId();
    }

    View row(ListView list, int position) {
        // Idles first so the list has laid out its rows; getChildAt counts visible rows, which
        // match adapter positions only while the list is unscrolled.
        idle();
        return list.getChildAt(position);
    }

    @Test
    public void homeViewShowsBothTilesDisconnected() {
        ListView tiles = activity.findViewById(R.id.listViewClients);
        assertEquals("Disconnected", text(activity.getWindow().getDecorView(), R.id.textViewStatus));
        assertEquals(" Press Here To Connect ", text(activity.getWindow().getDecorView(), R.id.txtVwOn));
        assertEquals(R.drawable.dis_connect, statusImage());
        View udp = row(tiles, 0);
        assertEquals("UDP Devices", text(udp, R.id.textViewType));
        assertEquals("0", text(udp, R.id.textViewNum));
        assertEquals("Port :", text(udp, R.id.tvSerPort));
        // 5683, the standard CoAP port, is shown before any port is stored.
        assertEquals("5683", text(udp, R.id.tvPort));
        View bluetooth = row(tiles, 1);
        assertEquals("Bluetooth", text(bluetooth, R.id.textViewType));
        assertEquals(View.INVISIBLE, bluetooth.findViewById(R.id.layoutportt).getVisibility());
    }

    @Test
    public void connectListsRegisteringDeviceAndDisconnectClearsIt() {
        connect();
        assertEquals("Connected", text(activity.getWindow().getDecorView(), R.id.textViewStatus));
        assertEquals(R.drawable.conn_ected, statusImage());
        assertTrue(activity.mlwServer.isAlive());
        startDevice("dev-a", "3303/0/5700=21.5", "3311/0/5850=1");
        // The singleton's live list: later checks read it as the detect thread changes it.
        List<Device> listed = DeviceDetectThread.getInstance().getDeviceList();
        waitFor("dev-a listed", 5000, () -> listed.size() == 1);
        assertEquals("dev-a", listed.get(0).getEndpoint());
        // Pausing and resuming must not drop the connection.
        controller.pause().resume();
        assertEquals("Connected", text(activity.getWindow().getDecorView(), R.id.textViewStatus));

        pressStatus();
        assertEquals("Disconnected", text(activity.getWindow().getDecorView(), R.id.textViewStatus));
        assertEquals(R.drawable.dis_connect, statusImage());
        assertFalse(activity.mlwServer.isAlive());
        // Disconnecting empties both the detect thread's list and the client registry.
        assertTrue(listed.isEmpty());
        assertTrue(activity.mclientRegistry.allClients().isEmpty());

        // A third press connects again; the list taken before disconnecting is the one refilled,
        // so the same object outlives a disconnect.
        pressStatus();
        startDevice("dev-b", "3202/0/5600=2.5");
        waitFor("dev-b listed after connecting again", 5000,
                () -> listed.size() == 1 && listed.get(0).getEndpoint().equals("dev-b"));

        // Recreated while connected, as on rotation: the new activity listens on the same port.
        controller.recreate();
        // Reassigned first, so connect() and stopApp press the new activity's status bar.
        activity = controller.get();
        connect();
        startDevice("dev-c", "3202/0/5600=2.5");
        waitFor("dev-c listed by the new activity", 5000,
                () -> listed.size() == 1 && listed.get(0).getEndpoint().equals("dev-c"));
    }

    /** Opens the UDP tile, the device at devicePosition and, if not negative, the row at rowPosition. */
    ListView browse(int devicePosition, int rowPosition) {
        // Tile 0 is the UDP tile; listView1 serves the device, object and resource levels, so the
        // same ListView is clicked at each step and returned.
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
        connect();
        IpsoDevice deviceA = startDevice("dev-a", "3303/0/5700=21.5", "3311/0/5850=1");
        startDevice("dev-b", "3202/0/5600=2.5");
        List<Device> listed = DeviceDetectThread.getInstance().getDeviceList();
        ListView tiles = activity.findViewById(R.id.listViewClients);
        // The tile's count text is polled rather than the list, so the check also covers the tile
        // being updated.
        waitFor("two devices counted", 5000, () -> text(row(tiles, 0), R.id.textViewNum).equals("2"));
        ListView list = activity.findViewById(R.id.listView1);
        tiles.performItemClick(row(tiles, 0), 0, 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutAppView).getVisibility());
        for (int i = 0; i < 2; i++) {
            View device = row(list, i);
            String endpoint = text(device, R.id.textViewEPName);
            // dev-a names objects 3303 and 3311, dev-b only 3202.
            assertEquals(endpoint.equals("dev-a") ? "2" : "1", text(device, R.id.textViewObjNos));
        }

        // A client that registers and then answers nothing: its read fails and it is dropped.
        CoapEndpoint silentEndpoint = new CoapEndpoint.Builder().build();
        CoapClient silent = new CoapClient("coap://127.0.0.1:" + port + "/rd?ep=silent&lt=60");
        silent.setEndpoint(silentEndpoint);
        CoapResponse registered = silent.post("</3303/0>", MediaTypeRegistry.APPLICATION_LINK_FORMAT);
        assertEquals(ResponseCode.CREATED, registered.getCode());
        // Destroying the endpoint leaves the server's reads unanswered.
        silentEndpoint.destroy();
        waitFor("silent device listed", 5000, () -> listed.size() == 3);
        // Longer timeout, as the drop waits for the read to fail.
        waitFor("silent device dropped", 15000, () -> listed.size() == 2);
        // Dropped from the registry too, not only from the list.
        assertNull(activity.mclientRegistry.get("silent"));

        // stop deregisters, and removing it keeps stopApp from stopping it again.
        deviceA.stop();
        devices.remove(deviceA);
        waitFor("dev-a dropped", 5000, () -> listed.size() == 1);
        assertEquals("dev-b", listed.get(0).getEndpoint());
        // Back to the home view, whose UDP tile now counts one device.
        activity.onBackPressed();
        waitFor("one device counted", 5000, () -> text(row(tiles, 0), R.id.textViewNum).equals("1"));
    }

    @Test
    public void portPopupStoresPortOnOkAndKeepsItOnClose() {
        ListView tiles = activity.findViewById(R.id.listViewClients);
        View udp = row(tiles, 0);
        assertEquals(View.VISIBLE, udp.findViewById(R.id.imgEdit).getVisibility());
        udp.findViewById(R.id.imgEdit).performClick();
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        View content = popup.getContentView();
        // The popup starts from the current port, 5683 in a fresh run.
        assertEquals("5683", text(content, R.id.editTextPort));
        ((TextView) content.findViewById(R.id.editTextPort)).setText(String.valueOf(port));
        content.findViewById(R.id.button_ok).performClick();
        assertFalse(popup.isShowing());
        // OK closes the popup and saves the port under LWMPrefs/LWMPrefsUDPPort.
        assertEquals(port, activity.getSharedPreferences("LWMPrefs", 0).getInt("LWMPrefsUDPPort", 0));
        assertEquals(String.valueOf(port), text(row(tiles, 0), R.id.tvPort));

        udp.findViewById(R.id.imgEdit).performClick();
        popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        ((TextView) popup.getContentView().findViewById(R.id.editTextPort)).setText("");
        // OK with empty text is refused and the popup stays open.
        popup.getContentView().findViewById(R.id.button_ok).performClick();
        assertTrue(popup.isShowing());
        ((TextView) popup.getContentView().findViewById(R.id.editTextPort)).setText("6001");
        // Close discards the typed 6001, so the tile still shows the saved port.
        popup.getContentView().findViewById(R.id.btn_close_popup).performClick();
        assertEquals(String.valueOf(port), text(row(tiles, 0), R.id.tvPort));

        pressStatus();
        // Connecting uses the saved port, seen from the request handler's bound address.
        assertEquals(port, activity.mlwServer.getRequestHandler().getAddress().getPort());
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
        // The activity's receiver logs "Phone is Ringing" under MainActivity.TAG for a ringing
        // state.
        activity.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING));
        idle();
        assertTrue(ShadowLog.getLogsForTag(MainActivity.TAG).stream().anyMatch(log -> log.msg.equals("Phone is Ringing")));
    }

    /** Connects, starts one device and waits until every instance it names has been read. */
    IpsoDevice connectDevice(String... values) {
        connect();
        IpsoDevice device = startDevice("dev", values);
        List<Device> listed = DeviceDetectThread.getInstance().getDeviceList();
        // Distinct instance paths: for "3202/0/5600=2.5", "3202/0/5750=hall", "3303/0/5700=21.5"
        // the text before the last '/' is 3202/0, 3202/0, 3303/0, giving 2.
        long iInstances = Arrays.stream(values).map(value -> value.substring(0, value.lastIndexOf('/'))).distinct().count();
        // Copies, as the detect thread may still be adding objects and instances.
        waitFor("device read", 10000, () -> listed.size() == 1 && new ArrayList<>(listed.get(0).getInstanceList())
                .stream().flatMap(object -> new ArrayList<>(object.getInstanceList()).stream())
                .filter(instance -> instance.getUsedResCount() > 0).count() == iInstances);
        return device;
    }

    static LWM2MInstance instance(int iObjectId, int iIndex) {
        // Reads the first listed device, taking the instance at iIndex in that object's list, so
        // at least one device must be listed.
        return DeviceDetectThread.getInstance().getDeviceList().get(0).getLwm2mObject(iObjectId).getInstanceList().get(iIndex);
    }

    @Test
    public void browseClimbsDownAndBackUp() {
        // Three instances of three objects; each object adds a header row and each instance a row,
        // giving the 6 rows checked below.
        connectDevice("3202/0/5600=2.5", "3202/0/5750=hall", "3303/0/5700=21.5", "3311/0/5850=1", "3311/0/5851=40");
        View decor = activity.getWindow().getDecorView();
        ListView list = browse(0, -1);
        assertEquals("dev", text(decor, R.id.textViewTitle));
        assertEquals(6, list.getAdapter().getCount());
        assertEquals("Analog Input", text(row(list, 0), R.id.textViewObjName));
        // Header rows hide the description; instance rows show it.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.textViewUserDesc).getVisibility());
        assertEquals("Analog Input 0", text(row(list, 1), R.id.textViewObjName));
        assertEquals("Generic analog input for non-specific sensors", text(row(list, 1), R.id.textViewUserDesc));
        assertEquals("2", text(row(list, 1), R.id.textViewResNos));
        assertEquals("Temperature Sensor 0", text(row(list, 3), R.id.textViewObjName));
        assertEquals("1", text(row(list, 3), R.id.textViewResNos));

        // Opening the Analog Input instance lists its two resources: a float row, then a string
        // row.
        list.performItemClick(row(list, 1), 1, 0);
        assertEquals("dev/Analog Input 0", text(decor, R.id.textViewTitle));
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Analog Input", text(row(list, 0), R.id.textViewResFloat));
        assertTrue(row(list, 1).findViewById(R.id.editTextStr) != null);

        // buttonBack returns to the object list, where row 5 is the instance of 3311.
        activity.findViewById(R.id.buttonBack).performClick();
        idle();
        list.performItemClick(row(list, 5), 5, 0);
        assertEquals("On/Off", text(row(list, 0), R.id.textViewResBool));
        assertTrue(row(list, 1).findViewById(R.id.editTextResIdInt) != null);

        // Back climbs one level a press: resources, objects titled "dev", then devices, where the
        // back button hides, then home.
        pressBack();
        assertEquals("dev", text(decor, R.id.textViewTitle));
        pressBack();
        assertEquals("Connected Devices", text(decor, R.id.textViewTitle));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.buttonBack).getVisibility());
        pressBack();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutHomeView).getVisibility());

        // On home, back asks to confirm: the negative button keeps the app, the positive one
        // finishes it and stops the server.
        pressBack();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(activity.isFinishing());
        pressBack();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
        assertFalse(activity.mlwServer.isAlive());
    }

    /**
     * Both halves of a key press, as a real back key sends them.
     */
    void pressBack() {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }

    @Test
    public void instanceValuesShowAndRefreshReadsChangedValue() {
        IpsoDevice device = connectDevice("3303/0/5700=21.5", "3303/0/5601=18.0");
        // Row 1 of the object list is instance 0 of 3303; its resources show in the order given.
        ListView list = browse(0, 1);
        assertEquals("21.5", text(row(list, 0), R.id.editTextResId));
        assertEquals("18.0", text(row(list, 1), R.id.editTextResId));

        device.setValue("3303/0/5700", "23.25");
        // The refresh icon requests a fresh read, which brings the device's new value.
        row(list, 0).findViewById(R.id.imageViewPopUpFloat).performClick();
        waitFor("refreshed value", 5000, () -> text(row(list, 0), R.id.editTextResId).equals("23.25"));
    }

    @Test
    public void rowsShiftedByNewValuesTakeTheirOwnLayoutAndAccess() {
        connectDevice("3202/0/5751=probe");
        ListView list = browse(0, 1);
        // 5751 alone gives one read-only row.
        assertFalse(row(list, 0).findViewById(R.id.editTextStr).isEnabled());
        // A later whole-instance read brings the current value and the writable application type,
        // which come before the read-only sensor type, so rows are redrawn on recycled views.
        LWM2MObject analogInput = DeviceDetectThread.getInstance().getDeviceList().get(0).getLwm2mObject(3202);
        // 0xE3 0x15 0xE0 is id 5600 with the 3 bytes "2.5"; 0xE4 0x16 0x76 is id 5750 with the 4
        // bytes "hall".
        analogInput.requestCallback(new DeviceRequest(0, "dev", "3202/0", null, analogInput), LWM2MRulesTest.reply("CONTENT", "TLV",
                0xE3, 0x15, 0xE0, '2', '.', '5', 0xE4, 0x16, 0x76, 'h', 'a', 'l', 'l'));
        assertEquals("2.5", text(row(list, 0), R.id.editTextResId));
        // Each row's enabled state must follow its own resource, not the view it reuses.
        assertTrue(row(list, 1).findViewById(R.id.editTextStr).isEnabled());
        assertFalse(row(list, 2).findViewById(R.id.editTextStr).isEnabled());
    }

    @Test
    public void doneWritesFloatAndRefusedTextIsReadBack() {
        IpsoDevice device = connectDevice("3308/0/5900=20.5");
        ListView list = browse(0, 1);
        EditText value = row(list, 0).findViewById(R.id.editTextResId);
        value.setText("22.5");
        value.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitFor("value written", 5000, () -> device.getValue("3308/0/5900").equals("22.5"));

        // Fetched again, as the row may have been redrawn on another view after the write.
        EditText again = row(list, 0).findViewById(R.id.editTextResId);
        again.setText("warm");
        again.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // The device refuses text for a float, and the app's read-back puts 22.5 in the box again.
        waitFor("device value read back", 5000, () -> text(row(list, 0), R.id.editTextResId).equals("22.5"));
        assertEquals("22.5", device.getValue("3308/0/5900"));
    }

    @Test
    public void observeStoresFirstValueAndNotifiesChanges() {
        IpsoDevice device = connectDevice("3303/0/5700=21.5");
        LWM2MResourceFloat sensor = (LWM2MResourceFloat) instance(3303, 0).m_listResources.get(0);
        // Changed before observing, so storing 22.0 rather than the 21.5 read at registration
        // shows the observe's first answer arrived.
        device.setValue("3303/0/5700", "22.0");
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Echoes every byte to the console and keeps a copy to search for the app's notification
        // message; autoflush sends each println through at once.
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                out.write(b);
                printed.write(b);
            }
        }, true));
        try {
            instance(3303, 0).observeResource(3303, 0, 5700);
            waitFor("first value stored", 5000, () -> sensor.getValue() == 22.0f);
            device.setValue("3303/0/5700", "24.0");
            waitFor("notification", 5000, () -> printed.toString().contains("Observe Notification."));
        } finally {
            // Restored even on timeout, so later tests print to the real stream.
            System.setOut(out);
        }
    }

    @Test
    public void barometerInstancesShareOneObject() {
        connectDevice("3315/0/5700=101.3", "3315/1/5700=99.8");
        ListView list = browse(0, -1);
        // Both instances share one Barometer header: a header plus two instance rows.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Barometer", text(row(list, 0), R.id.textViewObjName));
        assertEquals("Barometer 1", text(row(list, 2), R.id.textViewObjName));
        assertEquals(101.3f, ((LWM2MResourceFloat) instance(3315, 0).m_listResources.get(0)).getValue(), 0);
        assertEquals(99.8f, ((LWM2MResourceFloat) instance(3315, 1).m_listResources.get(0)).getValue(), 0);
    }

    @Test
    public void toggleClickWritesState() {
        IpsoDevice device = connectDevice("3311/0/5850=0");
        ListView list = browse(0, 1);
        ToggleButton toggle = row(list, 0).findViewById(R.id.buttonToggle);
        // 5850=0 starts off, so one click turns it on and writes 1.
        assertFalse(toggle.isChecked());
        toggle.performClick();
        waitFor("state written", 5000, () -> device.getValue("3311/0/5850").equals("1"));
    }
}

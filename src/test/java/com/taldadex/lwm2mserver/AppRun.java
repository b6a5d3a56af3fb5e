/*
 * Drives the whole app from one JUnit method: run() connects through the status bar, then loops,
 * idling the main looper and comparing a fresh snapshot from describe() with the last one printed.
 * describe() walks the DeviceDetectThread singleton's devices, objects and instances, and value()
 * turns each in-use resource into its typed value.
 */
package com.taldadex.lwm2mserver;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start here (README): MainActivity under Robolectric, its Android host. It presses the
 * status bar (Connect), runs the main looper for -Dapp.seconds (60), prints the devices and the
 * values the app holds whenever they change, and presses again (Disconnect). -Dapp.port stores
 * another UDP port first. Not a test: surefire runs it only when asked with -Dtest=AppRun.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {

    @Test
    public void run() throws InterruptedException {
        // Kept before System.setOut so the report still reaches the console while the app's prints
        // go nowhere; the finally block puts it back even if a step throws.
        PrintStream report = System.out;
        // The app's own trace would bury the report.
        System.setOut(new PrintStream(OutputStream.nullOutputStream()));
        try {
            MainActivity activity = Robolectric.setupActivity(MainActivity.class);
            if (System.getProperty("app.port") != null) {
                MainActivity.setUDPPort(Integer.parseInt(System.getProperty("app.port")));
            }
            report.println("LWM2MServer: connecting on UDP port " + MainActivity.getUDPPort());
            activity.findViewById(R.id.layoutStatus).performClick();
            // Long.getLong falls back to 60 when the property is absent, so a default run lasts
            // 60000 ms; -Dapp.seconds=5 gives 5000.
            long end = System.currentTimeMillis() + 1000 * Long.getLong("app.seconds", 60);
            // Starts empty, so the first snapshot, which always begins with the device count, is
            // printed at once.
            String strShown = "";
            while (System.currentTimeMillis() < end) {
                // Runs the work posted to the main looper so far; without it nothing the app posts
                // there would happen during the wait.
                shadowOf(Looper.getMainLooper()).idle();
                String strNow = describe();
                if (!strNow.equals(strShown)) {
                    report.print(strNow);
                    strShown = strNow;
                }
                Thread.sleep(200);
            }
            activity.findViewById(R.id.layoutStatus).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            report.println("LWM2MServer: disconnected");
        } finally {
            System.setOut(report);
        }
    }

    private static String describe() {
        // Copied, as the detect thread may add devices while the text is built.
        ArrayList<Device> devices = new ArrayList<>(DeviceDetectThread.getInstance().getDeviceList());
        StringBuilder text = new StringBuilder("Devices: " + devices.size() + "\n");
        for (Device device : devices) {
            text.append(device.getEndpoint()).append(" (").append(device.getTotalObjListSize()).append(" objects)\n");
            for (LWM2MObject object : new ArrayList<>(device.getInstanceList())) {
                for (LWM2MInstance instance : new ArrayList<>(object.getInstanceList())) {
                    text.append("  ").append(instance.getInstanceInfoText()).append(":");
                    for (LWM2MResource res : instance.m_listResources) {
                        // Resources never reported stay out of use and out of the line, so an
                        // instance line reads like its text followed by ": 5700=21.5 5601=18.0".
                        if (res.getInUseState()) {
                            text.append(' ').append(res.getResourceId()).append('=').append(value(res));
                        }
                    }
                    text.append('\n');
                }
            }
        }
        return text.toString();
    }

    /**
     * Any resource that is not float, integer or boolean is cast to the string type, so another
     * subclass would throw ClassCastException.
     */
    private static Object value(LWM2MResource res) {
        if (res instanceof LWM2MResourceFloat) {
            return ((LWM2MResourceFloat) res).getValue();
        } else if (res instanceof LWM2MResourceInteger) {
            return ((LWM2MResourceInteger) res).getValue();
        } else if (res instanceof LWM2MResourceBoolean) {
            return ((LWM2MResourceBoolean) res).getValue();
        }
        return ((LWM2MResourceString) res).getValue();
    }
}

package com.taldadex.lwm2mserver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void homeViewShowsBothTilesDisconnected() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        ListView tiles = activity.findViewById(R.id.listViewClients);
        System.out.println("children " + tiles.getChildCount());
        assertEquals("Disconnected", ((TextView) activity.findViewById(R.id.textViewStatus)).getText().toString());
        View udp = tiles.getChildAt(0);
        assertEquals("UDP Devices", ((TextView) udp.findViewById(R.id.textViewType)).getText().toString());
        assertEquals("5683", ((TextView) udp.findViewById(R.id.tvPort)).getText().toString());
    }
}

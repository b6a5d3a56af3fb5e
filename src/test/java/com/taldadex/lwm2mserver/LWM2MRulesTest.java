/*
 * Each test hands LWM2MObject.requestCallback a DeviceRequest and a reply string built by reply(),
 * so no network is involved, then checks what the set point's single instance 0 stored; the last
 * test parses a link list through Device instead.
 */
package com.taldadex.lwm2mserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The rules under reads and detection: the TLV walk, the reply text, and the link list. */
@RunWith(RobolectricTestRunner.class)
public class LWM2MRulesTest {

    private LWM2MObject setPoint;
    private LWM2MInstance instance;

    /**
     * Runs before each test, so every test starts from a fresh instance with no resource in use.
     */
    @Before
    public void setUp() {
        // The app binds the detect thread to its (stopped) server, which the objects' requests use.
        Robolectric.setupActivity(MainActivity.class);
        setPoint = new IPSOSetPoint("ep");
        instance = new LWM2MInstance(setPoint, 0);
        setPoint.addInstance(instance);
    }

    /**
     * Imitates a client response's text: content bytes are cast and printed by Arrays.toString, so
     * reply("CONTENT", "TEXT", '2', '0') gives "ClientResponse [code=CONTENT, content=[50, 48],
     * format=TEXT]" and 0xE3 appears as -29.
     */
    static String reply(String code, String format, int... content) {
        byte[] bytes = new byte[content.length];
        for (int index = 0; index < content.length; index++) {
            bytes[index] = (byte) content[index];
        }
        return "ClientResponse [code=" + code + ", content=" + Arrays.toString(bytes) + ", format=" + format + "]";
    }

    void read(String url, int... tlv) {
        setPoint.requestCallback(new DeviceRequest(0, "ep", url, null, setPoint), reply("CONTENT", "TLV", tlv));
    }

    /**
     * Index 0 holds resource 5900, 1 holds 5701 and 2 holds 5706, as the first test shows.
     */
    String text(int iIndex) {
        return ((LWM2MResourceString) instance.m_listResources.get(iIndex)).getValue();
    }

    float setPointValue() {
        return ((LWM2MResourceFloat) instance.m_listResources.get(0)).getValue();
    }

    @Test
    public void tlvStoresEachIdSizeAndLengthType() {
        // 0xE3 is 11 (resource with value), 1 (two-byte id), 00 (length in the type byte), 011
        // (length 3), so 0x16 0x4A gives id 5706; 0xE8 has length type 01 and 0xF0 type 10, for
        // one and two length bytes.
        read("3308/0",
                0xE3, 0x16, 0x4A, 'r', 'e', 'd', // two-byte id 5706, length in the type byte
                0xE8, 0x16, 0x45, 3, 'C', 'e', 'l', // two-byte id 5701, one length byte
                0xF0, 0x17, 0x0C, 0, 4, '2', '1', '.', '5'); // two-byte id 5900, two length bytes
        assertEquals("red", text(2));
        assertEquals("Cel", text(1));
        assertEquals(21.5f, setPointValue(), 0);
        assertEquals(3, instance.getUsedResCount());
    }

    @Test
    public void tlvInstanceEntryHoldsItsResources() {
        // 0x08 is type 00 (object instance) with a one-byte id 0 and one length byte, 6, which
        // covers exactly the six-byte resource entry after it.
        read("3308", 0x08, 0x00, 6, 0xE3, 0x16, 0x4A, 'r', 'e', 'd');
        assertEquals("red", text(2));
    }

    @Test
    public void tlvWalkStopsAtTruncatedOrUnsupportedEntryKeepingEarlierOnes() {
        // 0xE4 announces a two-byte id but only 0x17 follows.
        read("3308/0", 0xE3, 0x16, 0x4A, 'r', 'e', 'd', 0xE4, 0x17);
        assertEquals("red", text(2));
        // This entry claims 4 value bytes but only '2' and '1' follow, so 5900 is never stored.
        read("3308/0", 0xE3, 0x16, 0x4A, 'b', 'l', 'u', 0xE4, 0x17, 0x0C, '2', '1');
        assertEquals("blu", text(2));
        assertFalse(instance.m_listResources.get(0).getInUseState());
        // 0xF8 has length type 11, three length bytes, which the walk does not accept.
        read("3308/0", 0xE3, 0x16, 0x4A, 'o', 'n', 'e', 0xF8, 0x17, 0x0C, 0, 0, 4, '2', '1', '.', '5');
        assertEquals("one", text(2));
        assertFalse(instance.m_listResources.get(0).getInUseState());
    }

    @Test
    public void replyTextIsStoredOnContentAndReReadOnlyWhenWriteFails() {
        setPoint.requestCallback(new DeviceRequest(0, "ep", "3308/0/5900", null, setPoint),
                reply("CONTENT", "TEXT", '2', '0', '.', '5'));
        assertEquals(20.5f, setPointValue(), 0);
        // A NOT_FOUND reply leaves the stored 20.5 as it was.
        setPoint.requestCallback(new DeviceRequest(0, "ep", "3308/0/5900", null, setPoint), reply("NOT_FOUND", "null"));
        assertEquals(20.5f, setPointValue(), 0);

        // The counter grows by one for each DeviceRequest built here; after CHANGED nothing more
        // is made, after BAD_REQUEST one more request, the read-back, so 1 + 2 = 3.
        int iNextRequestId = DeviceRequest.AUTO_GEN_REQUEST_ID;
        setPoint.requestCallback(new DeviceRequest(1, "ep", "3308/0/5900", "22", setPoint), reply("CHANGED", "null"));
        assertEquals(iNextRequestId + 1, DeviceRequest.AUTO_GEN_REQUEST_ID);
        setPoint.requestCallback(new DeviceRequest(1, "ep", "3308/0/5900", "x", setPoint), reply("BAD_REQUEST", "null"));
        assertEquals(iNextRequestId + 3, DeviceRequest.AUTO_GEN_REQUEST_ID);
    }

    @Test
    public void linkListMakesOneObjectPerKnownId() {
        Device device = new Device("ep");
        // The empty entry between ';;' adds nothing, and 9999 and 3 give no object, leaving 3303
        // with two instances and 3315 with one.
        device.setObjList("/3303/0;;/3303/1;/9999/0;/3/0;/3315/0;");
        device.updateInstances();
        assertEquals(2, device.getInstanceList().size());
        assertEquals(2, device.getLwm2mObject(3303).getInstanceList().size());
        assertEquals(1, device.getLwm2mObject(3315).getInstanceList().size());
        assertNull(device.getLwm2mObject(9999));
    }
}

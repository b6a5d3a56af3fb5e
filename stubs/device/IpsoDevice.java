// Stand-in for an IPSO LWM2M device: a plain LWM2M client on Californium, for trying and testing
// the server. It holds the resource values it is given, registers with the server, keeps its
// registration up to date, answers reads (an instance as TLV, a resource as text), writes and
// observes, and deregisters when it stops.
//
// Run: IpsoDevice HOST PORT ENDPOINT LIFETIME OBJ/INST/RES=VALUE...
// A whole number is held as an integer, a number with a point as a float, anything else as text.
package device;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.eclipse.californium.core.CoapResource;
import org.eclipse.californium.core.CoapServer;
import org.eclipse.californium.core.coap.CoAP.ResponseCode;
import org.eclipse.californium.core.coap.MediaTypeRegistry;
import org.eclipse.californium.core.coap.Request;
import org.eclipse.californium.core.coap.Response;
import org.eclipse.californium.core.config.CoapConfig;
import org.eclipse.californium.core.network.CoapEndpoint;
import org.eclipse.californium.core.network.Endpoint;
import org.eclipse.californium.core.server.resources.CoapExchange;
import org.eclipse.californium.core.server.resources.Resource;
import org.eclipse.californium.elements.config.Configuration;
import org.eclipse.californium.elements.config.UdpConfig;

/**
 * A CoAP server whose /object/instance/resource tree is built once in the constructor from the
 * given values, with InstanceResource answering an instance read as TLV and ValueResource
 * answering a resource read, write or observe as text. After start(), keepRegistered runs on one
 * scheduler thread every second: it registers with one link per distinct instance, renews once
 * half the lifetime has passed (lifetime × 500 ms, 30 s for 60), and on any answer to a renewal
 * other than CHANGED forgets the path, so the next tick registers anew. stop() shuts that thread
 * down and waits for it before deregistering.
 */
public class IpsoDevice {

    /** LWM2M TLV, the format of an instance read. */
    private static final int CONTENT_FORMAT_TLV = 11542;

    private final String serverUri;
    private final String endpointName;
    private final long lifetime;
    private final CoapServer coapServer;
    private final Endpoint endpoint;
    private final Map<String, ValueResource> values = new TreeMap<>();
    private ScheduledExecutorService scheduler;
    private String registrationPath;
    private long lastRegistration;

    /** Each value is "objectId/instanceId/resourceId=value". */
    public IpsoDevice(String host, int port, String endpointName, long lifetime, String... resourceValues) {
        this.serverUri = "coap://" + host + ":" + port + "/";
        this.endpointName = endpointName;
        this.lifetime = lifetime;
        CoapConfig.register();
        UdpConfig.register();
        Configuration config = Configuration.createStandardWithoutFile();
        endpoint = new CoapEndpoint.Builder().setConfiguration(config).build();
        coapServer = new CoapServer(config);
        coapServer.addEndpoint(endpoint);
        for (String resourceValue : resourceValues) {
            String[] pathValue = resourceValue.split("=", 2);
            String[] ids = pathValue[0].split("/");
            Resource object = child(coapServer.getRoot(), ids[0], false);
            Resource instance = child(object, ids[1], true);
            ValueResource value = new ValueResource(ids[2], pathValue[1]);
            instance.add(value);
            values.put(pathValue[0], value);
        }
    }

    private static Resource child(Resource parent, String name, boolean instance) {
        Resource child = parent.getChild(name);
        if (child == null) {
            child = instance ? new InstanceResource(name) : new CoapResource(name);
            parent.add(child);
        }
        return child;
    }

    public void start() {
        coapServer.start();
        scheduler = Executors.newSingleThreadScheduledExecutor();
        scheduler.scheduleWithFixedDelay(this::keepRegistered, 0, 1, TimeUnit.SECONDS);
    }

    /** Deregisters, then closes the endpoint. */
    public void stop() {
        scheduler.shutdownNow();
        try {
            scheduler.awaitTermination(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (registrationPath != null) {
            send(Request.newDelete(), registrationPath);
            registrationPath = null;
        }
        coapServer.destroy();
    }

    public String getValue(String path) {
        return values.get(path).getValue();
    }

    /** A change measured on the device: observers are notified. */
    public void setValue(String path, String value) {
        values.get(path).setValue(value);
    }

    private synchronized void keepRegistered() {
        if (registrationPath == null) {
            StringBuilder links = new StringBuilder();
            for (String path : values.keySet()) {
                String instancePath = path.substring(0, path.lastIndexOf('/'));
                if (links.indexOf("</" + instancePath + ">") < 0) {
                    links.append(links.length() == 0 ? "" : ",").append("</").append(instancePath).append(">");
                }
            }
            Request register = Request.newPost();
            register.setPayload(links.toString());
            register.getOptions().setContentFormat(MediaTypeRegistry.APPLICATION_LINK_FORMAT);
            Response response = send(register, "rd?ep=" + endpointName + "&lt=" + lifetime);
            if (response != null && response.getCode() == ResponseCode.CREATED) {
                registrationPath = response.getOptions().getLocationPathString();
                lastRegistration = System.currentTimeMillis();
            }
        } else if (System.currentTimeMillis() - lastRegistration >= lifetime * 500) {
            Response response = send(Request.newPost(), registrationPath + "?lt=" + lifetime);
            if (response != null && response.getCode() == ResponseCode.CHANGED) {
                lastRegistration = System.currentTimeMillis();
            } else if (response != null) {
                registrationPath = null;
            }
        }
    }

    private Response send(Request request, String path) {
        request.setURI(serverUri + path);
        request.send(endpoint);
        try {
            return request.waitForResponse(3000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        }
    }

    /** An object instance: a read answers all its resources as TLV. */
    private static class InstanceResource extends CoapResource {

        InstanceResource(String name) {
            super(name);
        }

        @Override
        public void handleGET(CoapExchange exchange) {
            ByteArrayOutputStream tlv = new ByteArrayOutputStream();
            for (Resource child : getChildren()) {
                ValueResource value = (ValueResource) child;
                int iId = Integer.parseInt(value.getName());
                byte[] bytes = value.getTlvValue();
                int iLength = bytes.length;
                // Resource with value; a two-byte id above 255; the length in the type byte up to 7,
                // else in one or two bytes after the id.
                tlv.write(0xC0 | (iId > 0xFF ? 0x20 : 0) | (iLength < 8 ? iLength : iLength < 0x100 ? 0x08 : 0x10));
                if (iId > 0xFF) {
                    tlv.write(iId >> 8);
                }
                tlv.write(iId & 0xFF);
                if (iLength >= 0x100) {
                    tlv.write(iLength >> 8);
                }
                if (iLength >= 8) {
                    tlv.write(iLength & 0xFF);
                }
                tlv.write(bytes, 0, iLength);
            }
            exchange.respond(ResponseCode.CONTENT, tlv.toByteArray(), CONTENT_FORMAT_TLV);
        }
    }

    /** One resource value: read and written as text, observable. */
    private static class ValueResource extends CoapResource {

        private final boolean bInteger;
        private final boolean bFloat;
        private String strValue;

        ValueResource(String name, String value) {
            super(name);
            setObservable(true);
            bInteger = value.matches("\\d+");
            bFloat = !bInteger && parsesAsNumber(value);
            strValue = value;
        }

        private static boolean parsesAsNumber(String value) {
            try {
                Double.parseDouble(value);
                return true;
            } catch (NumberFormatException e) {
                return false;
            }
        }

        synchronized String getValue() {
            return strValue;
        }

        void setValue(String value) {
            synchronized (this) {
                if (value.equals(strValue)) {
                    return;
                }
                strValue = value;
            }
            changed();
        }

        /** An integer as one byte a decimal digit (123 gives 1,2,3), anything else as its text. */
        byte[] getTlvValue() {
            String value = getValue();
            byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
            if (bInteger) {
                for (int index = 0; index < bytes.length; index++) {
                    bytes[index] -= '0';
                }
            }
            return bytes;
        }

        @Override
        public void handleGET(CoapExchange exchange) {
            exchange.respond(ResponseCode.CONTENT, getValue(), MediaTypeRegistry.TEXT_PLAIN);
        }

        @Override
        public void handlePUT(CoapExchange exchange) {
            String value = exchange.getRequestText().trim();
            if (bInteger ? !value.matches("\\d+") : bFloat && !parsesAsNumber(value)) {
                exchange.respond(ResponseCode.BAD_REQUEST);
                return;
            }
            setValue(bFloat ? Double.toString(Double.parseDouble(value)) : value);
            exchange.respond(ResponseCode.CHANGED);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        String[] resourceValues = new String[args.length - 4];
        System.arraycopy(args, 4, resourceValues, 0, resourceValues.length);
        final IpsoDevice device = new IpsoDevice(args[0], Integer.parseInt(args[1]), args[2],
                Long.parseLong(args[3]), resourceValues);
        Runtime.getRuntime().addShutdownHook(new Thread(device::stop));
        device.start();
        System.out.println("Device " + args[2] + " started; stop it with Ctrl-C.");
        Thread.currentThread().join();
    }
}

// Stand-in for LwM2mServer of an old LWM2M server library (leshan 0.1), which no registry serves
// with the signatures this app calls. A small working replacement on Californium: it serves LWM2M
// registration (POST /rd, POST and DELETE /rd/<id>) on one UDP port and sends the app's requests
// to the clients from that same endpoint.
package leshan.server.lwm2m;

import java.security.SecureRandom;

import leshan.server.lwm2m.bootstrap.BootstrapStoreImpl;
import leshan.server.lwm2m.client.Client;
import leshan.server.lwm2m.client.ClientRegistryImpl;
import leshan.server.lwm2m.client.LinkObject;
import leshan.server.lwm2m.observation.ObservationRegistry;
import leshan.server.lwm2m.security.SecurityRegistry;

import org.eclipse.californium.core.CoapResource;
import org.eclipse.californium.core.CoapServer;
import org.eclipse.californium.core.coap.CoAP.ResponseCode;
import org.eclipse.californium.core.coap.Response;
import org.eclipse.californium.core.config.CoapConfig;
import org.eclipse.californium.core.network.CoapEndpoint;
import org.eclipse.californium.core.network.Endpoint;
import org.eclipse.californium.core.server.resources.CoapExchange;
import org.eclipse.californium.core.server.resources.Resource;
import org.eclipse.californium.elements.config.Configuration;
import org.eclipse.californium.elements.config.UdpConfig;

public class LwM2mServer {

    private static final SecureRandom RANDOM = new SecureRandom();

    private final ClientRegistryImpl clientRegistry;
    private int port = 5683;
    private CoapServer coapServer;
    private Endpoint endpoint;

    /**
     * This stub keeps only the client registry and ignores the security, observation and bootstrap
     * arguments. It opens a single plain CoAP UDP endpoint, so it offers no DTLS and no bootstrap
     * service. The library server uses these registries for those features. Observations here are
     * tracked only as notification listeners on the endpoint.
     */
    public LwM2mServer(ClientRegistryImpl clientRegistry, SecurityRegistry securityRegistry,
            ObservationRegistry observationRegistry, BootstrapStoreImpl bootstrapStore) {
        this.clientRegistry = clientRegistry;
    }

    /** The UDP port the next start() listens on. */
    public void setPort(int port) {
        this.port = port;
    }

    public synchronized void start() {
        CoapConfig.register();
        UdpConfig.register();
        Configuration config = Configuration.createStandardWithoutFile();
        endpoint = new CoapEndpoint.Builder().setConfiguration(config).setPort(port).build();
        coapServer = new CoapServer(config);
        coapServer.addEndpoint(endpoint);
        coapServer.add(new RegistrationResource());
        coapServer.start();
    }

    public synchronized void stop() {
        if (coapServer != null) {
            coapServer.destroy();
            coapServer = null;
        }
    }

    public synchronized boolean isAlive() {
        return coapServer != null;
    }

    /** The endpoint that requests to the clients are sent through. */
    public Endpoint getRequestHandler() {
        return endpoint;
    }

    private static String query(CoapExchange exchange, String name) {
        for (String query : exchange.getRequestOptions().getUriQuery()) {
            if (query.startsWith(name + "=")) {
                return query.substring(name.length() + 1);
            }
        }
        return null;
    }

    /** /rd: a POST registers a client, and /rd/<id> is its registration. */
    private class RegistrationResource extends CoapResource {

        RegistrationResource() {
            super("rd");
        }

        @Override
        public void handlePOST(CoapExchange exchange) {
            String strEndpoint = query(exchange, "ep");
            String strLifetime = query(exchange, "lt");
            if (strEndpoint == null || strEndpoint.isEmpty()) {
                exchange.respond(ResponseCode.BAD_REQUEST);
                return;
            }
            Client client = new Client(Long.toString(RANDOM.nextLong() & Long.MAX_VALUE, 36), strEndpoint,
                    exchange.getSourceAddress(), exchange.getSourcePort(),
                    strLifetime == null ? 86400 : Long.parseLong(strLifetime),
                    LinkObject.parse(exchange.getRequestText()));
            clientRegistry.registerClient(client);
            Response response = new Response(ResponseCode.CREATED);
            response.getOptions().setLocationPath("rd/" + client.getRegistrationId());
            exchange.respond(response);
        }

        @Override
        public Resource getChild(String name) {
            CoapResource registration = new CoapResource(name) {
                @Override
                public void handlePOST(CoapExchange exchange) {
                    Client client = clientRegistry.findByRegistrationId(getName());
                    if (client == null) {
                        exchange.respond(ResponseCode.NOT_FOUND);
                        return;
                    }
                    String strLifetime = query(exchange, "lt");
                    LinkObject[] links = LinkObject.parse(exchange.getRequestText());
                    client.update(exchange.getSourceAddress(), exchange.getSourcePort(),
                            strLifetime == null ? null : Long.valueOf(strLifetime), links.length == 0 ? null : links);
                    exchange.respond(ResponseCode.CHANGED);
                }

                @Override
                public void handleDELETE(CoapExchange exchange) {
                    exchange.respond(clientRegistry.deregisterClient(getName()) == null ? ResponseCode.NOT_FOUND
                            : ResponseCode.DELETED);
                }
            };
            registration.setParent(this);
            return registration;
        }
    }
}

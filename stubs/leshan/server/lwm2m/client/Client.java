// Stand-in for Client of an old LWM2M server library (leshan 0.1): one registered LWM2M client,
// with the address it registered from, its lifetime and its object links.
package leshan.server.lwm2m.client;

import java.net.InetAddress;

public class Client {

    private final String registrationId;
    private final String endpoint;
    private InetAddress address;
    private int port;
    private long lifetime;
    private LinkObject[] objectLinks;
    private long lastUpdate;
    private volatile boolean lastRequestFailed;

    public Client(String registrationId, String endpoint, InetAddress address, int port, long lifetime,
            LinkObject[] objectLinks) {
        this.registrationId = registrationId;
        this.endpoint = endpoint;
        update(address, port, lifetime, objectLinks);
    }

    /** A registration update: a null lifetime or link list keeps the current one. */
    public synchronized void update(InetAddress address, int port, Long lifetime, LinkObject[] objectLinks) {
        this.address = address;
        this.port = port;
        if (lifetime != null) {
            this.lifetime = lifetime;
        }
        if (objectLinks != null) {
            this.objectLinks = objectLinks;
        }
        lastUpdate = System.currentTimeMillis();
    }

    public String getRegistrationId() {
        return registrationId;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public synchronized InetAddress getAddress() {
        return address;
    }

    public synchronized int getPort() {
        return port;
    }

    public synchronized LinkObject[] getObjectLinks() {
        return objectLinks;
    }

    /** True while the lifetime has not run out since the last registration or update. */
    public synchronized boolean isRegistrationValid() {
        return System.currentTimeMillis() <= lastUpdate + lifetime * 1000;
    }

    /** False once the registration has expired or a request to the client has failed. */
    public boolean isAlive() {
        return !lastRequestFailed && isRegistrationValid();
    }

    public void markLastRequestFailed() {
        lastRequestFailed = true;
    }
}

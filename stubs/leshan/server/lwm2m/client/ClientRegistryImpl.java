// Stand-in for ClientRegistryImpl of an old LWM2M server library (leshan 0.1): the registered
// clients by endpoint name. While started it drops registrations whose lifetime has run out.
package leshan.server.lwm2m.client;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ClientRegistryImpl {

    private final Map<String, Client> clientsByEndpoint = new ConcurrentHashMap<>();
    private ScheduledExecutorService cleaner;

    /** A copy, so callers may deregister while they walk it. */
    public Collection<Client> allClients() {
        return new ArrayList<>(clientsByEndpoint.values());
    }

    public Client get(String endpoint) {
        return clientsByEndpoint.get(endpoint);
    }

    /** A new registration replaces an earlier one of the same endpoint. */
    public void registerClient(Client client) {
        clientsByEndpoint.put(client.getEndpoint(), client);
    }

    public Client findByRegistrationId(String registrationId) {
        for (Client client : clientsByEndpoint.values()) {
            if (client.getRegistrationId().equals(registrationId)) {
                return client;
            }
        }
        return null;
    }

    /** Returns the removed client, or null when no registration has this id. */
    public Client deregisterClient(String registrationId) {
        Client client = findByRegistrationId(registrationId);
        if (client != null) {
            clientsByEndpoint.remove(client.getEndpoint(), client);
        }
        return client;
    }

    public synchronized void start() {
        cleaner = Executors.newSingleThreadScheduledExecutor();
        cleaner.scheduleAtFixedRate(() -> clientsByEndpoint.values().removeIf(client -> !client.isRegistrationValid()),
                2, 2, TimeUnit.SECONDS);
    }

    public synchronized void stop() throws InterruptedException {
        if (cleaner != null) {
            cleaner.shutdownNow();
            cleaner.awaitTermination(5, TimeUnit.SECONDS);
            cleaner = null;
        }
    }
}

// Stand-in for the requests of an old LWM2M server library (leshan 0.1): the part that read, write
// and observe share. send() sends the CoAP request to the client's registered address and waits
// for the answer.
package leshan.server.lwm2m.message;

import leshan.server.lwm2m.client.Client;

import org.eclipse.californium.core.coap.Request;
import org.eclipse.californium.core.coap.Response;
import org.eclipse.californium.core.network.Endpoint;
import org.eclipse.californium.elements.AddressEndpointContext;

public abstract class ClientRequest {

    private static final long TIMEOUT_MS = 5000;

    protected final Client client;
    protected final ResourceSpec target;

    protected ClientRequest(Client client, Integer objectId, Integer objectInstanceId, Integer resourceId) {
        this.client = client;
        this.target = new ResourceSpec(objectId, objectInstanceId, resourceId);
    }

    protected abstract Request createCoapRequest(Endpoint endpoint);

    public ClientResponse send(Endpoint endpoint) {
        Request request = createCoapRequest(endpoint);
        request.setDestinationContext(new AddressEndpointContext(client.getAddress(), client.getPort()));
        request.getOptions().setUriPath(target.toString());
        endpoint.sendRequest(request);
        Response response = null;
        try {
            response = request.waitForResponse(TIMEOUT_MS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (response == null) {
            request.cancel();
            throw new RequestTimeoutException("No answer from " + client.getEndpoint() + " for " + target);
        }
        return new ClientResponse(response);
    }
}

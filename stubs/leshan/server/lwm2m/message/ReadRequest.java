// Stand-in for ReadRequest of an old LWM2M server library (leshan 0.1): a CoAP GET.
package leshan.server.lwm2m.message;

import leshan.server.lwm2m.client.Client;

import org.eclipse.californium.core.coap.Request;
import org.eclipse.californium.core.network.Endpoint;

public class ReadRequest extends ClientRequest {

    private ReadRequest(Client client, Integer objectId, Integer objectInstanceId, Integer resourceId) {
        super(client, objectId, objectInstanceId, resourceId);
    }

    public static ReadRequest newRequest(Client client, Integer objectId, Integer objectInstanceId, Integer resourceId) {
        return new ReadRequest(client, objectId, objectInstanceId, resourceId);
    }

    @Override
    protected Request createCoapRequest(Endpoint endpoint) {
        return Request.newGet();
    }
}

// Stand-in for ObserveRequest of an old LWM2M server library (leshan 0.1): a CoAP GET with the
// Observe option. send() returns the first answer; each later notification goes to the observer.
package leshan.server.lwm2m.message;

import leshan.server.lwm2m.client.Client;
import leshan.server.lwm2m.observation.ResourceObserver;

import org.eclipse.californium.core.coap.Request;
import org.eclipse.californium.core.network.Endpoint;

public class ObserveRequest extends ClientRequest {

    private final ResourceObserver observer;

    private ObserveRequest(Client client, ResourceObserver observer, Integer objectId, Integer objectInstanceId,
            Integer resourceId) {
        super(client, objectId, objectInstanceId, resourceId);
        this.observer = observer;
    }

    public static ObserveRequest newRequest(Client client, ResourceObserver observer, Integer objectId,
            Integer objectInstanceId, Integer resourceId) {
        return new ObserveRequest(client, observer, objectId, objectInstanceId, resourceId);
    }

    @Override
    protected Request createCoapRequest(Endpoint endpoint) {
        final Request request = Request.newGet();
        request.setObserve();
        endpoint.addNotificationListener((observeRequest, response) -> {
            if (observeRequest.getToken().equals(request.getToken())) {
                observer.notify(response.getPayload(), ContentFormat.fromCode(response.getOptions().getContentFormat()),
                        target);
            }
        });
        return request;
    }
}

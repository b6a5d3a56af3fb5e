// Stand-in for ObserveRequest of an old LWM2M server library (leshan 0.1): a CoAP GET with the
// Observe option. send() returns the first answer; each later notification goes to the observer.
package leshan.server.lwm2m.message;

import java.util.concurrent.atomic.AtomicBoolean;

import leshan.server.lwm2m.client.Client;
import leshan.server.lwm2m.observation.ResourceObserver;

import org.eclipse.californium.core.coap.MessageObserverAdapter;
import org.eclipse.californium.core.coap.Request;
import org.eclipse.californium.core.coap.Response;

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
    protected Request createCoapRequest() {
        Request request = Request.newGet();
        request.setObserve();
        final AtomicBoolean firstAnswered = new AtomicBoolean();
        request.addMessageObserver(new MessageObserverAdapter() {
            @Override
            public void onResponse(Response response) {
                if (firstAnswered.getAndSet(true)) {
                    observer.notify(response.getPayload(),
                            ContentFormat.fromCode(response.getOptions().getContentFormat()), target);
                }
            }
        });
        return request;
    }
}

// Stand-in for WriteRequest of an old LWM2M server library (leshan 0.1): a replace is a CoAP PUT
// of the value in the given format.
package leshan.server.lwm2m.message;

import leshan.server.lwm2m.client.Client;

import org.eclipse.californium.core.coap.Request;
import org.eclipse.californium.core.network.Endpoint;

public class WriteRequest extends ClientRequest {

    private final String content;
    private final ContentFormat format;

    private WriteRequest(Client client, Integer objectId, Integer objectInstanceId, Integer resourceId,
            String content, ContentFormat format) {
        super(client, objectId, objectInstanceId, resourceId);
        this.content = content;
        this.format = format;
    }

    public static WriteRequest newReplaceRequest(Client client, Integer objectId, Integer objectInstanceId,
            Integer resourceId, String content, ContentFormat format) {
        return new WriteRequest(client, objectId, objectInstanceId, resourceId, content, format);
    }

    @Override
    protected Request createCoapRequest(Endpoint endpoint) {
        Request request = Request.newPut();
        request.setPayload(content);
        request.getOptions().setContentFormat(format.getCode());
        return request;
    }
}

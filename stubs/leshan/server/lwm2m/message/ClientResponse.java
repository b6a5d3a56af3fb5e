// Stand-in for ClientResponse of an old LWM2M server library (leshan 0.1): a client's answer,
// whose text the app parses.
package leshan.server.lwm2m.message;

import java.util.Arrays;

import org.eclipse.californium.core.coap.Response;

public class ClientResponse {

    private final Response response;

    public ClientResponse(Response response) {
        this.response = response;
    }

    /** For example "ClientResponse [code=CONTENT, content=[50, 49, 46, 53], format=TEXT]". */
    @Override
    public String toString() {
        return "ClientResponse [code=" + response.getCode().name() + ", content="
                + Arrays.toString(response.getPayload()) + ", format="
                + ContentFormat.fromCode(response.getOptions().getContentFormat()) + "]";
    }
}

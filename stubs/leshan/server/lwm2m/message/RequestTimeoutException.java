// Stand-in for RequestTimeoutException of an old LWM2M server library (leshan 0.1): a client that
// gave no answer in time. Unchecked, as the app catches it around calls that declare nothing.
package leshan.server.lwm2m.message;

public class RequestTimeoutException extends RuntimeException {

    public RequestTimeoutException(String message) {
        super(message);
    }
}

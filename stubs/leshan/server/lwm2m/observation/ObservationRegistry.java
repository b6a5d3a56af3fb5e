// Stand-in for ObservationRegistry of an old LWM2M server library (leshan 0.1). The app only hands
// it to LwM2mServer; each observation here is a notification listener on the server endpoint
// (see ObserveRequest).
package leshan.server.lwm2m.observation;

public interface ObservationRegistry {
}

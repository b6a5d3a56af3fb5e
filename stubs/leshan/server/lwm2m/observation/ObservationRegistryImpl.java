// Stand-in for ObservationRegistryImpl of an old LWM2M server library (leshan 0.1); see
// ObservationRegistry.
package leshan.server.lwm2m.observation;

public class ObservationRegistryImpl implements ObservationRegistry {
}

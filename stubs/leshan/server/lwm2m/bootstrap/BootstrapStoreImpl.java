// Stand-in for BootstrapStoreImpl of an old LWM2M server library (leshan 0.1). The app only hands
// it to LwM2mServer; this server serves no bootstrap, so it holds nothing.
package leshan.server.lwm2m.bootstrap;

public class BootstrapStoreImpl {
}

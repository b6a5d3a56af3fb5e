// Stand-in for SecurityRegistry of an old LWM2M server library (leshan 0.1). The app only hands it
// to LwM2mServer; this server speaks plain CoAP without DTLS, so it holds nothing.
package leshan.server.lwm2m.security;

public class SecurityRegistry {
}

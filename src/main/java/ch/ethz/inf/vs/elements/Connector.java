package ch.ethz.inf.vs.elements;

import java.io.IOException;
import java.net.InetSocketAddress;

/**
 * Interface to a raw data exchange endpoint for COAP communication.
 */
public interface Connector {

	/**
	 * Starts the device specific connector implementation.
	 */
	public void start() throws IOException;

	/**
	 * Stops the device specific connector implementation.
	 */
	public void stop();

	/**
	 * Stops the device specific connector implementation and performs cleanup.
	 */
	public void destroy();

	/**
	 * Sets the receiving entity for raw data received from another COAP
	 * endpoint.
	 */
	public void setRawDataReceiver(final RawDataChannel datachannel);

	/**
	 * Sends raw data to a COAP endpoint.
	 */
	public void send(final RawData raw);

	/**
	 * Returns the address to use in the header of raw data. Used to
	 * register/unregister end points.
	 */
	public InetSocketAddress getAddress();
}

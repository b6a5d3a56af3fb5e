// Stand-in for RawData of an old CoAP library (Californium's "elements" module), which no
// registry serves under this package. Connector only names the type.
package ch.ethz.inf.vs.elements;

public class RawData {
}

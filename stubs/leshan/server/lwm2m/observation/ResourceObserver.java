// Stand-in for ResourceObserver of an old LWM2M server library (leshan 0.1): told of each
// notification that follows an observe's first answer.
package leshan.server.lwm2m.observation;

import leshan.server.lwm2m.message.ContentFormat;
import leshan.server.lwm2m.message.ResourceSpec;

public interface ResourceObserver {

    void notify(byte[] content, ContentFormat contentFormat, ResourceSpec target);
}

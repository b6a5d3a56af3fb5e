// Stand-in for ResourceSpec of an old LWM2M server library (leshan 0.1): the object, instance and
// resource a request addresses; a null id leaves that path level out.
package leshan.server.lwm2m.message;

public class ResourceSpec {

    private final Integer objectId;
    private final Integer objectInstanceId;
    private final Integer resourceId;

    public ResourceSpec(Integer objectId, Integer objectInstanceId, Integer resourceId) {
        this.objectId = objectId;
        this.objectInstanceId = objectInstanceId;
        this.resourceId = resourceId;
    }

    /** The path, e.g. "/3303/0/5700", "/3303/0" or "/3303". */
    @Override
    public String toString() {
        StringBuilder path = new StringBuilder();
        for (Integer id : new Integer[] { objectId, objectInstanceId, resourceId }) {
            if (id == null) {
                break;
            }
            path.append('/').append(id);
        }
        return path.toString();
    }
}

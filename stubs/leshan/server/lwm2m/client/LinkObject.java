// Stand-in for LinkObject of an old LWM2M server library (leshan 0.1): one CoRE link-format
// entry of a registration, such as </3303/0>.
package leshan.server.lwm2m.client;

import java.util.ArrayList;
import java.util.List;

public class LinkObject {

    private final String url;

    public LinkObject(String url) {
        this.url = url;
    }

    /** The link's target, e.g. "/3303/0". */
    public String getUrl() {
        return url;
    }

    /** Parses a link-format payload such as "</3303/0>,</3311/0>;ct=11542"; attributes are dropped. */
    public static LinkObject[] parse(String strLinks) {
        List<LinkObject> links = new ArrayList<>();
        for (String strLink : strLinks.split(",")) {
            int iStart = strLink.indexOf('<');
            int iEnd = strLink.indexOf('>');
            if (iStart >= 0 && iEnd > iStart) {
                links.add(new LinkObject(strLink.substring(iStart + 1, iEnd)));
            }
        }
        return links.toArray(new LinkObject[0]);
    }
}

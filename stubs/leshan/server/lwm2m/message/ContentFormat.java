// Stand-in for ContentFormat of an old LWM2M server library (leshan 0.1): the LWM2M payload
// formats by their CoAP Content-Format code.
package leshan.server.lwm2m.message;

public enum ContentFormat {
    TEXT(0), TLV(11542);

    private final int code;

    ContentFormat(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /** Null for a code that is not an LWM2M format here, or none (-1). */
    public static ContentFormat fromCode(int code) {
        for (ContentFormat format : values()) {
            if (format.code == code) {
                return format;
            }
        }
        return null;
    }
}

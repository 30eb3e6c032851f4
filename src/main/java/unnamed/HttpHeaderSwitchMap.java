/*
 * Maps the ordinals of three HttpHeader constants to case numbers 1 to 3 at class load. Every
 * other header's slot stays 0, and a constant missing at run time is skipped.
 */
package unnamed;

import org.eclipse.jetty.http.HttpHeader;

public abstract class HttpHeaderSwitchMap {
    public static final int[] $SwitchMap$org$eclipse$jetty$http$HttpHeader = new int[HttpHeader.values().length];

    static {
        try {
            $SwitchMap$org$eclipse$jetty$http$HttpHeader[HttpHeader.C_STATUS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$org$eclipse$jetty$http$HttpHeader[HttpHeader.C_AUTHORITY.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$org$eclipse$jetty$http$HttpHeader[HttpHeader.CONTENT_LENGTH.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
    }
}

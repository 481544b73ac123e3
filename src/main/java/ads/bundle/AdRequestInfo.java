/*
 * Holds a name made by joining VERSION_PREFIX with a given version, and builds an Android Bundle
 * describing the query type.
 */
package ads.bundle;

import android.os.Bundle;

public class AdRequestInfo {

    public static String QUERY_INFO_TYPE = "query_info_type";

    public static String VERSION_PREFIX = "ValdaTia";

    public static String REQUESTER_TYPE = "requester_type_5";

    private String versionedName;


    public AdRequestInfo(String version) {
        // For example, "abc" gives "ValdaTiaabc".
        versionedName = VERSION_PREFIX + version;
    }

    /**
     * The bundle has one entry, REQUESTER_TYPE stored under the QUERY_INFO_TYPE key, and
     * versionedName is not put into it.
     */
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString(AdRequestInfo.QUERY_INFO_TYPE, REQUESTER_TYPE);

        return bundle;
    }

    public String getVersionedName() {
        return versionedName;
    }

}

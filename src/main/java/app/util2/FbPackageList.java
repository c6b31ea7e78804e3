package app.util2;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Packages of the Facebook apps: Facebook ad units load only when one of them is installed.
 */
public class FbPackageList {

    public static final List<String> packages = Collections.unmodifiableList(Arrays.asList(
            "com.facebook.katana",
            "com.facebook.lite",
            "com.facebook.orca",
            "com.facebook.mlite"));
}

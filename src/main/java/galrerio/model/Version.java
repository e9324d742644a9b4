package galrerio.model;

/**
 * Current version of the program.
 *
 */
public class Version {
    
    private static final String VERSION = "2.3-20210926";
    /**
     * This value is sent to the update check; keep it equal to the prefix of VERSION.
     */
    private static final String VERSION_SHORT = "2.3";

    /**
     * @return Complete name of the current version.
     */
    public static String getVERSION() {
        return VERSION;
    }

    /**
     * @return Short name of the current version.
     */
    public static String getVERSION_SHORT() {
        return VERSION_SHORT;
    }
    
}

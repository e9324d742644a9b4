package galrerio.model;

import java.io.IOException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

/**
 * Checks if a newer version is available.
 *
 */
public class VChecker {
    
    private static final String URL = "http://updates.example/web/vchecker/?appid=isw-text";
    private static final String URL_NEW = "https://updates.example/app/version?appId=isw-text";
    
    /**
     * Check if there is an Internet connection.
     * 
     * @return True if there is a connection to Internet; false otherwise.
     */
    public static boolean isInternetConnection() {
        boolean conStatus = false;
        try
        {
            // Only checks that a connection to this host opens; no response is read. The cast
            // relies on the URL being https.
            URL u = new URL("https://updates.example/");
            HttpsURLConnection huc =  (HttpsURLConnection) u.openConnection();
            huc.connect();
            conStatus = true;
        }

        catch (IOException ex)
        {
            System.err.println("Exception");
        }
        return conStatus;
    }
    
    /**
     * Check if a newer version is available.
     * 
     * @return True if there is a new version; false otherwise.
     */
    public static boolean isNewerVersionAvailable() {
        String os = System.getProperty("os.name");
        // os = linux, windows
        String osName = "Other";
        // The OS name is matched case-insensitively; anything other than Linux or Windows is sent
        // as "Other".
        if (os.toLowerCase().contains("linux"))
            osName = "Linux";
        else if (os.toLowerCase().contains("windows"))
            osName = "Windows";
        // Sends the short version, e.g. "2.3".
        String result = URLConnectionReader.readURL(URL_NEW + "&version=" + 
                Version.getVERSION_SHORT() + "&os=" + osName);

        // Any response containing "true" counts as a newer version.
        return result.contains("true");
    }
    
}

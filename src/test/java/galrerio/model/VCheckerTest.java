package galrerio.model;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

import org.junit.Test;

/**
 * The update check as MainView.doEguneratu makes it, against the update
 * server stand-in of stubs/ (the test JVM points updates.example at it).
 */
public class VCheckerTest {

    /**
     * Runs stubs/UpdateServer.java as a source program that announces latest. The check starts
     * only after the server prints its line saying it is listening.
     */
    private static boolean checkAgainst(String latest) throws Exception {
        Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "stubs/UpdateServer.java", latest)
                .directory(new File(System.getProperty("basedir")))
                .redirectError(ProcessBuilder.Redirect.INHERIT).start();
        try {
            BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream()));
            while (!out.readLine().startsWith("Update server")) {
                // its line that says it is listening
            }
            return VChecker.isInternetConnection() && VChecker.isNewerVersionAvailable();
        } finally {
            // The server is stopped and awaited even when the check throws, so two servers never
            // run at once.
            server.destroy();
            server.waitFor();
        }
    }

    @Test
    public void aNewerVersionIsFoundOnlyWhenThereIsOne() throws Exception {
        assertTrue(checkAgainst("2.4"));
        // A version equal to the running one is not newer.
        assertFalse(checkAgainst(Version.getVERSION_SHORT()));
    }
}

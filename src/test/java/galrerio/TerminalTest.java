/*
 * Runs the program's main class in a child JVM and checks its exit status, standard output and
 * standard error for the help, version and unknown-option terminal options. The child gets the
 * running JVM's java binary and the test's own class path. Each run starts from freshly reset
 * settings. The helper leaves the captured output in fields, which each test reads right after its
 * call.
 */
package galrerio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import galrerio.model.Version;

import java.io.File;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

/**
 * The terminal options, through GalreRio2.main in a child JVM, as the
 * launcher starts it.
 */
public class TerminalTest {

    /**
     * Output of the latest child run only; each call to start overwrites both fields.
     */
    private String out;
    private String err;

    /**
     * Builds the command as java, -cp, class path and main class name, followed by the options.
     * Standard error goes to a temporary file, so only the output pipe has to be drained. That
     * pipe is read to its end before waitFor, and the file is read only after the child has
     * exited.
     */
    private int start(String... options) throws Exception {
        Gui.freshSettings();
        String[] command = new String[4 + options.length];
        command[0] = System.getProperty("java.home") + "/bin/java";
        command[1] = "-cp";
        command[2] = System.getProperty("java.class.path");
        command[3] = GalreRio2.class.getName();
        System.arraycopy(options, 0, command, 4, options.length);
        File errFile = File.createTempFile("err", ".txt");
        Process p = new ProcessBuilder(command).redirectError(errFile).start();
        out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        int status = p.waitFor();
        err = new String(java.nio.file.Files.readAllBytes(errFile.toPath()), StandardCharsets.UTF_8);
        return status;
    }

    @Test
    public void helpPrintsTheUsage() throws Exception {
        // The first argument in every run is ".", the folder the program starts in. The options
        // follow it.
        assertEquals(0, start(".", "--help"));
        assertTrue(out, out.startsWith("Usage: isw-text"));
        assertTrue(out, out.contains("  --read-only [FILE]"));
        // The short form only has its exit status checked.
        assertEquals(0, start(".", "-h"));
    }

    @Test
    public void versionPrintsTheVersion() throws Exception {
        assertEquals(0, start(".", "--version"));
        assertEquals("Version: " + Version.getVERSION(), out.trim());
    }

    @Test
    public void anUnknownOptionIsAnError() throws Exception {
        // One unknown option exits with 254; the same option followed by another argument exits
        // with 253.
        assertEquals(254, start(".", "--bogus"));
        assertTrue(err, err.contains("isw-text --bogus: unknown option"));
        assertEquals(253, start(".", "--bogus", "more"));
    }
}

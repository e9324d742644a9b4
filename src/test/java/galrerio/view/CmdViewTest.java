/*
 * Drives CmdView's command loop by swapping System.in for a scripted input and capturing
 * System.out and System.err. The tests then check prompts, listings, file reads and error
 * messages. Each test creates a temporary folder holding sub/f.txt. After each test, restore puts
 * the original streams back and closes any window left open.
 */
package galrerio.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import galrerio.Gui;
import galrerio.model.Settings;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JComboBox;

import org.junit.After;
import org.junit.Test;

public class CmdViewTest {

    /**
     * Original streams, taken when the test instance is built, so restore can put them back.
     */
    private final InputStream in = System.in;
    private final PrintStream out = System.out;
    private final PrintStream err = System.err;
    /**
     * The buffers are never cleared, so they collect every run within one test. endsWith checks
     * therefore look at the latest run.
     */
    private final ByteArrayOutputStream outBytes = new ByteArrayOutputStream();
    private final ByteArrayOutputStream errBytes = new ByteArrayOutputStream();

    private String dir() throws Exception {
        // Created inside the working directory so that a script started there can cd into it by
        // its short name.
        Path dir = Files.createTempDirectory(Path.of(System.getProperty("user.dir")), "cmd");
        Files.createDirectory(dir.resolve("sub"));
        Files.writeString(dir.resolve("sub/f.txt"), "hello\nworld\n");
        return dir.toString();
    }

    private void type(String dir, String input) {
        // All three streams are swapped before the loop starts, and abiarazi returns when the
        // script reaches exit or runs out.
        System.setIn(new ByteArrayInputStream(input.getBytes(StandardCharsets.UTF_8)));
        // Autoflush makes each println reach the buffer at once.
        System.setOut(new PrintStream(outBytes, true));
        System.setErr(new PrintStream(errBytes, true));
        new CmdView(Gui.freshSettings()).abiarazi(dir);
    }

    @After
    public void restore() {
        System.setIn(in);
        System.setOut(out);
        System.setErr(err);
        Gui.disposeAll();
    }

    @Test
    public void commandsWalkFoldersAndReadFiles() throws Exception {
        String dir = dir();
        // Script: cd into the temp folder by its relative name, into sub, "cd ." stays put, then
        // ls. Next, read with an argument, and read with the name typed on the following line.
        // Then cd .., help, exit.
        type(System.getProperty("user.dir"), "cd " + new File(dir).getName() + "\ncd sub\ncd .\nls\nread f.txt\nread\nf.txt\ncd ..\nhelp\nexit\n");
        String o = outBytes.toString();
        // The prompt is the current absolute folder followed by "> ".
        assertTrue(o, o.contains(dir + "/sub> "));
        assertTrue(o, o.contains("  F: f.txt"));
        // "read" alone prompts for a name and reads the next input line. It then prints the file's
        // full path and each line numbered with a two-space indent.
        assertTrue(o, o.contains("  1: hello\n  2: world\n" + dir + "/sub>   Type the name of the document: "
                + dir + "/sub/f.txt:\n  1: hello"));
        // After cd .. the prompt is back at the temp folder, and help's first line describes cd.
        assertTrue(o, o.contains("/sub> " + dir + ">   cd <directory>"));
        assertTrue(o, o.contains("  configure\n"));
        assertTrue(o, o.endsWith("  Bye!\n"));
        // The good path writes nothing to standard error.
        assertEquals("", errBytes.toString());
    }

    @Test
    public void wrongFoldersFilesAndCommandsAreErrors() throws Exception {
        String dir = dir();
        // "cd a b" has two arguments, which is reported as bad usage; each error leaves the loop
        // running.
        type(dir, "cd nowhere\nread none.txt\ncd a b\nbogus\nexit\n");
        String e = errBytes.toString();
        assertTrue(e, e.contains("Error: 'nowhere' is not a directory."));
        assertTrue(e, e.contains("Error: could not read the file '" + dir + "/none.txt'"));
        assertTrue(e, e.contains("Error: bad usage of 'cd'."));
        assertTrue(e, e.contains("Error: command 'bogus' not found."));
        assertTrue(outBytes.toString().contains(dir + "> "));
        // Starting in a folder that does not exist: ls reports it as unreadable, and the loop
        // still reaches exit.
        type(dir + "/gone", "ls\nexit\n");
        assertTrue(errBytes.toString().contains("Error: could not read the directory '" + dir + "/gone'"));
        assertTrue(outBytes.toString().endsWith("  Bye!\n"));
        // The input ends after "read", and the output still finishes with the prompt followed by
        // the farewell.
        type(dir, "read\n");
        assertTrue(outBytes.toString().endsWith(dir + ">   Bye!\n"));
    }

    @Test
    public void configureSavesTheSettingsWindowsChoice() throws Exception {
        String dir = dir();
        // configure waits for the settings window to close, so the loop runs on its own thread
        // while this thread answers the window.
        Thread cmd = new Thread(() -> type(dir, "configure\nexit\n"));
        cmd.start();
        SettingsView sv = Gui.showing(SettingsView.class);
        JComboBox<String> lang = Gui.field(sv, "jcbLang");
        // Selecting index 3 and pressing OK stores language setting 3, which a fresh Settings then
        // reads back.
        Gui.run(() -> lang.setSelectedIndex(3));
        Gui.run(() -> ((javax.swing.JButton) Gui.field(sv, "jbOK")).doClick());
        // The timeout keeps a hung loop from stalling the suite; if it hangs, the farewell check
        // fails.
        cmd.join(10000);
        assertTrue(outBytes.toString().endsWith("  Bye!\n"));
        assertEquals(3, new Settings().getLang());
    }
}

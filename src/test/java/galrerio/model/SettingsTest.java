/*
 * Checks that Settings writes each value to a file under settings/ in the working directory, and
 * that a new instance reads the values back. Also checks that reset deletes that folder. These
 * tests delete and rewrite the real settings folder that the other tests share through
 * Gui.freshSettings.
 */
package galrerio.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;

public class SettingsTest {

    @Test
    public void savedSettingsAreReadBackWithTheirEncodings() throws Exception {
        // Resetting first makes the next instance start from defaults: update check, last file and
        // line wrap on, font size 14.
        new Settings().reset();
        Settings s = new Settings();
        assertTrue(s.isAutoCheckUpdatesEnabled());
        assertTrue(s.isLastEnabled());
        assertTrue(s.isLineWrapEnabled());
        assertEquals(14, s.getFontSize());
        s.setAutoCheckUpdatesEnabled(false);
        s.setLastEnabled(false);
        s.setLineWrapEnabled(false);
        s.setCaseSensitive(true);
        s.setLittle(true);
        s.setTestingEnabled(true);
        s.setFontSize(20);
        s.setLang(3);
        s.setTheme(2);
        s.setExtendedState(6);
        s.setLastCaretPosition(7);
        s.setLastFile("/tmp/a b.txt");
        s.saveAll();
        // The files do not hold the plain values: false is stored as "1" and size 20 as "6". Any
        // change to this stored form shows up here.
        assertEquals("1", Files.readString(Path.of("settings/autoCheckUpdatesEnabled.ink")));
        assertEquals("6", Files.readString(Path.of("settings/fontSize.ink")));

        // A second instance has to read everything from the files. The last file name has a space,
        // so it checks that such a name survives the round trip.
        Settings r = new Settings();
        assertFalse(r.isAutoCheckUpdatesEnabled());
        assertFalse(r.isLastEnabled());
        assertFalse(r.isLineWrapEnabled());
        assertTrue(r.isCaseSensitive());
        assertTrue(r.isLittle());
        assertTrue(r.isTestingEnabled());
        assertEquals(20, r.getFontSize());
        assertEquals(3, r.getLang());
        assertEquals(2, r.getTheme());
        assertEquals(6, r.getExtendedState());
        assertEquals(7, r.getLastCaretPosition());
        assertEquals("/tmp/a b.txt", r.getLastFile());
    }

    @Test
    public void resetDeletesTheSettingsFolder() {
        // saveAll creates the folder when it is missing.
        new Settings().saveAll();
        assertTrue(new File("settings").isDirectory());
        new Settings().reset();
        assertFalse(new File("settings").exists());
    }
}

/*
 * Collects every literal key passed to getHizk in the main sources and checks that the EN, ES and
 * EU property sets each have a text for it. It also checks how Languages turns a setting number,
 * or the default locale, into a language code. Finally, it checks that getHizk gives each
 * language's own text and falls back to the key itself.
 */
package galrerio.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import galrerio.model.lang.Lang;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.junit.Test;

public class LanguagesTest {

    @Test
    public void eachLanguageHasEveryKeyThatTheCodeAsksFor() throws Exception {
        TreeSet<String> keys = new TreeSet<>();
        // Only keys written as a string literal directly inside the call are collected; a key
        // built at run time is not seen.
        Pattern p = Pattern.compile("getHizk\\(\"([^\"]*)\"\\)");
        // The basedir system property must point at the project root. The try closes the directory
        // stream.
        try (Stream<Path> files = Files.walk(Path.of(System.getProperty("basedir"), "src/main/java"))) {
            // Casting the stream's iterator method to Iterable lets a plain loop use it, so the
            // checked IOException of readString can propagate, which a lambda would not allow.
            for (Path f : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                Matcher m = p.matcher(Files.readString(f));
                while (m.find()) {
                    keys.add(m.group(1));
                }
            }
        }
        // Keeps the test from passing with nothing checked when the scan finds few or no keys.
        assertTrue(keys.size() > 80);
        for (String lang : new String[] {"EN", "ES", "EU"}) {
            Lang texts = new Lang(lang);
            for (String key : keys) {
                assertNotNull(lang + " lacks " + key, texts.getProperty(key));
            }
        }
    }

    @Test
    public void settingsAndLocaleGiveTheLanguage() {
        Languages hizk = new Languages();
        // Settings 1, 2 and 3 name a language directly. The value 0 follows the default locale:
        // Basque gives EU, Spanish gives ES, and any other locale, German here, gives EN.
        assertEquals("EN", hizk.hizkToStr(1));
        assertEquals("ES", hizk.hizkToStr(2));
        assertEquals("EU", hizk.hizkToStr(3));
        Locale locale = Locale.getDefault();
        // The default locale is global to the JVM, so the finally block restores it for the tests
        // that run later.
        try {
            Locale.setDefault(new Locale("eu", "ES"));
            assertEquals("EU", hizk.hizkToStr(0));
            Locale.setDefault(new Locale("es", "ES"));
            assertEquals("ES", hizk.hizkToStr(0));
            Locale.setDefault(Locale.GERMANY);
            assertEquals("EN", hizk.hizkToStr(0));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void eachLanguageHasItsOwnTextsAndAKeyWithNoTextIsItself() {
        Languages hizk = new Languages();
        hizk.setLanguage("ES");
        assertEquals("Guardar", hizk.getHizk("save"));
        hizk.setLanguage("EU");
        assertEquals("Gorde", hizk.getHizk("save"));
        hizk.setLanguage("EN");
        assertEquals("Save", hizk.getHizk("save"));
        // A key with no text comes back unchanged instead of null.
        assertEquals("no_such_key", hizk.getHizk("no_such_key"));
    }
}

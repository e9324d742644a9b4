/*
 * Checks that setting a full file name splits it into the short name and its folder, with the
 * folder keeping its trailing slash, and that an empty name leaves both empty.
 */
package galrerio.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FitxaTest {

    @Test
    public void namesComeFromTheFullFileName() {
        Fitxa f = new Fitxa("", "", "~", new Settings());
        f.setNamesByFN("/home/u/doc.txt");
        assertEquals("doc.txt", f.getFileNameShort());
        assertEquals("/home/u/", f.getCurrentDir());
        f.setNamesByFN("");
        assertEquals("", f.getFileNameShort());
        assertEquals("", f.getCurrentDir());
    }
}

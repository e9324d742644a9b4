/*
 * Checks UndoRedoControl's history of texts with caret positions. Inserting a text equal to the
 * current one adds no state, and both ends return null. An insert after undoing drops the states
 * that redo would have reached. The saved mark stays on the state it was set on.
 */
package galrerio.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class UndoRedoControlTest {

    @Test
    public void theSameTextMakesNoNewState() {
        UndoRedoControl ur = new UndoRedoControl("a", 1);
        // Equals the initial text, so the history keeps a single state.
        ur.insert("a", 1);
        assertTrue(ur.isCurrentFirst());
        ur.insert("ab", 2);
        // The repeated "ab" adds nothing, so one step back already reaches the first state.
        ur.insert("ab", 2);
        assertEquals("a", ur.previousText());
        assertTrue(ur.isCurrentFirst());
    }

    @Test
    public void theEndsOfTheHistoryGiveNull() {
        UndoRedoControl ur = new UndoRedoControl("", 0);
        assertNull(ur.previousText());
        assertNull(ur.nextText());
        ur.insert("x", 1);
        assertTrue(ur.isCurrentLast());
        assertEquals("", ur.previousText());
        // Each step also restores the caret stored with that state.
        assertEquals(0, ur.getCurrentCaretPosition());
        assertEquals("x", ur.nextText());
        assertEquals(1, ur.getCurrentCaretPosition());
        assertNull(ur.nextText());
        ur.insert("xy", 2);
        ur.previousText();
        ur.previousText();
        // After two undos the current state is "". Inserting "z" drops "x" and "xy", so "z" is
        // last and there is nothing to redo.
        ur.insert("z", 1);
        assertTrue(ur.isCurrentLast());
        assertNull(ur.nextText());
    }

    @Test
    public void theSavedMarkStaysWithItsState() {
        UndoRedoControl ur = new UndoRedoControl("", 0);
        ur.insert("x", 1);
        assertFalse(ur.isCurrentSaved());
        ur.setCurrentSaved();
        ur.previousText();
        // Leaving the marked state clears isCurrentSaved; redoing back onto it sets it again.
        assertFalse(ur.isCurrentSaved());
        ur.nextText();
        assertTrue(ur.isCurrentSaved());
        ur.insert("xy", 2);
        ur.setCurrentSaved();
        ur.previousText();
        ur.previousText();
        ur.insert("y", 1);
        ur.insert("yz", 2);
        // The marked "xy" was dropped by the inserts after the undos, so no state in the history
        // is marked saved.
        assertFalse(ur.isCurrentSaved());
    }
}

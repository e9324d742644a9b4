/*
 * Checks TextFindControl's match list: matches may overlap, the walk starts at the first match,
 * the ends are reported by hasPrev and hasNext, and an empty search or a text with no match gives
 * an empty list.
 */
package galrerio.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TextFindControlTest {

    @Test
    public void everyMatchIsFoundAndWalkedToItsEnds() {
        // "aa" in "aaa b aa" matches at 0, then at 1 overlapping the first, then at 6; each end is
        // start plus 2.
        TextFindControl tf = new TextFindControl("aaa b aa", "aa");
        assertFalse(tf.hasPrev());
        assertEquals(0, tf.getCurrentStart());
        assertEquals(2, tf.getCurrentEnd());
        tf.next();
        assertEquals(1, tf.getCurrentStart());
        tf.next();
        assertEquals(6, tf.getCurrentStart());
        assertFalse(tf.hasNext());
        tf.prev();
        assertTrue(tf.hasNext());
        assertTrue(tf.hasPrev());
    }

    @Test
    public void anEmptySearchOrNoMatchFindsNothing() {
        // An empty search gives no matches instead of one at every position.
        assertTrue(new TextFindControl("abc", "").isEmpty());
        TextFindControl tf = new TextFindControl("abc", "x");
        assertTrue(tf.isEmpty());
        assertFalse(tf.hasNext());
    }
}

package galrerio.model;

import java.util.HashMap;

/**
 * Undo/redo functionality for the program. A UndoRedoControl object should
 * exist for each open file, even if it is not the selected tab. Undo and redo
 * buttons should be dynamically enabled/disabled based on the values returned
 * by the functions of this class.
 *
 */
public class UndoRedoControl {
    
    /**
     * Undo/Redo Control
     *
     * iUR[0] IndexUndoRedo guarda el índice del historial de texto de la fitxa
     * iUR[1] IndexSaved guarda el índice del historial de texto guardado a disco
     * iUR[2] IndexLastUndoRedo guarda el índice del historial del último texto
     */
    private final HashMap<Integer, String> hmUR;
    /**
     * Caret positions use the same index as the text history.
     */
    private final HashMap<Integer, Integer> hmCaretPos;
    /**
     * iUR[0] is the current state, iUR[1] the saved state (-1 when gone), iUR[2] the last
     * reachable state.
     */
    private final int[] iUR = new int[3];

    /**
     * Creates the text state buffer for the current file.
     * 
     * @param s The content of the text buffer.
     * @param caretPos Current position of the caret.
     */
    public UndoRedoControl(String s, int caretPos) {
        // The initial text is state 0 and counts as saved.
        iUR[0] = 0;
        iUR[1] = 0;
        iUR[2] = 0;
        hmUR = new HashMap<>();
        hmUR.put(iUR[0], s);
        hmCaretPos = new HashMap<>();
        hmCaretPos.put(iUR[0], caretPos);
    }
    
    /**
     * Insert the current text state of the text in the undo/redo history.
     * 
     * @param text New text state of the file.
     * @param caretPos Current position of the caret.
     */
    public void insert(String text, int caretPos) {
        // Text equal to the current state adds no entry.
        if (!text.equals(hmUR.get(iUR[0]))) {
            // Guardar historial de texto en hmUR (y en hmCaretPos)
            iUR[0]++;
            // El texto guardado a disco ya no está en el historial
            if (iUR[1] >= iUR[0]) {
                iUR[1] = -1;
            }
            // Inserting after an undo makes this the new last state, so later redo states are
            // discarded. Example: states 0..3, undo to 1, insert writes 2 and state 3 becomes
            // unreachable.
            iUR[2] = iUR[0];
            hmUR.put(iUR[0], text);
            hmCaretPos.put(iUR[0], caretPos);
        }
    }
    
    /**
     * Move to the next element in the undo/redo history.
     * 
     * @return The next element of the undo/redo history; null if the current
     * element is the last element of the history.
     */
    public String nextText() {
        // At the last state this returns null and the index does not move.
        if (iUR[0] == iUR[2]) {
            return null;
        }
        iUR[0]++;
        return hmUR.get(iUR[0]);
    }
    
    /**
     * Move to the previous element in the undo/redo history.
     * 
     * @return The previous element of the undo/redo history; null if the
     * current element is the first element of the history.
     */
    public String previousText() {
        if (iUR[0] == 0) {
            return null;
        }
        iUR[0]--;
        return hmUR.get(iUR[0]);
    }
    
    /**
     * Last stored position of caret.
     * 
     * @return Stored position of caret linked to the current state of the text.
     */
    public int getCurrentCaretPosition() {
        return hmCaretPos.get(iUR[0]);
    }
    
    /**
     * Mark the current text state as saved to file.
     */
    public void setCurrentSaved() {
        iUR[1] = iUR[0];
    }
    
    /**
     * @return True if the current text state has been saved to disk.
     */
    public boolean isCurrentSaved() {
        return iUR[0] == iUR[1];
    }
    
    /**
     * @return True if the current text state is the first state of the history.
     */
    public boolean isCurrentFirst() {
        return iUR[0] == 0;
    }
    
    /**
     * @return True if the current text state is the last state of the history.
     */
    public boolean isCurrentLast() {
        return iUR[0] == iUR[2];
    }
    
}

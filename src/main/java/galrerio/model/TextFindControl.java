package galrerio.model;

import java.util.HashMap;

/**
 * Store the program state when looking for text.
 *
 */
public class TextFindControl {
    
    /**
     * Key is the match's ordinal from 0; value is its start offset in the text.
     */
    private final HashMap<Integer, Integer> indices;
    private final String match;
    /**
     * i[0] is the selected match and i[1] the index of the last one, -1 when there are none.
     */
    private final int[] i = new int[2];

    /**
     * Creates the object and store all the positions where the match was
     * found.
     * 
     * @param text Text in the text area;
     * @param match String to be found in the text.
     */
    public TextFindControl(String text, String match) {
        this.match = match;
        
        // Current element selected
        i[0] = 0;
        indices = new HashMap<>();
        int k = 0;
        // Find all instances of the 'match' text inside 'text'
        if (!match.equals("")) {
            int j = -1;
            // Each search starts one past the previous start, so overlapping matches count: "aa"
            // in "aaa" is found at 0 and 1.
            while ((j = text.indexOf(match, j + 1)) != -1) {
                indices.put(k, j);
                k++;
            }
        }
        
        // Index of the last match found
        i[1] = k - 1;
    }
    
    /**
     * @return True if no matches were found; false otherwise.
     */
    public boolean isEmpty() {
        return indices.isEmpty();
    }
    
    /**
     * @return Starting position of the selected match.
     */
    public int getCurrentStart() {
        // Requires at least one match; otherwise get returns null and unboxing throws.
        return indices.get(i[0]);
    }
    
    /**
     * @return Ending position of the selected match.
     */
    public int getCurrentEnd() {
        return indices.get(i[0]) + match.length();
    }
    
    /**
     * @return True if there are more matches; false otherwise.
     */
    public boolean hasNext() {
        return i[0] < i[1];
    }
    
    /**
     * @return True if there are previous matches; false otherwise.
     */
    public boolean hasPrev() {
        return i[0] > 0;
    }
    
    /**
     * Move to next match.
     */
    public void next() {
        // No bounds check; callers test hasNext or hasPrev first.
        i[0]++;
    }
    
    /**
     * Move to previous match.
     */
    public void prev() {
        i[0]--;
    }
    
}

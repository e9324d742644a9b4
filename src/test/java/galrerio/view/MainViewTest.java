/*
 * Starts the editor through GalreRio2.main with a temporary folder as first argument, then drives
 * the shown MainView as a user would. Key events go straight to the text area's listeners, buttons
 * are clicked, file choosers and option panes are answered, and right-click menus and a drop are
 * faked. Private fields are read through reflection, so their names are part of these tests. An
 * action that may open a modal dialog is posted with invokeLater and followed by an empty Gui.run.
 * The dialog's nested event loop still runs that no-op, so the test thread returns and can answer
 * the dialog.
 */
package galrerio.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import galrerio.GalreRio2;
import galrerio.Gui;
import galrerio.model.Fitxa;
import galrerio.model.Settings;

import java.awt.Component;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The editor window's jobs, started through GalreRio2.main as the launcher
 * starts it.
 */
public class MainViewTest {

    /**
     * The test folder, its a.txt, and the window found by the latest start.
     */
    private Path dir;
    private Path a;
    private MainView view;

    @Before
    public void files() throws Exception {
        dir = Files.createTempDirectory("edit");
        // a.txt holds 17 characters: 10, a newline, then 6.
        a = Files.writeString(dir.resolve("a.txt"), "first line\nsecond");
        // Fresh settings: no update check and no last file, so a start with no file opens an
        // untitled tab.
        Gui.freshSettings();
    }

    @After
    public void close() {
        Gui.disposeAll();
    }

    private void start(String... options) {
        // The folder comes first; a relative file name such as "a.txt" after it is opened from
        // that folder.
        String[] args = new String[options.length + 1];
        args[0] = dir.toString();
        System.arraycopy(options, 0, args, 1, options.length);
        GalreRio2.main(args);
        // main returns before the window is necessarily shown, so it is polled for.
        view = Gui.showing(MainView.class);
    }

    private JTabbedPane tabs() {
        return Gui.field(view, "jpCentral");
    }

    private JTextArea text() {
        // fitxaDB holds the documents by key and fitxa holds the key the view is currently on, so
        // this follows the view's current document.
        Map<Integer, Fitxa> db = Gui.field(view, "fitxaDB");
        return db.get((Integer) Gui.field(view, "fitxa")).textArea;
    }

    private String title() {
        return tabs().getTitleAt(tabs().getSelectedIndex());
    }

    /** The user types until the text is s. */
    private void type(String s) {
        Gui.run(() -> {
            // setText alone is not treated as typing; the key release sent to the view's listeners
            // makes it react, and each call becomes one undo step.
            text().setText(s);
            for (KeyListener l : text().getKeyListeners()) {
                l.keyReleased(new KeyEvent(text(), KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_A, 'a'));
            }
        });
    }

    /** Ctrl (and the modifiers) with the key, in the text; a dialog it opens is left open. */
    private void ctrl(int key, int modifiers) {
        SwingUtilities.invokeLater(() -> {
            for (KeyListener l : text().getKeyListeners()) {
                l.keyPressed(new KeyEvent(text(), KeyEvent.KEY_PRESSED, 0,
                        InputEvent.CTRL_DOWN_MASK | modifiers, key, KeyEvent.CHAR_UNDEFINED));
            }
        });
        // Waits until the posted key press has been handled, or until a dialog it opened is
        // running its own event loop.
        Gui.run(() -> { });
    }

    private void click(String button) {
        // Same posting and waiting as ctrl, for a button found by its field name.
        SwingUtilities.invokeLater(() -> ((AbstractButton) Gui.field(view, button)).doClick());
        Gui.run(() -> { });
    }

    private void choose(Path file) {
        JFileChooser chooser = Gui.showing(JFileChooser.class);
        Gui.run(() -> {
            chooser.setSelectedFile(file.toFile());
            // Approving with a selected file ends the chooser as if the user had picked it. The
            // following empty run lets the job waiting on the chooser finish.
            chooser.approveSelection();
        });
        Gui.run(() -> { });
    }

    /** Right-clicks the component and clicks the item of its menu with that text. */
    private void menu(Component c, String item) {
        Gui.run(() -> {
            for (MouseListener l : c.getMouseListeners()) {
                // A release of button 3 with popupTrigger true, at (5,5), which is how the view is
                // asked for its context menu.
                l.mouseReleased(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, 0, 0, 5, 5, 1, true, MouseEvent.BUTTON3));
            }
        });
        JPopupMenu popup = Gui.showing(JPopupMenu.class);
        SwingUtilities.invokeLater(() -> {
            // The popup is hidden before the click. Items are matched by their shown text, so
            // these names depend on the language in use.
            popup.setVisible(false);
            for (Component i : popup.getComponents()) {
                if (i instanceof AbstractButton && item.equals(((AbstractButton) i).getText())) {
                    ((AbstractButton) i).doClick();
                }
            }
        });
        Gui.run(() -> { });
    }

    @Test
    public void startInAFolderGivesAnUntitledDocumentOrTheLastFileAtItsCaret() {
        start();
        // The default title of a new tab.
        assertEquals("Untitled", title());
        Gui.disposeAll();
        Settings s = new Settings();
        // With last-file enabled and a stored file, a start with no file reopens it at the stored
        // caret.
        s.setLastEnabled(true);
        s.setLastFile(a.toString());
        s.setLastCaretPosition(6);
        s.saveAll();
        start();
        assertEquals("a.txt", title());
        assertEquals("first line\nsecond", text().getText());
        assertEquals(6, text().getCaretPosition());
        Gui.disposeAll();
        // A stored caret past the end is limited to the text length, 17.
        s.setLastCaretPosition(99);
        s.saveAll();
        start();
        assertEquals("a.txt", title());
        assertEquals(17, text().getCaretPosition());
    }

    @Test
    public void startWithAFileOpensItInTheFirstTab() {
        start("a.txt");
        assertEquals("a.txt", title());
        assertEquals("first line\nsecond", text().getText());
        assertTrue(text().isEditable());
    }

    @Test
    public void readOnlyTextCantBeEdited() {
        // With --read-only the file is shown but the text area does not accept edits.
        start("--read-only", a.toString());
        assertEquals("first line\nsecond", text().getText());
        assertFalse(text().isEditable());
    }

    @Test
    public void newDocumentOpensInANewTab() {
        start("a.txt");
        // Ctrl+N and the New button each add a tab and select it: 1, then 2, then 3 tabs, with
        // index 2 selected.
        ctrl(KeyEvent.VK_N, 0);
        assertEquals(2, tabs().getTabCount());
        assertEquals("Untitled", title());
        click("jbBerria");
        assertEquals(3, tabs().getTabCount());
        assertEquals(2, tabs().getSelectedIndex());
    }

    @Test
    public void openAFileThroughTheChooser() {
        start();
        click("jbIreki");
        choose(a);
        // Opening adds a tab next to the untitled one instead of replacing it.
        assertEquals(2, tabs().getTabCount());
        assertEquals("a.txt", title());
        assertEquals("first line\nsecond", text().getText());
    }

    @Test
    public void saveAsksForAPathWhenUntitled() throws Exception {
        start();
        type("hello");
        // " [*]" marks a tab with unsaved changes.
        assertEquals("Untitled [*]", title());
        ctrl(KeyEvent.VK_S, 0);
        // Saving an untitled tab asks for a path, writes the text and drops the mark.
        choose(dir.resolve("new.txt"));
        assertEquals("hello", Files.readString(dir.resolve("new.txt")));
        assertEquals("new.txt", title());
        click("jbDesegin");
        type("help");
        // A change after saving marks the tab again.
        assertEquals("new.txt [*]", title());
    }

    @Test
    public void aSaveThatFailsIsAnErrorAndClosingKeepsTheWindow() throws Exception {
        start();
        type("hello");
        ctrl(KeyEvent.VK_S, 0);
        // A folder chosen as the save target makes the write fail. The tab still takes the chosen
        // name but keeps its mark.
        choose(Files.createDirectory(dir.resolve("sub")));
        assertEquals("The file could not be saved.", Gui.answer(JOptionPane.OK_OPTION));
        Gui.run(() -> { });
        assertEquals("sub [*]", title());
        // Closing with unsaved text asks first. Yes retries the save, which fails again, and the
        // window stays open.
        SwingUtilities.invokeLater(() -> view.dispatchEvent(new WindowEvent(view, WindowEvent.WINDOW_CLOSING)));
        Gui.answer(JOptionPane.YES_OPTION);
        assertEquals("The file could not be saved.", Gui.answer(JOptionPane.OK_OPTION));
        Gui.run(() -> { });
        assertTrue(view.isShowing());
    }

    @Test
    public void saveAsWritesAnotherFileAndTheTabMenuSaves() throws Exception {
        start("a.txt");
        type("changed");
        click("jbGordeHonela");
        choose(dir.resolve("other.txt"));
        // Save as writes the new file, leaves a.txt untouched and renames the tab.
        assertEquals("changed", Files.readString(dir.resolve("other.txt")));
        assertEquals("first line\nsecond", Files.readString(a));
        assertEquals("other.txt", title());
        type("again");
        // The tab bar's menu saves to the tab's current file without asking, while "Save as" asks
        // for another path.
        menu(tabs(), "Save");
        assertEquals("again", Files.readString(dir.resolve("other.txt")));
        menu(tabs(), "Save as");
        choose(dir.resolve("third.txt"));
        assertEquals("again", Files.readString(dir.resolve("third.txt")));
    }

    @Test
    public void undoAndRedoWalkTheHistory() {
        start();
        type("a");
        type("ab");
        // Ctrl+Z, the undo button, Ctrl+Y, the redo button and the text menu's Undo all walk one
        // history. Undo is disabled once the first state is reached.
        ctrl(KeyEvent.VK_Z, 0);
        assertEquals("a", text().getText());
        click("jbDesegin");
        assertEquals("", text().getText());
        assertFalse(((AbstractButton) Gui.field(view, "jbDesegin")).isEnabled());
        ctrl(KeyEvent.VK_Y, 0);
        assertEquals("a", text().getText());
        click("jbBerregin");
        assertEquals("ab", text().getText());
        menu(text(), "Undo");
        assertEquals("a", text().getText());
    }

    @Test
    public void findBarWalksTheMatches() {
        start();
        // Ignoring case, "foo" matches at 0, 4 and 8.
        type("Foo foo FOO");
        ctrl(KeyEvent.VK_F, 0);
        JTextField find = Gui.field(view, "jtfFind");
        assertTrue(find.isShowing());
        Gui.run(() -> find.setText("foo"));
        click("jbFind");
        assertEquals(0, text().getSelectionStart());
        click("jbNext");
        click("jbNext");
        assertEquals(8, text().getSelectionStart());
        // At the last match Next is disabled.
        assertFalse(((AbstractButton) Gui.field(view, "jbNext")).isEnabled());
        click("jbPrev");
        assertEquals(4, text().getSelectionStart());
        click("jtbCaseSensitive");
        // With case sensitivity on, only "foo" at 4 matches; it is the only match, so Next is off.
        click("jbFind");
        assertEquals(4, text().getSelectionStart());
        assertFalse(((AbstractButton) Gui.field(view, "jbNext")).isEnabled());
        Gui.run(() -> find.setText("bar"));
        click("jbFind");
        // A search with no match shows a message pane instead of selecting.
        assertEquals("No matches found", Gui.answer(JOptionPane.OK_OPTION));
    }

    @Test
    public void statusBarCountsRowColumnCharactersAndWords() {
        start();
        type("one two\nthree");
        // 13 is the end of "one two\nthree" (7 + 1 + 5). That gives row 2, column 6 (five
        // characters before the caret in that row, plus one), 13 characters and 3 words.
        Gui.run(() -> text().setCaretPosition(13));
        String[] labels = {"jlNumRow", "jlNumCol", "jlNumChr", "jlNumWords"};
        String[] expected = {"2", "6", "13", "3"};
        for (int i = 0; i < labels.length; i++) {
            assertEquals(labels[i], expected[i], ((javax.swing.JLabel) Gui.field(view, labels[i])).getText());
        }
    }

    @Test
    public void textMenuSelectsAllAndTogglesLineWrap() {
        start("a.txt");
        boolean wrap = text().getLineWrap();
        // Line wrap flips the current setting, and Select all selects the whole text.
        menu(text(), "Line wrap");
        assertEquals(!wrap, text().getLineWrap());
        menu(text(), "Select all");
        assertEquals("first line\nsecond", text().getSelectedText());
    }

    @Test
    public void aDroppedFileOpensInThatTab() throws Exception {
        start();
        type("mine");
        Path b = Files.writeString(dir.resolve("b.txt"), "dropped");
        // Dropping onto a tab with unsaved text asks whether to save. Yes opens a chooser, and
        // cancelling it keeps the old text. No replaces the text in the same tab, so the tab count
        // stays at 1.
        drop(b);
        Gui.answer(JOptionPane.YES_OPTION);
        JFileChooser chooser = Gui.showing(JFileChooser.class);
        Gui.run(() -> chooser.cancelSelection());
        Gui.run(() -> { });
        assertEquals("mine", text().getText());
        drop(b);
        Gui.answer(JOptionPane.NO_OPTION);
        Gui.run(() -> { });
        assertEquals(1, tabs().getTabCount());
        assertEquals("b.txt", title());
        assertEquals("dropped", text().getText());
    }

    /** Drops the file onto the text; a dialog it opens is left open. */
    private void drop(Path b) {
        // A drop event whose transferable offers only the file-list flavor, holding the one file.
        // It is posted with invokeLater so that the save question it raises does not block.
        SwingUtilities.invokeLater(() -> text().getDropTarget().drop(new DropTargetDropEvent(
                text().getDropTarget().getDropTargetContext(), new Point(5, 5),
                DnDConstants.ACTION_COPY, DnDConstants.ACTION_COPY) {
            @Override
            public Transferable getTransferable() {
                return new Transferable() {
                    public DataFlavor[] getTransferDataFlavors() {
                        return new DataFlavor[] {DataFlavor.javaFileListFlavor};
                    }
                    public boolean isDataFlavorSupported(DataFlavor f) {
                        return DataFlavor.javaFileListFlavor.equals(f);
                    }
                    public Object getTransferData(DataFlavor f) {
                        return List.of(b.toFile());
                    }
                };
            }
        }));
        Gui.run(() -> { });
    }

    @Test
    public void printingAnEmptyTextIsAnError() {
        start();
        // Ctrl+P on empty text shows an error instead of a print dialog.
        ctrl(KeyEvent.VK_P, 0);
        assertEquals("The document is empty: there is nothing to print.", Gui.answer(JOptionPane.OK_OPTION));
    }

    @Test
    public void settingsWindowOkSavesAndAppliesCancelDoesNot() {
        start();
        click("jbAukerak");
        SettingsView sv = Gui.showing(SettingsView.class);
        // Index 2 stores language setting 2, which Languages maps to ES.
        Gui.run(() -> ((JComboBox<?>) Gui.field(sv, "jcbLang")).setSelectedIndex(2));
        Gui.run(() -> ((AbstractButton) Gui.field(sv, "jbOK")).doClick());
        assertEquals(2, new Settings().getLang());
        Gui.run(() -> {
            // The window only shows the new language after it gains focus, so the focus event is
            // sent to its listeners.
            for (WindowFocusListener l : view.getWindowFocusListeners()) {
                l.windowGainedFocus(new WindowEvent(view, WindowEvent.WINDOW_GAINED_FOCUS));
            }
        });
        assertEquals("Nuevo", ((AbstractButton) Gui.field(view, "jbBerria")).getText());
        assertEquals("Sin t\u00edtulo", title());

        click("jbAukerak");
        SettingsView again = Gui.showing(SettingsView.class);
        Gui.run(() -> ((JComboBox<?>) Gui.field(again, "jcbLang")).setSelectedIndex(3));
        // Cancel closes the window without storing the new choice.
        Gui.run(() -> ((AbstractButton) Gui.field(again, "jbCancell")).doClick());
        assertEquals(2, new Settings().getLang());
    }

    @Test
    public void closingSavesEachTabsOwnText() throws Exception {
        Path b = Files.writeString(dir.resolve("b.txt"), "b");
        start("a.txt");
        // Each tab gets its own edit. On close, the first answer saves a.txt with its tab's text,
        // and the cancel leaves b.txt unchanged and the window open.
        type("tab one");
        click("jbIreki");
        choose(b);
        type("tab two");
        SwingUtilities.invokeLater(() -> view.dispatchEvent(new WindowEvent(view, WindowEvent.WINDOW_CLOSING)));
        Gui.answer(JOptionPane.YES_OPTION);
        Gui.answer(JOptionPane.CANCEL_OPTION);
        Gui.run(() -> { });
        assertEquals("tab one", Files.readString(a));
        assertEquals("b", Files.readString(b));
        assertTrue(view.isShowing());
    }
}

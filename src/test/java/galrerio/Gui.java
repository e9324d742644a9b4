package galrerio;

import galrerio.model.Settings;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.lang.reflect.Field;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Test helpers: fresh settings, work on the event thread, and the windows
 * that a job opens, found and answered.
 */
public class Gui {

    /** Settings deleted, then stored with no update check and no last file. */
    public static Settings freshSettings() {
        // Deleting first makes every later setting start from its default, whatever an earlier
        // test stored.
        new Settings().reset();
        Settings settings = new Settings();
        // With these off, a start makes no update check and opens no last file; tests that want
        // the last file turn it back on.
        settings.setAutoCheckUpdatesEnabled(false);
        settings.setLastEnabled(false);
        settings.saveAll();
        return settings;
    }

    /**
     * Runs r on the event thread and waits for it. A failure inside r, or an interrupt, becomes an
     * AssertionError so the test fails at the call.
     */
    public static void run(Runnable r) {
        try {
            SwingUtilities.invokeAndWait(r);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The first component of that type in a showing window, waited for. */
    public static <T extends Component> T showing(Class<T> type) {
        // Up to 100 tries, 100 ms apart, which is about ten seconds before giving up.
        for (int i = 0; i < 100; i++) {
            for (Window w : Window.getWindows()) {
                // Windows that exist but are hidden or disposed are skipped.
                T found = w.isShowing() ? find(w, type) : null;
                if (found != null) {
                    return found;
                }
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("nothing showing of " + type.getSimpleName());
    }

    /** The first component of that type in c, c itself included. */
    public static <T extends Component> T find(Component c, Class<T> type) {
        // Depth first: a parent matches before its children, and earlier children before later
        // ones.
        if (type.isInstance(c)) {
            return type.cast(c);
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                T found = find(child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Answers the showing option pane with the value and gives its message. */
    public static String answer(int value) {
        JOptionPane pane = showing(JOptionPane.class);
        // Setting the value on the event thread is what closes the pane and returns the answer to
        // the code that showed it.
        run(() -> pane.setValue(value));
        return String.valueOf(pane.getMessage());
    }

    /** A private field of the object. */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object o, String name) {
        try {
            // getDeclaredField sees only fields declared by the object's own class, not inherited
            // ones.
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Closes every window that the test left open. */
    public static void disposeAll() {
        run(() -> {
            for (Window w : Window.getWindows()) {
                w.dispose();
            }
        });
    }
}

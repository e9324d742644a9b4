package galrerio.model;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.NoSuchElementException;
import java.util.Scanner;

/**
 * Storing and readind of program settings. It is stored in files called: 
 *      settings/name[.ink]
 * Every file has a name and the value is stored, as a String, in the first 
 * line. Numbers are used for options that can be on/off.
 *
 */
public final class Settings {
    
    /**
     * The changed flag is kept in memory only.
     */
    private boolean changed = false;
    
    private boolean autoCheckUpdatesEnabled;
    private boolean caseSensitive;
    private boolean lastEnabled;
    private boolean little;
    private boolean readOnly;
    private boolean testingEnabled;
    private boolean lineWrapEnabled;
    private int extendedState;
    private int fontSize;
    private int lang;
    private int lastCaretPosition;
    private int theme;
    private String lastFile;

    /**
     * Build the settings class and read the stored settings.
     */
    public Settings() {
        readSettings();
    }
    
    /**
     * Read all the stored settings to memory.
     */
    public void readSettings() {
        // Three flags are stored inverted (0 means on): autoCheckUpdatesEnabled, lastEnabled and
        // lineWrapEnabled. A missing file reads as 0, so these default to on and the rest to off.
        // saveAll must use the same mapping.
        autoCheckUpdatesEnabled = readIntSetting(
                "autoCheckUpdatesEnabled") == 0;
        caseSensitive = readIntSetting("caseSensitive") == 1;
        lastEnabled = readIntSetting("lastEnabled") == 0;
        little = readIntSetting("little") == 1;
        // Read-only is never read from disk; every read resets it to false.
        readOnly = false;
        testingEnabled = readIntSetting("testingEnabled") == 1;
        lineWrapEnabled = readIntSetting("lineWrapEnabled") == 0;
        extendedState = readIntSetting("extendedState");
        // Font size is stored as an offset from 14: stored 0 gives 14, stored 4 gives 18. saveAll
        // subtracts 14 again.
        fontSize = readIntSetting("fontSize") + 14;
        lang = readIntSetting("lang");
        lastCaretPosition = readIntSetting("lastCaretPosition");
        theme = readIntSetting("theme");
        lastFile = readStringSetting("lastFile");
    }
    
    public boolean isChanged() {
        return changed;
    }
    
    public boolean isAutoCheckUpdatesEnabled() {
        return autoCheckUpdatesEnabled;
    }
    
    public boolean isCaseSensitive() {
        return caseSensitive;
    }
    
    public boolean isLastEnabled() {
        return lastEnabled;
    }
    
    public boolean isLittle() {
        return little;
    }
    
    public boolean isReadOnly() {
        return readOnly;
    }
    
    public boolean isTestingEnabled() {
        return testingEnabled;
    }
    
    public boolean isLineWrapEnabled() {
        return lineWrapEnabled;
    }
    
    public int getExtendedState() {
        return extendedState;
    }
    
    public int getFontSize() {
        return fontSize;
    }
    
    public int getLang() {
        return lang;
    }
    
    public int getLastCaretPosition() {
        return lastCaretPosition;
    }
    
    public int getTheme() {
        return theme;
    }
    
    public String getLastFile() {
        return lastFile;
    }
    
    public void setChanged(boolean changed) {
        this.changed = changed;
    }
    
    public void setAutoCheckUpdatesEnabled(boolean autoCheckUpdatesEnabled) {
        this.autoCheckUpdatesEnabled = autoCheckUpdatesEnabled;
    }
    
    public void setCaseSensitive(boolean caseSensitive) {
        this.caseSensitive = caseSensitive;
    }
    
    public void setLastEnabled(boolean lastEnabled) {
        this.lastEnabled = lastEnabled;
    }
    
    public void setLittle(boolean little) {
        this.little = little;
    }
    
    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }
    
    public void setTestingEnabled(boolean testingEnabled) {
        this.testingEnabled = testingEnabled;
    }
    
    public void setLineWrapEnabled(boolean lineWrapEnabled) {
        this.lineWrapEnabled = lineWrapEnabled;
    }
    
    public void setExtendedState(int extendedState) {
        this.extendedState = extendedState;
    }
    
    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }
    
    public void setLang(int lang) {
        this.lang = lang;
    }
    
    public void setLastCaretPosition(int lastCaretPosition) {
        this.lastCaretPosition = lastCaretPosition;
    }
    
    public void setTheme(int theme) {
        this.theme = theme;
    }
    
    public void setLastFile(String lastFile) {
        this.lastFile = lastFile;
    }
    
    /**
     * Store all settings to file.
     */
    public void saveAll() {
        // Each conversion here mirrors readSettings; change both together.
        saveIntSetting("autoCheckUpdatesEnabled", autoCheckUpdatesEnabled?
                0: 1);
        saveIntSetting("caseSensitive", caseSensitive? 1: 0);
        saveIntSetting("lastEnabled", lastEnabled? 0: 1);
        saveIntSetting("little", little? 1: 0);
        saveIntSetting("testingEnabled", testingEnabled? 1: 0);
        saveIntSetting("lineWrapEnabled", lineWrapEnabled? 0: 1);
        saveIntSetting("extendedState", extendedState);
        saveIntSetting("fontSize", fontSize - 14);
        saveIntSetting("lang", lang);
        saveIntSetting("lastCaretPosition", lastCaretPosition);
        saveIntSetting("theme", theme);
        saveStringSetting("lastFile", lastFile);
    }
    
    /**
     * Delete all settings.
     */
    public void reset() {
        // sDirectorio indica el directorio
        // de los ajustes de la aplicación
        String sDirectorio = "settings";
        File f = new File(sDirectorio);
        // Deletes the whole settings directory. Values in memory stay until readSettings runs,
        // which recreates the files with defaults.
        rmdir(f);
    }

    // Esta función borra todos los archivos del folder 'folder' y el propio folder
    private void rmdir(File folder) {
        // Does nothing if the path is not a directory.
        if (folder.isDirectory()) {
            File[] list = folder.listFiles();
            if (list != null) {
                for (File tmpF : list) {
                    if (tmpF.isDirectory()) {
                        rmdir(tmpF);
                    }
                    // Failure to delete a single entry is ignored; only failure on the folder
                    // itself is reported.
                    tmpF.delete();
                }
            }
            if (!folder.delete()) {
                System.err.println("can't delete folder: " + folder);
            }
        }
    }
    
    /**
     * Save the value of a numeric setting.
     * 
     * @param sname Name of the setting.
     * @param i Value of the setting.
     */
    private void saveIntSetting(String sname, int i) {
        // sname es el apodo del parámetro
        // i es el valor del parámetro

        String fname = "settings/" + sname + ".ink";
        // If the file can't be opened, for example when the settings directory is gone after
        // reset, the value is not written.
        try (PrintWriter outFileStream = new PrintWriter(new FileOutputStream(
                fname))) {
            // Written without a newline; the readers take only the first line.
            outFileStream.print("" + i);
        } catch (IOException ioe) { }
    }

    /**
     * Save the value of a string setting.
     * 
     * @param sname Name of the setting.
     * @param s Value of the setting.
     */
    private void saveStringSetting(String sname, String s) {
        // sname es el apodo del parámetro
        // s es el valor del parámetro

        String fname = "settings/" + sname + ".ink";
        try (PrintWriter outFileStream = new PrintWriter(new FileOutputStream(
                fname))) {
            // A null value is written as the text "null" and read back as that text.
            outFileStream.print(s);
        } catch (IOException ioe) { }
    }

    /**
     * Read the value of an integer setting.
     * 
     * @param setting Name of the setting.
     * @return Value of the setting.
     */
    private int readIntSetting(String setting) {
        // A missing file yields 0 and is created holding "0".
        int parameter = 0; // Only used if file didn't exist
        String filename = "settings/" + setting + ".ink";
        try {
            Scanner inFileStream = new Scanner(new File(filename));

            // Only IOException is caught, so an empty or non-numeric file throws out of this
            // method, and so out of the constructor.
            parameter = Integer.parseInt(inFileStream.nextLine());
        } catch (IOException e) {
            createSettingFile(filename, "0");
        }

        return parameter; // now it's been read
    }

    /**
     * Read the value of a string setting.
     * 
     * @param setting Name of the setting.
     * @return Value of the setting.
     */
    private String readStringSetting(String setting) {
        // A missing or empty file yields "".
        String parameter = ""; // Only used if file didn't exist or is empty
        String filename = "settings/" + setting + ".ink";

        try {
            Scanner inFileStream = new Scanner(new File(filename));
            parameter = inFileStream.nextLine();
        } catch (IOException e1) {
            createSettingFile(filename, "");
        } catch (NoSuchElementException e) { }

        return parameter; // now it's been read
    }

    /**
     * Create the file for storing settings
     * 
     * @param filename Name of the setting
     * @param defaultValue Default value for the setting.
     */
    private void createSettingFile(String filename, String defaultValue) {
        // Si el archivo no existía, se crea con valor por defecto
        new File("settings").mkdirs();
        try (PrintWriter writer = new PrintWriter(filename)) {
            writer.print(defaultValue);
        } catch (IOException ex) { }
    }
    
}

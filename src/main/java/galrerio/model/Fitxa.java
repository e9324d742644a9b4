package galrerio.model;

import java.awt.Font;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Models the files that are open in the program.
 *
 */
public class Fitxa {
    
    private String fileName;
    private String fileNameShort;
    private String currentDir;
    private final Settings settings;
    // GUI
    public JTextArea textArea;
    public JScrollPane jScrollPane1 = new JScrollPane();
    // Controls
    public UndoRedoControl ur;

    /**
     * Builds an open file; when a new file is opened, a new Fitxa
     * object should be constructed.
     * 
     * @param sFileName
     * @param sFileNameShort
     * @param sCurrentDir
     * @param settings
     */
    public Fitxa(String sFileName, String sFileNameShort, String sCurrentDir, Settings settings) {
        fileName = sFileName;
        fileNameShort = sFileNameShort;
        currentDir = sCurrentDir;
        this.settings = settings;
        
        // initComponents reads settings, so the field must be assigned first.
        initComponents();
    }
    
    /**
     * Start the components of the window.
     */
    private void initComponents() {
        // Definir el textArea
        textArea = new JTextArea();
        textArea.setColumns(20);
        // Settings already adds the stored offset to 14, so this is the real point size.
        textArea.setFont(new Font(Font.MONOSPACED, Font.PLAIN, settings.getFontSize()));
        textArea.setLineWrap(settings.isLineWrapEnabled());
        textArea.setRows(5);
        // Word-boundary wrapping follows the same line-wrap setting.
        textArea.setWrapStyleWord(settings.isLineWrapEnabled());
    }
    
    /**
     * @return Full filename of the file.
     */
    public String getFileName() {
        return fileName;
    }
    
    /**
     * Set the full filename of the file.
     * 
     * @param fileName
     */
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
    
    /**
     * @return Filename of the file, without the path.
     */
    public String getFileNameShort() {
        return fileNameShort;
    }
    
    /**
     * Set the short filename.
     * 
     * @param fileNameShort 
     */
    public void setFileNameShort(String fileNameShort) {
        this.fileNameShort = fileNameShort;
    }
    
    /**
     * @return Path of the file.
     */
    public String getCurrentDir() {
        return currentDir;
    }
    
    /**
     * Set the path of the file.
     * 
     * @param currentDir 
     */
    public void setCurrentDir(String currentDir) {
        this.currentDir = currentDir;
    }
    
    /**
     * Set the path and filenames of the file.
     * 
     * @param file Full filename of the file.
     */
    public void setNamesByFN(String file) {
        fileName = file;
        // Short name is the last '/'-separated part: "/home/a.txt" gives "a.txt". An empty name
        // gives an empty short name. Only '/' is treated as a separator.
        fileNameShort = fileName.equals("")?"":
                fileName.split("/")[fileName.split("/").length-1];
        // Keeps the trailing '/'; with no '/' lastIndexOf is -1 and currentDir becomes "".
        // Example: "/home/a.txt" gives "/home/".
        currentDir = fileName.substring(0, fileName.lastIndexOf("/")+1);
    }
    
}

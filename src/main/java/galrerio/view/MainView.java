/*
 * Main window of a tabbed text editor: each tab shows the text area of a Fitxa stored in fitxaDB
 * under the same integer as the tab's index, and fitxa holds the selected index that the actions
 * read. Toolbar buttons, Ctrl shortcuts and popup menus all lead to the do... methods, which
 * create, open, save, print, search, undo and redo on the selected tab, and most of them end in
 * updateIndicators to refresh the tab title, counters and button states. Text and caret are
 * recorded into the tab's UndoRedoControl after key releases and some mouse events, and its saved
 * flag drives the " [*]" title marker and whether window closing is left to itxi. Settings sit in
 * a static field so changeSettings can mark them changed, and formWindowGainedFocus then applies
 * them. The constructor builds the frame hidden; abiaraziFile or abiaraziDir must be called next
 * to show it and load the first document.
 */
package galrerio.view;

import galrerio.model.Fitxa;
import galrerio.model.Impresora;
import galrerio.model.Languages;
import galrerio.model.Settings;
import galrerio.model.TextFindControl;
import galrerio.model.UndoRedoControl;
import galrerio.model.Version;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.text.BadLocationException;

/**
 * Extends JFrame so this class can switch its own default close operation and receive window focus
 * and closing events.
 */
public class MainView extends javax.swing.JFrame
{
    
    /**
     * Static so that the static changeSettings can reach it; it stays null until the first
     * MainView is constructed, which changeSettings checks for.
     */
    private static Settings settings;  
    /**
     * Supplies every visible string through getHizk keys; its language is set in the constructor
     * and again when settings change.
     */
    private final Languages hizk;
    /**
     * Keyed by tab index, so key n and jpCentral tab n must describe the same document; doBerria
     * and doIreki use getTabCount as the new key, and doIreki removes both the tab and the entry
     * when the user cancels.
     */
    private final HashMap<Integer,Fitxa> fitxaDB;
    /**
     * Stays true until the first ireki finishes, so mouse movement does not record undo states
     * while the first document is still loading.
     */
    private boolean isOpening=true;
    /**
     * Set by findAction and cleared to null whenever the search text is edited or the panel opens;
     * the Next and Prev buttons are disabled in those cases so their handlers do not run against a
     * null value.
     */
    private TextFindControl tf;
    /**
     * Index of the selected tab, kept in step by jpCentralStateChanged; nearly every helper reads
     * the document at this key, so a tab must be selected before they run.
     */
    private int fitxa=0;
    
    /**
     * Creates new form MainView
     * @param st
     */
    public MainView(Settings st)
    {
        // The order matters: tab 0's Fitxa must exist before initComponents, which reads its text
        // area for the character count, and jpCentral must exist before addTextAreaListeners adds
        // tab 0.
        settings=st;
        fitxaDB=new HashMap<>();
        // Tab 0 starts with empty names and an empty UndoRedoControl at caret 0, so it counts as
        // an untitled, unmodified document until ireki replaces it.
        fitxaDB.put(0, new Fitxa("","","~",settings));
        fitxaDB.get(0).ur=new UndoRedoControl("",0);
        hizk=new Languages();
        // The language stored in settings is converted with hizkToStr before being applied, so
        // every label built by initComponents uses it.
        hizk.setLanguage(hizk.hizkToStr(settings.getLang()));
        initComponents();
        addTextAreaListeners(0);
        // The print button is shown only when testing is enabled in settings; the same rule is
        // reapplied after a settings change.
        jbInprimatu.setVisible(settings.isTestingEnabled());
        // The search panel starts hidden; doBilatu toggles it from the toolbar, the popup menu,
        // Ctrl+F, Escape and the hide button.
        jpBilatu.setVisible(false);
        // The theme is applied last because gaiaAldatu refreshes the whole component tree and
        // packs the frame, which needs every component to exist.
        gaiaAldatu(settings.getTheme());
    }
    
    public void abiaraziFile(String file)
    {
        // Loads the given path into tab 0; ireki reads it and resets that tab's undo history to
        // the loaded text.
        fitxaDB.get(0).setNamesByFN(file);
        setVisible(true);
        ireki();
        // Update checking runs only after the window is visible, so any dialog it opens has a
        // parent window on screen.
        autoeguneratu();
    }
    
    public void abiaraziDir(String dir)
    {
        // When reopening the last file is enabled, tab 0 takes the path remembered in settings.
        if(settings.isLastEnabled())
        {
            fitxaDB.get(0).setNamesByFN(settings.getLastFile());
        }
        // If no file name was set, either because reopening is off or the remembered path was
        // empty, the chooser will start in the given directory; the trailing "/" lets
        // fitxategiHelbidea build a full path by plain concatenation.
        if(fitxaDB.get(0).getFileName().equals(""))
        {
            fitxaDB.get(0).setCurrentDir(dir+"/");
        }
        setVisible(true);
        // With an empty file name ireki still runs; fitxategiaIrakurri then reads nothing and tab
        // 0 stays an empty document.
        ireki();
        autoeguneratu();
    }
    
    private void autoeguneratu()
    {
        // Passing true keeps the check silent when no update is found; only a newer version
        // produces a dialog.
        if(settings.isAutoCheckUpdatesEnabled())
        {
            doEguneratu(true);
        }
    }
    
    /**
     * Wires drag-and-drop, caret, mouse and key handlers onto the text area stored at the given
     * key, puts it into its scroll pane and appends it as a new tab, so the caller must have
     * stored the Fitxa and its UndoRedoControl under that key first.
     */
    private void addTextAreaListeners(int tab)
    {
        // Start Drag & Drop
        new DropTarget(fitxaDB.get(tab).textArea, new DropTargetListener()
        {
            // Only the drop itself is handled; the other DropTargetListener callbacks are empty.
            @Override public void dragEnter(DropTargetDragEvent e) {}
            @Override public void dragOver(DropTargetDragEvent e) {}
            @Override public void dropActionChanged(DropTargetDragEvent e) {}
            @Override public void dragExit(DropTargetEvent e) {}
            
            @Override
            public void drop(DropTargetDropEvent e)
            {
                try
                {
                    // The drop must be accepted before getTransferData is read; a file list is
                    // expected, and only the first dropped file is used, so dropping three files
                    // opens just one.
                    e.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
                    List list = (List)e.getTransferable().getTransferData(DataFlavor.javaFileListFlavor);
                    File file = (File)list.get(0);
                    String sFileNameNew = file.getAbsolutePath();

                    // An unsaved document asks Yes, No or Cancel; Cancel matches no case, so the
                    // drop is ignored and the current text is kept.
                    if (!fitxaDB.get(tab).ur.isCurrentSaved())
                    {
                        int option = gordeLehenbizi();
                        switch(option)
                        {
                            case JOptionPane.YES_OPTION:
                                // doClick runs the save handler synchronously, so the saved flag
                                // can be checked right after; if the user cancels the save dialog
                                // the flag stays false and the dropped file is not opened.
                                jbGorde.doClick();
                                if(fitxaDB.get(tab).ur.isCurrentSaved())
                                {
                                    fitxaDB.get(tab).setNamesByFN(sFileNameNew);
                                    ireki();
                                }
                                break;

                            // No discards the unsaved text and opens the dropped file directly.
                            case JOptionPane.NO_OPTION:
                                fitxaDB.get(tab).setNamesByFN(sFileNameNew);
                                ireki();
                                break;
                        }
                    }
                    else
                    {
                        fitxaDB.get(tab).setNamesByFN(sFileNameNew);
                        ireki();
                    }
                    
                    // Focus returns to the text area so typing can continue right after the drop.
                    fitxaDB.get(tab).textArea.requestFocus();
                }
                catch(UnsupportedFlavorException | IOException e1){}

                updateIndicators();
            }
        });
                
        // Every caret move, including the ones setText and setCaretPosition cause, refreshes the
        // status bar through updateIndicators.
        fitxaDB.get(tab).textArea.addCaretListener(evt -> textAreaCaretUpdate(evt));
        
        // Mouse releases open the context menu on right click; clicks are watched for the middle
        // button, which records a new undo state.
        fitxaDB.get(tab).textArea.addMouseListener(new MouseAdapter()
        {
            @Override
            public void mouseReleased(MouseEvent evt)
            {
                textAreaMouseReleased(evt);
            }

            @Override
            public void mouseClicked(MouseEvent evt)
            {
                textAreaMouseClicked(evt);
            }
        });
        // Movement over the text area also records the current text into the UndoRedoControl once
        // opening has finished.
        fitxaDB.get(tab).textArea.addMouseMotionListener(new MouseMotionAdapter()
        {
            @Override
            public void mouseMoved(MouseEvent evt)
            {
                textAreaMouseMoved(evt);
            }
        });
        // Key presses handle the Ctrl shortcuts; key releases record the edited text, so each
        // keystroke produces at most one recorded state.
        fitxaDB.get(tab).textArea.addKeyListener(new KeyAdapter()
        {
            @Override
            public void keyPressed(KeyEvent evt)
            {
                textAreaKeyPressed(evt);
            }

            @Override
            public void keyReleased(KeyEvent evt)
            {
                textAreaKeyReleased(evt);
            }
        });
        
        // In read-only mode the text area cannot be edited, though files can still be opened and
        // dropped into it.
        fitxaDB.get(tab).textArea.setEditable(!settings.isReadOnly());
        fitxaDB.get(tab).jScrollPane1.setViewportView(fitxaDB.get(tab).textArea);
        // The placeholder title lasts only until updateIndicators sets the file name or the
        // untitled title for the selected tab.
        jpCentral.addTab("Opening...", fitxaDB.get(tab).jScrollPane1);
    }
    
    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jpSup = new javax.swing.JPanel();
        jbBerria = new javax.swing.JButton();
        jbIreki = new javax.swing.JButton();
        jbGorde = new javax.swing.JButton();
        jbGordeHonela = new javax.swing.JButton();
        jbDesegin = new javax.swing.JButton();
        jbBerregin = new javax.swing.JButton();
        jbInprimatu = new javax.swing.JButton();
        jbAukerak = new javax.swing.JButton();
        jtbBilatu = new javax.swing.JToggleButton();
        jpInf = new javax.swing.JPanel();
        jlNumRow = new javax.swing.JLabel();
        jlTxtRow = new javax.swing.JLabel();
        jlNumCol = new javax.swing.JLabel();
        jlTxtCol = new javax.swing.JLabel();
        jlNumChr = new javax.swing.JLabel();
        jlTxtChars = new javax.swing.JLabel();
        jlNumVersion = new javax.swing.JLabel();
        jlTxtVersion = new javax.swing.JLabel();
        jSeparator1 = new javax.swing.JSeparator();
        jSeparator2 = new javax.swing.JSeparator();
        jlTxtWords = new javax.swing.JLabel();
        jSeparator3 = new javax.swing.JSeparator();
        jlNumWords = new javax.swing.JLabel();
        jpCentral = new javax.swing.JTabbedPane();
        jpBilatu = new javax.swing.JPanel();
        jlFind = new javax.swing.JLabel();
        jbFind = new javax.swing.JButton();
        jtfFind = new javax.swing.JTextField();
        jbNext = new javax.swing.JButton();
        jbPrev = new javax.swing.JButton();
        jbHide = new javax.swing.JButton();
        jtbCaseSensitive = new javax.swing.JToggleButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        // The window title is the localized main title followed by " 2";
        // tooltipTextAndTitleEguneratu rebuilds it the same way after a language change.
        setTitle(hizk.getHizk("main_title")+" 2");
        // The frame reopens in the extended state (normal, maximized and so on) that _itxi stored
        // in settings.
        setExtendedState(settings.getExtendedState());
        setIconImage(new ImageIcon(getClass().getResource("/galrerio/icon/isw-text/isw-text-96.png")).getImage()
        );
        setLocationByPlatform(true);
        // Only focus gain is handled; it is the point where changes made in the settings window
        // are applied.
        addWindowFocusListener(new java.awt.event.WindowFocusListener() {
            public void windowGainedFocus(java.awt.event.WindowEvent evt) {
                formWindowGainedFocus(evt);
            }
            public void windowLostFocus(java.awt.event.WindowEvent evt) {
            }
        });
        // Closing the window always goes through itxi, which checks every tab for unsaved text
        // before exiting.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing(evt);
            }
        });

        jbBerria.setIcon(new ImageIcon(getClass().getResource("/galrerio/icon/new.png")));
        jbBerria.setMnemonic('1');
        // When settings.isLittle() is true the toolbar shows icons only; the localized name stays
        // in the tooltip with its shortcut.
        jbBerria.setText(settings.isLittle() ? "" : hizk.getHizk("new"));
        jbBerria.setToolTipText(hizk.getHizk("new").toUpperCase()+": "+hizk.getHizk("new_desc")+"  (Ctrl+N)");
        jbBerria.setFocusable(false);
        jbBerria.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbBerriaActionPerformed(evt);
            }
        });

        jbIreki.setIcon(new ImageIcon(getClass().getResource("/galrerio/icon/open.png")));
        jbIreki.setMnemonic('2');
        jbIreki.setText(settings.isLittle() ? "" : hizk.getHizk("open"));
        jbIreki.setToolTipText(hizk.getHizk("open").toUpperCase()+": "+hizk.getHizk("open_desc")+"  (Ctrl+O)");
        jbIreki.setFocusable(false);
        jbIreki.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbIrekiActionPerformed(evt);
            }
        });

        jbGorde.setIcon(new ImageIcon(getClass().getResource("/galrerio/icon/save.png")));
        jbGorde.setMnemonic('3');
        jbGorde.setText(settings.isLittle() ? "" : hizk.getHizk("save"));
        jbGorde.setToolTipText(hizk.getHizk("save").toUpperCase()+": "+hizk.getHizk("save_desc")+"  (Ctrl+S)");
        jbGorde.setFocusable(false);
        jbGorde.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbGordeActionPerformed(evt);
            }
        });

        jbGordeHonela.setIcon(new ImageIcon(getClass().getResource("/galrerio/icon/save-as.png")));
        jbGordeHonela.setMnemonic('4');
        jbGordeHonela.setText(settings.isLittle() ? "" : hizk.getHizk("save_as"));
        jbGordeHonela.setToolTipText(hizk.getHizk("save_as").toUpperCase()+": "+hizk.getHizk("save_as_desc")+"  (Ctrl+A)");
        jbGordeHonela.setFocusable(false);
        jbGordeHonela.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbGordeHonelaActionPerformed(evt);
            }
        });

        jbDesegin.setIcon(new ImageIcon(getClass().getResource("/galrerio/icon/undo.png")));
        jbDesegin.setMnemonic('5');
        jbDesegin.setText(settings.isLittle() ? "" : hizk.getHizk("undo"));
        jbDesegin.setToolTipText(hizk.getHizk("undo").toUpperCase()+": "+hizk.getHizk("undo_desc")+"  (Ctrl+Z)");
        // Undo and redo start disabled; updateIndicators enables them from the UndoRedoControl's
        // first and last state checks.
        jbDesegin.setEnabled(false);
        jbDesegin.setFocusable(false);
        jbDesegin.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbDeseginActionPerformed(evt);
            }
        });

        jbBerregin.setIcon(new ImageIcon(getClass().getResource("/galrerio/icon/redo.png")));
        jbBerregin.setMnemonic('6');
        jbBerregin.setText(settings.isLittle() ? "" : hizk.getHizk("redo"));
        jbBerregin.setToolTipText(hizk.getHizk("redo").toUpperCase()+": "+hizk.getHizk("redo_desc")+"  (Ctrl+Y)");
        jbBerregin.setEnabled(false);
        jbBerregin.setFocusable(false);
        jbBerregin.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbBerreginActionPerformed(evt);
            }
        });

        // The print button is built here but its visibility is decided by the constructor from the
        // testing setting.
        jbInprimatu.setIcon(new ImageIcon(getClass().getResource("/galrerio/icon/print.png")));
        jbInprimatu.setMnemonic('8');
        jbInprimatu.setText(settings.isLittle() ? "" : hizk.getHizk("print"));
        jbInprimatu.setToolTipText(hizk.getHizk("print").toUpperCase()+": "+hizk.getHizk("print_desc")+"  (Ctrl+P)");
        jbInprimatu.setFocusable(false);
        jbInprimatu.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbInprimatuActionPerformed(evt);
            }
        });

        jbAukerak.setIcon(new ImageIcon(getClass().getResource("/galrerio/icon/settings.png")));
        jbAukerak.setMnemonic('9');
        jbAukerak.setText(settings.isLittle() ? "" : hizk.getHizk("settings"));
        jbAukerak.setToolTipText(hizk.getHizk("settings").toUpperCase()+": "+hizk.getHizk("settings_desc")+"  (Ctrl+T)");
        jbAukerak.setFocusable(false);
        jbAukerak.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbAukerakActionPerformed(evt);
            }
        });

        jtbBilatu.setIcon(new ImageIcon(getClass().getResource("/galrerio/icon/find.png")));
        jtbBilatu.setMnemonic('7');
        jtbBilatu.setText(settings.isLittle() ? "" : hizk.getHizk("find"));
        jtbBilatu.setToolTipText(hizk.getHizk("find").toUpperCase()+": "+hizk.getHizk("find_desc")+"  (Ctrl+F)");
        jtbBilatu.setFocusable(false);
        // With request-focus disabled, clicking the find toggle does not take focus from the text
        // area or the search field.
        jtbBilatu.setRequestFocusEnabled(false);
        jtbBilatu.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jtbBilatuActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout jpSupLayout = new javax.swing.GroupLayout(jpSup);
        jpSup.setLayout(jpSupLayout);
        jpSupLayout.setHorizontalGroup(
            jpSupLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jpSupLayout.createSequentialGroup()
                .addGap(3, 3, 3)
                .addComponent(jbBerria)
                .addGap(3, 3, 3)
                .addComponent(jbIreki)
                .addGap(3, 3, 3)
                .addComponent(jbGorde)
                .addGap(3, 3, 3)
                .addComponent(jbGordeHonela)
                .addGap(3, 3, 3)
                .addComponent(jbDesegin)
                .addGap(3, 3, 3)
                .addComponent(jbBerregin)
                .addGap(3, 3, 3)
                .addComponent(jtbBilatu)
                .addGap(3, 3, 3)
                .addComponent(jbInprimatu)
                .addGap(3, 3, 3)
                .addComponent(jbAukerak)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jpSupLayout.setVerticalGroup(
            jpSupLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jpSupLayout.createSequentialGroup()
                .addGap(3, 3, 3)
                .addGroup(jpSupLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jbBerria)
                    .addComponent(jbIreki)
                    .addComponent(jbGorde)
                    .addComponent(jbGordeHonela)
                    .addComponent(jbDesegin)
                    .addComponent(jbBerregin)
                    .addComponent(jbInprimatu)
                    .addComponent(jbAukerak)
                    .addComponent(jtbBilatu))
                .addGap(3, 3, 3))
        );

        // Initial row and column show 1 and "1,"; updateIndicators later replaces them with plain
        // numbers computed from the caret.
        jlNumRow.setText("1");
        jlNumRow.setToolTipText(hizk.getHizk("car_pos_desc"));

        // In icon-only mode the row label becomes "x", so the status bar reads column x row, for
        // example "4 x 2".
        jlTxtRow.setText(settings.isLittle() ? "x" : hizk.getHizk("row")+":");
        jlTxtRow.setToolTipText(hizk.getHizk("car_pos_desc"));

        jlNumCol.setText("1,");
        jlNumCol.setToolTipText(hizk.getHizk("car_pos_desc"));

        jlTxtCol.setText(settings.isLittle() ? "" : hizk.getHizk("col")+":");
        jlTxtCol.setToolTipText(hizk.getHizk("car_pos_desc"));

        // Reads the text length of the tab at key fitxa, which is why the constructor fills
        // fitxaDB before calling initComponents.
        jlNumChr.setText(fitxaDB.get(fitxa).textArea.getText().length()+"");
        jlNumChr.setToolTipText(hizk.getHizk("charnum")+": "+hizk.getHizk("charnum_desc"));

        jlTxtChars.setText(settings.isLittle() ? "" : hizk.getHizk("charnum")+":");
        jlTxtChars.setToolTipText(hizk.getHizk("charnum")+": "+hizk.getHizk("charnum_desc"));

        jlNumVersion.setText(Version.getVERSION_SHORT());
        jlNumVersion.setToolTipText(hizk.getHizk("version")+": "+Version.getVERSION()+" ("+hizk.getHizk("check_for_updates_desc")+")");
        // Releasing the mouse on either version label opens a menu with a single update check.
        jlNumVersion.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                jlNumVersionMouseReleased(evt);
            }
        });

        jlTxtVersion.setText(settings.isLittle() ? "" : hizk.getHizk("version")+":");
        jlTxtVersion.setToolTipText(hizk.getHizk("version")+": "+Version.getVERSION()+" ("+hizk.getHizk("check_for_updates_desc")+")");
        jlTxtVersion.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                jlTxtVersionMouseReleased(evt);
            }
        });

        jSeparator1.setOrientation(javax.swing.SwingConstants.VERTICAL);

        jSeparator2.setOrientation(javax.swing.SwingConstants.VERTICAL);

        jlTxtWords.setText(settings.isLittle() ? "" : hizk.getHizk("wordnum")+":");
        jlTxtWords.setToolTipText(hizk.getHizk("wordnum")+": "+hizk.getHizk("wordnum_desc"));

        jSeparator3.setOrientation(javax.swing.SwingConstants.VERTICAL);

        jlNumWords.setText("0");
        jlNumWords.setToolTipText(hizk.getHizk("wordnum")+": "+hizk.getHizk("wordnum_desc"));

        javax.swing.GroupLayout jpInfLayout = new javax.swing.GroupLayout(jpInf);
        jpInf.setLayout(jpInfLayout);
        // Laid out right to left from the trailing edge: version, characters, words, then column
        // and row at the far right.
        jpInfLayout.setHorizontalGroup(
            jpInfLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jpInfLayout.createSequentialGroup()
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jlTxtVersion)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jlNumVersion)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jSeparator2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jlTxtChars)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jlNumChr)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jSeparator1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jlTxtWords)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jlNumWords)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jSeparator3, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jlTxtCol)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jlNumCol)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jlTxtRow)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jlNumRow)
                .addContainerGap())
        );
        jpInfLayout.setVerticalGroup(
            jpInfLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jpInfLayout.createSequentialGroup()
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(jpInfLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addGroup(jpInfLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(jlTxtWords)
                        .addComponent(jlNumWords))
                    .addComponent(jSeparator3, javax.swing.GroupLayout.PREFERRED_SIZE, 10, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jSeparator1, javax.swing.GroupLayout.PREFERRED_SIZE, 10, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addGroup(jpInfLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(jlNumRow)
                        .addComponent(jlTxtRow)
                        .addComponent(jlNumCol)
                        .addComponent(jlTxtCol)
                        .addComponent(jlNumChr)
                        .addComponent(jlTxtChars)
                        .addComponent(jlNumVersion)
                        .addComponent(jlTxtVersion))
                    .addComponent(jSeparator2, javax.swing.GroupLayout.PREFERRED_SIZE, 10, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        // The tab pane itself never takes focus, so keyboard input keeps going to the text area of
        // the selected tab.
        jpCentral.setFocusable(false);
        jpCentral.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                jpCentralMouseReleased(evt);
            }
        });
        // Tab changes keep fitxa equal to the selected index, which the rest of the class relies
        // on.
        jpCentral.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                jpCentralStateChanged(evt);
            }
        });

        jlFind.setText(hizk.getHizk("text_to_find")+":");
        jlFind.setFocusable(false);

        jbFind.setIcon(new ImageIcon(getClass().getResource("/galrerio/icon/find.png")));
        jbFind.setText(hizk.getHizk("find"));
        jbFind.setToolTipText(hizk.getHizk("find_desc"));
        jbFind.setFocusable(false);
        jbFind.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbFindActionPerformed(evt);
            }
        });

        jtfFind.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                jtfFindMouseReleased(evt);
            }
        });
        jtfFind.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jtfFindActionPerformed(evt);
            }
        });
        // Typing in the search field discards the previous search; Escape on key release hides the
        // panel.
        jtfFind.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                jtfFindKeyReleased(evt);
            }
            public void keyTyped(java.awt.event.KeyEvent evt) {
                jtfFindKeyTyped(evt);
            }
        });

        jbNext.setIcon(new ImageIcon(getClass().getResource("/galrerio/icon/next.png")));
        jbNext.setToolTipText(hizk.getHizk("find_next_desc"));
        // Next and Prev stay disabled until findAction finds at least one match.
        jbNext.setEnabled(false);
        jbNext.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbNextActionPerformed(evt);
            }
        });

        jbPrev.setIcon(new ImageIcon(getClass().getResource("/galrerio/icon/prev.png")));
        jbPrev.setToolTipText(hizk.getHizk("find_prev_desc"));
        jbPrev.setEnabled(false);
        jbPrev.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbPrevActionPerformed(evt);
            }
        });

        jbHide.setIcon(new ImageIcon(getClass().getResource("/galrerio/icon/down.png")));
        jbHide.setToolTipText(hizk.getHizk("hide_desc"));
        jbHide.setFocusable(false);
        jbHide.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbHideActionPerformed(evt);
            }
        });

        jtbCaseSensitive.setFont(new java.awt.Font("DejaVu Sans", java.awt.Font.BOLD, 12)); // NOI18N
        // The case toggle starts from the stored setting and flips that setting directly when
        // pressed.
        jtbCaseSensitive.setSelected(settings.isCaseSensitive());
        jtbCaseSensitive.setText("Aa");
        jtbCaseSensitive.setToolTipText(hizk.getHizk("casesensitive_desc"));
        jtbCaseSensitive.setFocusable(false);
        jtbCaseSensitive.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jtbCaseSensitiveActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout jpBilatuLayout = new javax.swing.GroupLayout(jpBilatu);
        jpBilatu.setLayout(jpBilatuLayout);
        jpBilatuLayout.setHorizontalGroup(
            jpBilatuLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jpBilatuLayout.createSequentialGroup()
                .addGap(3, 3, 3)
                .addComponent(jbHide)
                .addGap(3, 3, 3)
                .addComponent(jtbCaseSensitive)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jlFind)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jtfFind)
                .addGap(3, 3, 3)
                .addComponent(jbPrev)
                .addGap(3, 3, 3)
                .addComponent(jbNext)
                .addGap(3, 3, 3)
                .addComponent(jbFind)
                .addGap(3, 3, 3))
        );
        jpBilatuLayout.setVerticalGroup(
            jpBilatuLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jpBilatuLayout.createSequentialGroup()
                .addGap(3, 3, 3)
                .addGroup(jpBilatuLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jbHide)
                    .addComponent(jtbCaseSensitive)
                    .addComponent(jlFind)
                    .addComponent(jtfFind, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jbPrev)
                    .addComponent(jbNext)
                    .addComponent(jbFind))
                .addGap(3, 3, 3))
        );

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jpSup, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(jpInf, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(jpCentral)
            .addComponent(jpBilatu, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jpSup, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0)
                .addComponent(jpCentral, javax.swing.GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)
                .addGap(0, 0, 0)
                .addComponent(jpBilatu, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0)
                .addComponent(jpInf, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void jbBerriaActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jbBerriaActionPerformed
    {//GEN-HEADEREND:event_jbBerriaActionPerformed
        doBerria();
    }//GEN-LAST:event_jbBerriaActionPerformed

    private void jbIrekiActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jbIrekiActionPerformed
    {//GEN-HEADEREND:event_jbIrekiActionPerformed
        doIreki();
    }//GEN-LAST:event_jbIrekiActionPerformed

    private void formWindowClosing(java.awt.event.WindowEvent evt)//GEN-FIRST:event_formWindowClosing
    {//GEN-HEADEREND:event_formWindowClosing
        // Passing true means settings such as window state, last file and caret are saved on exit.
        itxi(true);
    }//GEN-LAST:event_formWindowClosing

    private void jbGordeActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jbGordeActionPerformed
    {//GEN-HEADEREND:event_jbGordeActionPerformed
        doGorde();
    }//GEN-LAST:event_jbGordeActionPerformed

    private void jbDeseginActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jbDeseginActionPerformed
    {//GEN-HEADEREND:event_jbDeseginActionPerformed
        doDesegin();
    }//GEN-LAST:event_jbDeseginActionPerformed

    private void jbBerreginActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jbBerreginActionPerformed
    {//GEN-HEADEREND:event_jbBerreginActionPerformed
        doBerregin();
    }//GEN-LAST:event_jbBerreginActionPerformed

    private void jbGordeHonelaActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jbGordeHonelaActionPerformed
    {//GEN-HEADEREND:event_jbGordeHonelaActionPerformed
        doGordeHonela();
    }//GEN-LAST:event_jbGordeHonelaActionPerformed

    private void jbInprimatuActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jbInprimatuActionPerformed
    {//GEN-HEADEREND:event_jbInprimatuActionPerformed
        doInprimatu();
    }//GEN-LAST:event_jbInprimatuActionPerformed

    private void jbAukerakActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jbAukerakActionPerformed
    {//GEN-HEADEREND:event_jbAukerakActionPerformed
        doAukerak();
    }//GEN-LAST:event_jbAukerakActionPerformed

    private void formWindowGainedFocus(java.awt.event.WindowEvent evt)//GEN-FIRST:event_formWindowGainedFocus
    {//GEN-HEADEREND:event_formWindowGainedFocus
        // Settings are reapplied only when the changed flag is set, and the flag is cleared at the
        // end, so later focus events do nothing until changeSettings runs again.
        if(settings.isChanged())
        {
            gaiaAldatu(settings.getTheme());
            hizk.setLanguage(hizk.hizkToStr(settings.getLang()));
            
            // Font size and line wrap are applied to the text area stored at key 0.
            fitxaDB.get(0).textArea.setFont(new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, settings.getFontSize()));
            fitxaDB.get(0).textArea.setLineWrap(settings.isLineWrapEnabled());
            fitxaDB.get(0).textArea.setWrapStyleWord(settings.isLineWrapEnabled());
            botoiakEguneratu(settings.isLittle());
            tooltipTextAndTitleEguneratu();
            jbInprimatu.setVisible(settings.isTestingEnabled());
            
            // The frame is packed again only when it is not maximized or minimized, so a maximized
            // window keeps its size.
            if(getExtendedState()==javax.swing.JFrame.NORMAL)
            {
                pack();
            }
            
            settings.setChanged(false);
        }
    }//GEN-LAST:event_formWindowGainedFocus

    private void jpCentralMouseReleased(java.awt.event.MouseEvent evt)//GEN-FIRST:event_jpCentralMouseReleased
    {//GEN-HEADEREND:event_jpCentralMouseReleased
        // A right click on the tab strip opens a menu with Save and Save As for the selected tab.
        if(evt.getButton()==java.awt.event.MouseEvent.BUTTON3)
        {
            javax.swing.JPopupMenu menu=new javax.swing.JPopupMenu();
            
            javax.swing.JMenuItem save=new javax.swing.JMenuItem(hizk.getHizk("save"));
            save.setIcon(new ImageIcon(getClass().getResource("/galrerio/icon/save.png")));
            // Save is enabled only while the selected tab has unsaved changes.
            save.setEnabled(!fitxaDB.get(fitxa).ur.isCurrentSaved());
            save.addActionListener((java.awt.event.ActionEvent evt1) ->
            {
                jbGordeActionPerformed(evt1);
            });
            // The accelerators set on popup items are shown as key hints; the actual shortcuts are
            // handled in textAreaKeyPressed.
            save.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_S, java.awt.event.InputEvent.CTRL_MASK));
            menu.add(save);
            
            javax.swing.JMenuItem saveAs=new javax.swing.JMenuItem(hizk.getHizk("save_as"));
            saveAs.setIcon(new ImageIcon(getClass().getResource("/galrerio/icon/save-as.png")));
            saveAs.addActionListener((java.awt.event.ActionEvent evt1) ->
            {
                jbGordeHonelaActionPerformed(evt1);
            });
            saveAs.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_S, java.awt.event.InputEvent.CTRL_MASK + java.awt.event.InputEvent.SHIFT_MASK));
            menu.add(saveAs);
            
            menu.show(jpCentral,evt.getX(),evt.getY());
        }
        
        // Indicators are refreshed on every release, including left clicks that only switch tabs,
        // so the status bar shows the newly selected tab.
        updateIndicators();
    }//GEN-LAST:event_jpCentralMouseReleased

    private void jtbBilatuActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jtbBilatuActionPerformed
    {//GEN-HEADEREND:event_jtbBilatuActionPerformed
        doBilatu();
    }//GEN-LAST:event_jtbBilatuActionPerformed

    private void jbFindActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jbFindActionPerformed
    {//GEN-HEADEREND:event_jbFindActionPerformed
        findAction();
    }//GEN-LAST:event_jbFindActionPerformed

    private void jtfFindKeyTyped(java.awt.event.KeyEvent evt)//GEN-FIRST:event_jtfFindKeyTyped
    {//GEN-HEADEREND:event_jtfFindKeyTyped
        // Any edit to the search text makes the stored match positions stale, so they are dropped
        // and both navigation buttons are disabled until the next search.
        tf=null;
        jbNext.setEnabled(false);
        jbPrev.setEnabled(false);
    }//GEN-LAST:event_jtfFindKeyTyped

    private void jbNextActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jbNextActionPerformed
    {//GEN-HEADEREND:event_jbNextActionPerformed
        // Moves to the following match; the button is enabled only after findAction or a previous
        // step, so a search result exists here.
        tf.next();
        // Focus goes to the text area before selecting so the chosen match is shown as the
        // selection there.
        fitxaDB.get(fitxa).textArea.requestFocus();
        fitxaDB.get(fitxa).textArea.select(tf.getCurrentStart(),tf.getCurrentEnd());	
        // Next stays enabled only while more matches follow; Prev is always enabled after a
        // forward step.
        jbNext.setEnabled(tf.hasNext());
        jbPrev.setEnabled(true);
    }//GEN-LAST:event_jbNextActionPerformed

    private void jbPrevActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jbPrevActionPerformed
    {//GEN-HEADEREND:event_jbPrevActionPerformed
        // Mirrors the Next handler: step back, select, then enable Prev only while earlier matches
        // remain.
        tf.prev();
        fitxaDB.get(fitxa).textArea.requestFocus();
        fitxaDB.get(fitxa).textArea.select(tf.getCurrentStart(),tf.getCurrentEnd());
        jbNext.setEnabled(true);
        jbPrev.setEnabled(tf.hasPrev());
    }//GEN-LAST:event_jbPrevActionPerformed

    private void jtfFindActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jtfFindActionPerformed
    {//GEN-HEADEREND:event_jtfFindActionPerformed
        findAction();
    }//GEN-LAST:event_jtfFindActionPerformed

    private void jtfFindMouseReleased(java.awt.event.MouseEvent evt)//GEN-FIRST:event_jtfFindMouseReleased
    {//GEN-HEADEREND:event_jtfFindMouseReleased
        // A right click on the search field opens cut, copy, paste and select-all actions that
        // work on that field.
        if(evt.getButton()==java.awt.event.MouseEvent.BUTTON3)
        {
            javax.swing.JPopupMenu menu=new javax.swing.JPopupMenu();
            javax.swing.JMenuItem cut=new javax.swing.JMenuItem(new javax.swing.text.DefaultEditorKit.CutAction());
            cut.setIcon(new ImageIcon(getClass().getResource("/galrerio/icon/cut.png")));
            cut.setText(hizk.getHizk("cut"));
            // Cut and copy are enabled only when the search field has a non-empty selection.
            cut.setEnabled(jtfFind.getSelectionStart()!=jtfFind.getSelectionEnd());
            cut.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_X, java.awt.event.InputEvent.CTRL_MASK));
            menu.add(cut);
            
            javax.swing.JMenuItem copy=new javax.swing.JMenuItem(new javax.swing.text.DefaultEditorKit.CopyAction());
            copy.setIcon(new ImageIcon(getClass().getResource("/galrerio/icon/copy.png")));
            copy.setText(hizk.getHizk("copy"));
            copy.setEnabled(jtfFind.getSelectionStart()!=jtfFind.getSelectionEnd());
            copy.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_C, java.awt.event.InputEvent.CTRL_MASK));
            menu.add(copy);
            
            javax.swing.JMenuItem paste=new javax.swing.JMenuItem(new javax.swing.text.DefaultEditorKit.PasteAction());
            paste.setIcon(new ImageIcon(getClass().getResource("/galrerio/icon/paste.png")));
            paste.setText(hizk.getHizk("paste"));
            paste.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_V, java.awt.event.InputEvent.CTRL_MASK));
            menu.add(paste);
            
            javax.swing.JMenuItem sa=new javax.swing.JMenuItem(hizk.getHizk("select_all"));
            // Select all is enabled only when the search field holds text.
            sa.setEnabled(jtfFind.getText().length()>0);
            sa.addActionListener((java.awt.event.ActionEvent evt1) ->
            {
                sellectAllActionPerformed(jtfFind);
            });
            sa.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_A, java.awt.event.InputEvent.CTRL_MASK));
            menu.add(sa);
            
            menu.show(jtfFind,evt.getX(),evt.getY());
        }
    }//GEN-LAST:event_jtfFindMouseReleased

    private void jbHideActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jbHideActionPerformed
    {//GEN-HEADEREND:event_jbHideActionPerformed
        doBilatu();
    }//GEN-LAST:event_jbHideActionPerformed

    private void jtfFindKeyReleased(java.awt.event.KeyEvent evt)//GEN-FIRST:event_jtfFindKeyReleased
    {//GEN-HEADEREND:event_jtfFindKeyReleased
        // Escape goes through doBilatu, which hides the panel because it is visible while this
        // field has focus.
        if(evt.getKeyCode()==java.awt.event.KeyEvent.VK_ESCAPE)
        {
            doBilatu();
        }
    }//GEN-LAST:event_jtfFindKeyReleased

    private void jtbCaseSensitiveActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jtbCaseSensitiveActionPerformed
    {//GEN-HEADEREND:event_jtbCaseSensitiveActionPerformed
        // Only the setting is flipped; the next findAction reads it, while an existing set of
        // matches is kept as it was.
        settings.setCaseSensitive(!settings.isCaseSensitive());
    }//GEN-LAST:event_jtbCaseSensitiveActionPerformed

    private void jlTxtVersionMouseReleased(java.awt.event.MouseEvent evt)//GEN-FIRST:event_jlTxtVersionMouseReleased
    {//GEN-HEADEREND:event_jlTxtVersionMouseReleased
        // Builds a one-item menu on each release; choosing it runs a non-silent check, so "no
        // updates" is reported too.
        javax.swing.JPopupMenu menu=new javax.swing.JPopupMenu();
        javax.swing.JMenuItem update=new javax.swing.JMenuItem(hizk.getHizk("check_for_updates"));
        update.setIcon(new ImageIcon(getClass().getResource("/galrerio/icon/update.png")));
        update.addActionListener((java.awt.event.ActionEvent evt1) ->
        {
            doEguneratu(false);
        });
        update.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_U, java.awt.event.InputEvent.CTRL_MASK));
        menu.add(update);
        menu.show(jlTxtVersion,evt.getX(),evt.getY());
    }//GEN-LAST:event_jlTxtVersionMouseReleased

    private void jlNumVersionMouseReleased(java.awt.event.MouseEvent evt)//GEN-FIRST:event_jlNumVersionMouseReleased
    {//GEN-HEADEREND:event_jlNumVersionMouseReleased
        javax.swing.JPopupMenu menu=new javax.swing.JPopupMenu();
        javax.swing.JMenuItem update=new javax.swing.JMenuItem(hizk.getHizk("check_for_updates"));
        update.setIcon(new ImageIcon(getClass().getResource("/galrerio/icon/update.png")));
        update.addActionListener((java.awt.event.ActionEvent evt1) ->
        {
            doEguneratu(false);
        });
        update.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_U, java.awt.event.InputEvent.CTRL_MASK));
        menu.add(update);
        menu.show(jlNumVersion,evt.getX(),evt.getY());
    }//GEN-LAST:event_jlNumVersionMouseReleased

    private void jpCentralStateChanged(javax.swing.event.ChangeEvent evt)//GEN-FIRST:event_jpCentralStateChanged
    {//GEN-HEADEREND:event_jpCentralStateChanged
        // Runs on every selection change, including the selection made by addTab for the first tab
        // and by setSelectedIndex in doBerria, doIreki and itxi.
        fitxa=jpCentral.getSelectedIndex();
    }//GEN-LAST:event_jpCentralStateChanged

    private void textAreaCaretUpdate(javax.swing.event.CaretEvent evt)
    {
        // Caret moves only refresh the status bar; undo states are recorded by the key and mouse
        // handlers instead.
        updateIndicators();
    }
    
    private void textAreaMouseReleased(java.awt.event.MouseEvent evt)
    {
        // A right click opens the editing menu for the selected tab's text area.
        if(evt.getButton()==java.awt.event.MouseEvent.BUTTON3)
        {
            javax.swing.JPopupMenu menu=new javax.swing.JPopupMenu();

            javax.swing.JMenuItem undo=new javax.swing.JMenuItem(hizk.getHizk("undo"));
            undo.setIcon(new ImageIcon(getClass().getResource("/galrerio/icon/undo.png")));
            // Undo and redo entries mirror the toolbar buttons, whose state updateIndicators keeps
            // current.
            undo.setEnabled(jbDesegin.isEnabled());
            undo.addActionListener((java.awt.event.ActionEvent evt1) ->
            {
                jbDeseginActionPerformed(evt1);
            });
            undo.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_Z, java.awt.event.InputEvent.CTRL_MASK));
            menu.add(undo);

            javax.swing.JMenuItem redo=new javax.swing.JMenuItem(hizk.getHizk("redo"));
            redo.setIcon(new ImageIcon(getClass().getResource("/galrerio/icon/redo.png")));
            redo.setEnabled(jbBerregin.isEnabled());
            redo.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_Y, java.awt.event.InputEvent.CTRL_MASK));
            redo.addActionListener((java.awt.event.ActionEvent evt1) ->
            {
                jbBerreginActionPerformed(evt1);
            });
            menu.add(redo);

            menu.add(new javax.swing.JSeparator());

            javax.swing.JMenuItem cut=new javax.swing.JMenuItem(new javax.swing.text.DefaultEditorKit.CutAction());
            cut.setIcon(new ImageIcon(getClass().getResource("/galrerio/icon/cut.png")));
            cut.setText(hizk.getHizk("cut"));
            // Cut and copy are enabled only when the selection in the selected tab is non-empty.
            cut.setEnabled(fitxaDB.get(fitxa).textArea.getSelectionStart()!=fitxaDB.get(fitxa).textArea.getSelectionEnd());
            cut.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_X, java.awt.event.InputEvent.CTRL_MASK));
            menu.add(cut);
            javax.swing.JMenuItem copy=new javax.swing.JMenuItem(new javax.swing.text.DefaultEditorKit.CopyAction());
            copy.setIcon(new ImageIcon(getClass().getResource("/galrerio/icon/copy.png")));
            copy.setText(hizk.getHizk("copy"));
            copy.setEnabled(fitxaDB.get(fitxa).textArea.getSelectionStart()!=fitxaDB.get(fitxa).textArea.getSelectionEnd());
            copy.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_C, java.awt.event.InputEvent.CTRL_MASK));
            menu.add(copy);
            javax.swing.JMenuItem paste=new javax.swing.JMenuItem(new javax.swing.text.DefaultEditorKit.PasteAction());
            paste.setIcon(new ImageIcon(getClass().getResource("/galrerio/icon/paste.png")));
            paste.setText(hizk.getHizk("paste"));
            paste.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_V, java.awt.event.InputEvent.CTRL_MASK));
            menu.add(paste);
            javax.swing.JMenuItem sa=new javax.swing.JMenuItem(hizk.getHizk("select_all"));
            // Select all is enabled only when the document has text.
            sa.setEnabled(fitxaDB.get(fitxa).textArea.getText().length()>0);
            sa.addActionListener((java.awt.event.ActionEvent evt1) ->
            {
                sellectAllActionPerformed(fitxaDB.get(fitxa).textArea);
            });
            sa.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_A, java.awt.event.InputEvent.CTRL_MASK));
            menu.add(sa);

            menu.add(new javax.swing.JSeparator());

            javax.swing.JMenuItem fnd=new javax.swing.JMenuItem(hizk.getHizk("find"));
            fnd.setIcon(new ImageIcon(getClass().getResource("/galrerio/icon/find.png")));
            fnd.addActionListener((java.awt.event.ActionEvent evt1) ->
            {
                doBilatu();
            });
            fnd.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_F, java.awt.event.InputEvent.CTRL_MASK));
            menu.add(fnd);

            menu.add(new javax.swing.JSeparator());

            javax.swing.JMenuItem lw=new javax.swing.JMenuItem(hizk.getHizk("line_wrap"));
            // The line-wrap entry shows a tick or an empty tick icon according to the current
            // setting.
            String str=settings.isLineWrapEnabled()?"/galrerio/icon/tick.png":"/galrerio/icon/untick.png";
            lw.setIcon(new ImageIcon(getClass().getResource(str)));
            lw.addActionListener((java.awt.event.ActionEvent evt1) ->
            {
                lineWrapActionPerformed(fitxaDB.get(fitxa).textArea);
            });
            menu.add(lw);

            menu.show(fitxaDB.get(fitxa).textArea,evt.getX(),evt.getY());
        }
        
        updateIndicators();
    }

    private void textAreaMouseClicked(java.awt.event.MouseEvent evt)
    {
        // The middle button is checked because such a click can change the text without a key
        // release, so the new state is recorded here.
        if(evt.getButton()==java.awt.event.MouseEvent.BUTTON2)
        {
            fitxaDB.get(fitxa).ur.insert(fitxaDB.get(fitxa).textArea.getText(), fitxaDB.get(fitxa).textArea.getCaretPosition());
        }
        
        updateIndicators();
    }
    
    private void textAreaMouseMoved(java.awt.event.MouseEvent evt)
    {
        // Before the first ireki has finished nothing is recorded; after that, each movement over
        // the text area records the current text and caret, which also picks up changes made
        // without a key release, such as a paste from the popup menu.
        if(!isOpening)
        {
            fitxaDB.get(fitxa).ur.insert(fitxaDB.get(fitxa).textArea.getText(), fitxaDB.get(fitxa).textArea.getCaretPosition());
            updateIndicators();
        }
    }
    
    private void textAreaKeyPressed(java.awt.event.KeyEvent evt)
    {
        // Each shortcut needs Ctrl, the matching key code, and a key char other than the plain
        // lower-case letter.
        if(evt.isControlDown() && evt.getKeyChar()!='n' && evt.getKeyCode()==java.awt.event.KeyEvent.VK_N)
        {
            doBerria();
        }
        
        if(evt.isControlDown() && evt.getKeyChar()!='o' && evt.getKeyCode()==java.awt.event.KeyEvent.VK_O)
        {
            doIreki();
        }

        if(evt.isControlDown() && evt.getKeyChar()!='s' && evt.getKeyCode()==java.awt.event.KeyEvent.VK_S)
        {
            // Ctrl+S saves in place; adding Shift always asks for a new path.
            if(evt.isShiftDown())
            {
                doGordeHonela();
            }
            else
            {
                doGorde();
            }
        }

        if(evt.isControlDown() && evt.getKeyChar()!='z' && evt.getKeyCode()==java.awt.event.KeyEvent.VK_Z)
        {
            // doDesegin and doBerregin check the toolbar buttons' enabled state, so the shortcuts
            // obey the same limits as the buttons.
            doDesegin(); 
        }

        if(evt.isControlDown() && evt.getKeyChar()!='y' && evt.getKeyCode()==java.awt.event.KeyEvent.VK_Y)
        {
            doBerregin();
        }
        
        if(evt.isControlDown() && evt.getKeyChar()!='f' && evt.getKeyCode()==java.awt.event.KeyEvent.VK_F)
        {
            doBilatu();
        }
        
        if(evt.isControlDown() && evt.getKeyChar()!='p' && evt.getKeyCode()==java.awt.event.KeyEvent.VK_P)
        {
            doInprimatu();
        }

        if(evt.isControlDown() && evt.getKeyChar()!='t' && evt.getKeyCode()==java.awt.event.KeyEvent.VK_T)
        {
            doAukerak();
        }
        
        if(evt.isControlDown() && evt.getKeyChar()!='u' && evt.getKeyCode()==java.awt.event.KeyEvent.VK_U)
        {
            doEguneratu(false);
        }
    }
    
    private void textAreaKeyReleased(java.awt.event.KeyEvent evt)
    {
        // Records the text and caret after each key release, then refreshes the counters, the
        // saved marker and undo/redo availability.
        fitxaDB.get(fitxa).ur.insert(fitxaDB.get(fitxa).textArea.getText(), fitxaDB.get(fitxa).textArea.getCaretPosition());
        updateIndicators();
    }
    
    private void sellectAllActionPerformed(javax.swing.text.JTextComponent jtc)
    {
        jtc.selectAll();
    }
    
    /**
     * Flips the stored setting and applies it to the selected tab's text area; wrapping is done at
     * word boundaries whenever it is on.
     */
    private void lineWrapActionPerformed(javax.swing.text.JTextComponent jtc)
    {
        settings.setLineWrapEnabled(!settings.isLineWrapEnabled());
        fitxaDB.get(fitxa).textArea.setLineWrap(settings.isLineWrapEnabled());
        fitxaDB.get(fitxa).textArea.setWrapStyleWord(settings.isLineWrapEnabled());
    }

    public static void changeSettings()
    {
        // Can be called before any window exists, when the static field is still null; then there
        // is nothing to reload.
        if(settings==null)
        {
            return;
        }
        // Settings are read again and only marked changed; the open window applies them on its
        // next focus gain in formWindowGainedFocus.
        settings.readSettings();
        settings.setChanged(true);
    }
    
    /**
     * Turns the selected tab into an empty untitled document with a fresh UndoRedoControl, so the
     * old text cannot be reached by undo.
     */
    private void berria()
    {
        fitxaDB.get(fitxa).setNamesByFN("");
        fitxaDB.get(fitxa).textArea.setText("");
        
        fitxaDB.get(fitxa).ur=new UndoRedoControl("",fitxaDB.get(fitxa).textArea.getCaretPosition());
    }
    
    /**
     * Reapplies button and label texts after a language or size change, reading
     * settings.isLittle() for each one.
     */
    private void botoiakEguneratu(boolean little)
    {
        jbBerria.setText(settings.isLittle() ? "" : hizk.getHizk("new"));
        jbIreki.setText(settings.isLittle() ? "" : hizk.getHizk("open"));
        jbGorde.setText(settings.isLittle() ? "" : hizk.getHizk("save"));
        jbGordeHonela.setText(settings.isLittle() ? "" : hizk.getHizk("save_as"));
        jbDesegin.setText(settings.isLittle() ? "" : hizk.getHizk("undo"));
        jbBerregin.setText(settings.isLittle() ? "" : hizk.getHizk("redo"));
        jtbBilatu.setText(settings.isLittle() ? "" : hizk.getHizk("find"));
        jbInprimatu.setText(settings.isLittle() ? "" : hizk.getHizk("print"));
        jbAukerak.setText(settings.isLittle() ? "" : hizk.getHizk("settings"));
        
        jlTxtVersion.setText(settings.isLittle() ? "" : hizk.getHizk("version")+":");
        jlTxtChars.setText(settings.isLittle() ? "" : hizk.getHizk("charnum")+":");
        jlTxtWords.setText(settings.isLittle() ? "" : hizk.getHizk("wordnum")+":");
        jlTxtCol.setText(settings.isLittle() ? "" : hizk.getHizk("col")+":");
        // As in initComponents, the row label becomes "x" in icon-only mode so column and row read
        // like "12 x 3".
        jlTxtRow.setText(settings.isLittle() ? "x" : hizk.getHizk("row")+":");
        
        jlFind.setText(settings.isLittle() ? "" : hizk.getHizk("text_to_find")+":");
        jbFind.setText(settings.isLittle() ? "" : hizk.getHizk("find"));
    }
    
    private void doAukerak()
    {
        // The settings window is not modal, so this method returns at once; its changes come back
        // through changeSettings and the next focus gain.
        galrerio.view.SettingsView sv=new galrerio.view.SettingsView(this,false);
        sv.setVisible(true);
    }
    
    private void doBerregin()
    {
        // Steps forward one state: the text is replaced by nextText and the caret goes to the
        // position stored with that state.
        if(jbBerregin.isEnabled())
        {
            fitxaDB.get(fitxa).textArea.setText(fitxaDB.get(fitxa).ur.nextText());
            fitxaDB.get(fitxa).textArea.setCaretPosition(fitxaDB.get(fitxa).ur.getCurrentCaretPosition());
        }
    }
    
    private void doBerria()
    {
        // The new key equals the current tab count, so the appended tab and its fitxaDB entry
        // share one index; with two tabs open the new one gets key 2.
        int tab=jpCentral.getTabCount();
        fitxaDB.put(tab, new Fitxa("","","~",settings));
        
        // The UndoRedoControl must be stored before addTextAreaListeners, whose handlers and the
        // later updateIndicators read it.
        fitxaDB.get(tab).ur=new UndoRedoControl("",fitxaDB.get(tab).textArea.getCaretPosition());
        
        addTextAreaListeners(tab);
        // Selecting the new tab sets fitxa to it through jpCentralStateChanged, so
        // updateIndicators then labels the new tab as untitled.
        jpCentral.setSelectedIndex(tab);
        updateIndicators();
    }
    
    private void doBilatu()
    {
        // Toggles the panel and keeps the toolbar toggle button in the same state.
        jpBilatu.setVisible(!jpBilatu.isVisible());
        jtbBilatu.setSelected(jpBilatu.isVisible());
        if(jpBilatu.isVisible())
        {
            // When the panel opens, the current selection in the text area prefills the search
            // field and the field takes focus.
            jtfFind.setText(fitxaDB.get(fitxa).textArea.getSelectedText());
            jtfFind.requestFocus();
            jbNext.setEnabled(false);
            jbPrev.setEnabled(false);
            // Opening the panel starts a fresh search, so earlier matches and navigation are
            // cleared.
            tf=null;
        }
    }
    
    private void doDesegin()
    {
        if(jbDesegin.isEnabled())
        {
            // Steps back one state: the text becomes previousText and the caret moves to the
            // position stored for it.
            fitxaDB.get(fitxa).textArea.setText(fitxaDB.get(fitxa).ur.previousText());
            fitxaDB.get(fitxa).textArea.setCaretPosition(fitxaDB.get(fitxa).ur.getCurrentCaretPosition());
        }
    }
    
    private void doEguneratu(boolean auto)
    {
        // Both VChecker checks must return true before the user is offered the download; otherwise
        // the result counts as no update.
        if(galrerio.model.VChecker.isInternetConnection() && galrerio.model.VChecker.isNewerVersionAvailable())
        {
            String txt=hizk.getHizk("installed_v")+" "+Version.getVERSION_SHORT()+"\n"+hizk.getHizk("update_question");
            // Yes opens a fixed web address in the system browser through Desktop; if that throws
            // IOException a plain error dialog appears.
            int option=javax.swing.JOptionPane.showConfirmDialog(this,txt,hizk.getHizk("updates_title"),javax.swing.JOptionPane.YES_NO_OPTION);
            if(option==javax.swing.JOptionPane.YES_OPTION)
            {
                try {
                    java.awt.Desktop.getDesktop().browse(java.net.URI.create("https://software.example/web/downloads#isw-text"));
                } catch (java.io.IOException ex) {
                    javax.swing.JOptionPane.showMessageDialog(null, "An error occurred","Error", javax.swing.JOptionPane.ERROR_MESSAGE);
                }
            }
        }
        else if(!auto)
        {
            // The no-updates message appears only for checks the user asked for; the automatic
            // check at startup stays silent.
            javax.swing.JOptionPane.showMessageDialog(this,hizk.getHizk("no_updates"),hizk.getHizk("updates_title"),javax.swing.JOptionPane.INFORMATION_MESSAGE);
        }
    }
    
    private void doGorde()
    {
        // A document that already has a file name is written without a dialog; otherwise the save
        // chooser runs, and cancelling it writes nothing.
        if(!fitxaDB.get(fitxa).getFileName().equals("") || fitxategiHelbidea(false))
        {
            fitxategiaGorde();
        }
        updateIndicators();
    }
    
    private void doGordeHonela()
    {
        // Save As always asks for a path, even for a named document; the indicators are refreshed
        // only when a path was chosen.
        if(fitxategiHelbidea(false))
        {
            fitxategiaGorde();
            updateIndicators();
        }
    }
    
    private void doInprimatu()
    {
        String cadena=fitxaDB.get(fitxa).textArea.getText();
        // An empty document is refused with an error; otherwise a warning is shown before printing
        // starts.
        if(!cadena.equals(""))
        {
            javax.swing.JOptionPane.showMessageDialog(this,hizk.getHizk("printing_warning"),hizk.getHizk("warning_title"),javax.swing.JOptionPane.WARNING_MESSAGE);
            // Impresora receives the text area's font and the full text, so the output uses the
            // font size set in settings.
            Impresora imp=new Impresora(fitxaDB.get(fitxa).textArea.getFont(),cadena);
            imp.imprimir();
        }
        else
        {
            javax.swing.JOptionPane.showMessageDialog(this,hizk.getHizk("empty_doc"),hizk.getHizk("error_title"),javax.swing.JOptionPane.ERROR_MESSAGE);
        }
    }
    
    private void doIreki()
    {
        // A new tab is created and selected before the chooser opens, because fitxategiHelbidea
        // and ireki work on the selected tab through fitxa.
        int tab=jpCentral.getTabCount();
        fitxaDB.put(tab, new Fitxa("","","~",settings));
        fitxaDB.get(tab).ur=new UndoRedoControl("",fitxaDB.get(tab).textArea.getCaretPosition());
        addTextAreaListeners(tab);
        jpCentral.setSelectedIndex(tab);
        
        // With an approved file the name is already stored on the new tab, and ireki loads it
        // there.
        if(fitxategiHelbidea(true))
        {
            ireki();
        }
        else
        {
            // On cancel both the tab and the map entry at the same key are removed, so keys keep
            // matching tab indices.
            jpCentral.remove(tab);
            fitxaDB.remove(tab);
        }
        
        updateIndicators();
    }
    
    private void findAction()
    {
        // Builds a new set of matches from the current search text over the selected tab's full
        // text on every call.
        String match=jtfFind.getText();

        if(settings.isCaseSensitive())
        {
            tf=new TextFindControl(fitxaDB.get(fitxa).textArea.getText(), match);
        }
        else
        {
            // Without case sensitivity both the text and the search term are lower-cased first, so
            // "Abc" finds "aBC"; the match positions are then used to select in the original text.
            tf=new TextFindControl(fitxaDB.get(fitxa).textArea.getText().toLowerCase(),match.toLowerCase());
        }

        // No matches gives a warning and leaves the buttons as they were; jtfFindKeyTyped and
        // doBilatu keep them disabled after any edit.
        if(tf.isEmpty())
        {
            javax.swing.JOptionPane.showMessageDialog(this, hizk.getHizk("no_matches"), hizk.getHizk("find_title"), javax.swing.JOptionPane.WARNING_MESSAGE);
        }
        else
        {
            fitxaDB.get(fitxa).textArea.requestFocus();
            // The first match is selected; Prev is disabled because nothing comes before it, and
            // Next depends on whether another match exists.
            fitxaDB.get(fitxa).textArea.select(tf.getCurrentStart(), tf.getCurrentEnd());
            jbPrev.setEnabled(false);
            jbNext.setEnabled(tf.hasNext());
        }
    }
    
    /**
     * Shows an open or save chooser for the selected tab and stores the chosen directory, short
     * name and full path on it; returns false when the dialog is cancelled or closed, leaving the
     * names untouched.
     */
    private boolean fitxategiHelbidea(boolean ireki)
    {
        javax.swing.JFileChooser chooser=new javax.swing.JFileChooser( );

        // The chooser starts in the tab's current directory, the one abiaraziDir or a previous
        // choice stored.
        chooser.setCurrentDirectory(new java.io.File(fitxaDB.get(fitxa).getCurrentDir()));
        chooser.setDialogTitle(hizk.getHizk("explorer_title"));
        chooser.setAcceptAllFileFilterUsed(true);
        // Extension filters are added for plain text, C and C++ sources with headers, ink and Java
        // files, and the all-files filter stays available.
        chooser.addChoosableFileFilter(new javax.swing.filechooser.FileNameExtensionFilter(hizk.getHizk("txt_filter"),"txt"));
        chooser.addChoosableFileFilter(new javax.swing.filechooser.FileNameExtensionFilter(hizk.getHizk("c_cpp_filter"),"c","cpp","h"));
        chooser.addChoosableFileFilter(new javax.swing.filechooser.FileNameExtensionFilter(hizk.getHizk("ink_filter"),"ink"));
        chooser.addChoosableFileFilter(new javax.swing.filechooser.FileNameExtensionFilter(hizk.getHizk("java_filter"),"java"));

        // The same method serves opening and saving; only the kind of dialog differs.
        int state=ireki?chooser.showOpenDialog(this):chooser.showSaveDialog(this);

        if(state==javax.swing.JFileChooser.APPROVE_OPTION)
        {
            // The full path is the directory plus "/" plus the short name, so choosing "a.txt" in
            // "/tmp/docs" stores "/tmp/docs/a.txt".
            fitxaDB.get(fitxa).setCurrentDir(chooser.getCurrentDirectory()+"/");
            fitxaDB.get(fitxa).setFileNameShort(chooser.getSelectedFile().getName());
            fitxaDB.get(fitxa).setFileName(fitxaDB.get(fitxa).getCurrentDir()+fitxaDB.get(fitxa).getFileNameShort());
            
            return true;
        }

        return false;
    }
    
    /**
     * Fitxategia irakurri
     */
    private void fitxategiaIrakurri()
    {
        // An untitled tab has nothing to read, so the text area keeps its contents.
        if(!fitxaDB.get(fitxa).getFileName().equals(""))
        {
            try
            {
                // The text area is cleared first so nothing of the old text remains if reading
                // stops part way.
                fitxaDB.get(fitxa).textArea.setText("");
                fitxaDB.get(fitxa).textArea.read(new FileReader(new File(fitxaDB.get(fitxa).getFileName())),null);
                // The caret is restored only for the file saved as last in settings, clamped to
                // the document length: a stored caret of 500 in a 120-character file lands at 120;
                // any other file starts at 0.
                fitxaDB.get(fitxa).textArea.setCaretPosition(fitxaDB.get(fitxa).getFileName().equals(settings.getLastFile()) ? Math.min(settings.getLastCaretPosition(),fitxaDB.get(fitxa).textArea.getDocument().getLength()) : 0);
                
                // A freshly read file has no undo or redo step, so both buttons are disabled until
                // ireki and updateIndicators set them again.
                jbDesegin.setEnabled(false);
                jbBerregin.setEnabled(false);
            }
            catch(IOException e)
            {
                System.out.println("fitxategiaIrakurri: "+e);
                // A missing file shows an error and turns the tab into an empty untitled document;
                // other read errors are only printed to standard output.
                if(e.getClass()==java.io.FileNotFoundException.class)
                {
                    javax.swing.JOptionPane.showMessageDialog(this,hizk.getHizk("error_reading_file"),hizk.getHizk("error_title"),javax.swing.JOptionPane.ERROR_MESSAGE);
                    berria();
                }
            }
        }
    }

    /**
     * Fitxategiaren edukia gorde.
     * @return fitxategia gorde den edo ez.
     */
    private boolean fitxategiaGorde()
    {
        try
        {
            // The whole text is written as one string and the writer is closed by
            // try-with-resources before the document is marked saved.
            try (PrintWriter outFileStream=new PrintWriter(new FileOutputStream(fitxaDB.get(fitxa).getFileName())))
            {
                outFileStream.print(fitxaDB.get(fitxa).textArea.getText());
            }
            
            // Marking the current state saved is what clears the " [*]" marker and disables the
            // Save button in updateIndicators.
            fitxaDB.get(fitxa).ur.setCurrentSaved();
            jbGorde.setEnabled(false);
        }
        catch(java.io.FileNotFoundException e)
        {
            // A path that cannot be opened for writing shows an error and returns false, which
            // itxi uses to keep the window open.
            javax.swing.JOptionPane.showMessageDialog(this,hizk.getHizk("error_saving_file"),hizk.getHizk("error_title"),javax.swing.JOptionPane.ERROR_MESSAGE);
            return false;
        }

        // After a successful save the window may close directly again; updateIndicators switches
        // this back when new edits arrive.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        return true;
    }
    
    private void gaiaAldatu(int theme)
    {
        try
        {
            // Theme 0 uses the platform look and feel, 1 Metal, 2 Motif and 3 Nimbus; any other
            // number falls back to Nimbus.
            switch(theme)
            {
                case 0:
                    UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
                    break;
                case 1:
                    UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
                    break;
                case 2:
                    UIManager.setLookAndFeel("com.sun.java.swing.plaf.motif.MotifLookAndFeel");
                    break;
                case 3:
                    UIManager.setLookAndFeel("javax.swing.plaf.nimbus.NimbusLookAndFeel");
                    break;
                default:
                    settings.setTheme(3);
                    UIManager.setLookAndFeel("javax.swing.plaf.nimbus.NimbusLookAndFeel");
                    break;
            }
            
            // The new look and feel applies only to components refreshed through
            // updateComponentTreeUI; the frame is then repainted and packed to the new sizes.
            SwingUtilities.updateComponentTreeUI(this);
            repaint();
            pack();
        }
        catch(ClassNotFoundException | InstantiationException | IllegalAccessException | UnsupportedLookAndFeelException ex)
        {
            // A look and feel that cannot be loaded is logged and the previous one stays in use.
            Logger.getLogger(MainView.class.getName()).log(Level.SEVERE, null, ex);
        }
        finally
        {
            // The finally block writes the theme value back into settings whether or not the
            // switch succeeded.
            settings.setTheme(theme);
        }
        
    }
    
    /**
     * Galdetu ea fitxategia gorde nahi den arren.
     */
    private int gordeLehenbizi()
    {
        // Returns the JOptionPane code for Yes, No or Cancel, or the closed-dialog code, which the
        // callers handle as Cancel.
        return javax.swing.JOptionPane.showConfirmDialog(this,hizk.getHizk("save_first"),hizk.getHizk("warning_title"),javax.swing.JOptionPane.YES_NO_CANCEL_OPTION);
    }
    
    private void ireki()
    {
        // After reading, the UndoRedoControl is rebuilt from the loaded text and caret, so the
        // opened file is the first, saved state and undo cannot reach the previous document.
        fitxategiaIrakurri();
        
        fitxaDB.get(fitxa).ur=new UndoRedoControl(fitxaDB.get(fitxa).textArea.getText(),fitxaDB.get(fitxa).textArea.getCaretPosition());
        updateIndicators();
        // The first completed open enables recording on mouse movement.
        isOpening=false;
    }
    
    /**
     * @param saveSettings ezarpenak gordetzeko edo ez.
     */
    private void itxi(boolean saveSettings)
    {
        // Stays true only while every tab is either saved, discarded by No, or saved successfully
        // by Yes.
        boolean close=true;
        
        for(Map.Entry<Integer,Fitxa> entry:fitxaDB.entrySet())
        {
            Integer key=entry.getKey();
            
            if (!fitxaDB.get(key).ur.isCurrentSaved())
            {
                // Selecting the tab shows the user which document the question is about and sets
                // fitxa to it, which fitxategiHelbidea and fitxategiaGorde use.
                jpCentral.setSelectedIndex(key);
                int option = gordeLehenbizi();
                switch(option)
                {
                    case JOptionPane.YES_OPTION:
                        // An untitled document first needs a path from the save chooser;
                        // cancelling that chooser leaves saved false and prevents the exit.
                        boolean saved=true;
                        if(fitxaDB.get(key).getFileName().equals(""))
                        {
                            saved=fitxategiHelbidea(false);
                        }
                        if(saved)
                        {
                            saved=fitxategiaGorde();
                            _itxi(saveSettings);
                        }
                        // One failed save is enough to keep the window open, even if later tabs
                        // are saved.
                        close=close && saved;
                        break;

                    case JOptionPane.NO_OPTION:
                        // No discards the tab's changes and continues with the settings step for
                        // exit.
                        _itxi(saveSettings);
                        break;

                    // Cancel, like closing the dialog, keeps the window open.
                    case JOptionPane.CANCEL_OPTION:
                        close=false;
                    default:
                        close=false;
                }
            }
            else
            {
                _itxi(saveSettings);
            }
        }

        if(close)
        {
            // Exits the whole program once all tabs are handled.
            System.exit(0);
        }
        // The window listener runs before JFrame applies its default close operation, so switching
        // to do-nothing here keeps the window open after a cancelled close.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
    }
    
    private void _itxi(boolean saveSettings)
    {
        // With saving requested, the window state and the selected tab's caret and path are stored
        // and written out, so the next start can reopen that file at that position; otherwise
        // reset is called on settings.
        if(saveSettings)
        {
            settings.setExtendedState(getExtendedState());
            settings.setLastCaretPosition(fitxaDB.get(fitxa).textArea.getCaretPosition());
            settings.setLastFile(fitxaDB.get(fitxa).getFileName());
            
            settings.saveAll();
        }
        else
        {
            // Ezarpenak berrezarri.
            settings.reset();
        }
    }
    
    private void tooltipTextAndTitleEguneratu()
    {
        // Rebuilds every localized title and tooltip after a language change, in the same formats
        // initComponents used.
        setTitle(hizk.getHizk("main_title")+" 2");

        jbBerria.setToolTipText(hizk.getHizk("new").toUpperCase()+": "+hizk.getHizk("new_desc")+"  (Ctrl+N)");
        jbIreki.setToolTipText(hizk.getHizk("open").toUpperCase()+": "+hizk.getHizk("open_desc")+"  (Ctrl+O)");
        jbGorde.setToolTipText(hizk.getHizk("save").toUpperCase()+": "+hizk.getHizk("save_desc")+"  (Ctrl+S)");
        jbGordeHonela.setToolTipText(hizk.getHizk("save_as").toUpperCase()+": "+hizk.getHizk("save_as_desc")+"  (Ctrl+Shift+S)");
        jbDesegin.setToolTipText(hizk.getHizk("undo").toUpperCase()+": "+hizk.getHizk("undo_desc")+"  (Ctrl+Z)");
        jbBerregin.setToolTipText(hizk.getHizk("redo").toUpperCase()+": "+hizk.getHizk("redo_desc")+"  (Ctrl+Y)");
        jtbBilatu.setToolTipText(hizk.getHizk("find").toUpperCase()+": "+hizk.getHizk("find_desc")+"  (Ctrl+F)");
        jbInprimatu.setToolTipText(hizk.getHizk("print").toUpperCase()+": "+hizk.getHizk("print_desc")+"  (Ctrl+P)");
        jbAukerak.setToolTipText(hizk.getHizk("settings").toUpperCase()+": "+hizk.getHizk("settings_desc")+"  (Ctrl+T)");
        
        // Only the first tab's title and tooltip are set here; other tabs get theirs when
        // updateIndicators runs for them.
        jpCentral.setTitleAt(0,fitxaDB.get(0).getFileName().equals("") ? hizk.getHizk("untitled_doc_title") : fitxaDB.get(0).getFileNameShort());
        jpCentral.setToolTipTextAt(0,fitxaDB.get(0).getFileName().equals("") ? hizk.getHizk("untitled_doc_desc") : fitxaDB.get(0).getFileName());

        jlNumRow.setToolTipText(hizk.getHizk("car_pos_desc"));
        jlTxtRow.setToolTipText(hizk.getHizk("car_pos_desc"));
        jlNumCol.setToolTipText(hizk.getHizk("car_pos_desc"));
        jlTxtCol.setToolTipText(hizk.getHizk("car_pos_desc"));

        jlNumChr.setToolTipText(hizk.getHizk("charnum")+": "+hizk.getHizk("charnum_desc"));
        jlTxtChars.setToolTipText(hizk.getHizk("charnum")+": "+hizk.getHizk("charnum_desc"));

        jlTxtWords.setToolTipText(hizk.getHizk("wordnum")+": "+hizk.getHizk("wordnum_desc"));
        jlNumWords.setToolTipText(hizk.getHizk("wordnum")+": "+hizk.getHizk("wordnum_desc"));

        jlNumVersion.setToolTipText(hizk.getHizk("version")+": "+Version.getVERSION()+" ("+hizk.getHizk("check_for_updates_desc")+")");
        jlTxtVersion.setToolTipText(hizk.getHizk("version")+": "+Version.getVERSION()+" ("+hizk.getHizk("check_for_updates_desc")+")");
        
        jbPrev.setToolTipText(hizk.getHizk("find_prev_desc"));
        jbNext.setToolTipText(hizk.getHizk("find_next_desc"));
        jbFind.setToolTipText(hizk.getHizk("find_first_desc"));
    }
    
    private void updateIndicators()
    {
        // The title and tooltip are reset first, so any saved marker is reapplied below from the
        // current state.
        jpCentral.setTitleAt(fitxa,fitxaDB.get(fitxa).getFileName().equals("") ? hizk.getHizk("untitled_doc_title") : fitxaDB.get(fitxa).getFileNameShort());
        jpCentral.setToolTipTextAt(fitxa,fitxaDB.get(fitxa).getFileName().equals("") ? hizk.getHizk("untitled_doc_desc") : fitxaDB.get(fitxa).getFileName());

        String txt=fitxaDB.get(fitxa).textArea.getText();
        jlNumChr.setText(java.lang.Integer.toString(txt.length()));
        // Words are runs of non-whitespace after trimming: "  hello  world\n" trims to "hello
        // world", splits into 2; text that is empty or only whitespace counts 0.
        jlNumWords.setText(""+(txt.trim().isEmpty()?0:txt.trim().split("\\s+").length));
        
        try
        {
            int pos=fitxaDB.get(fitxa).textArea.getCaretPosition();
            int row=fitxaDB.get(fitxa).textArea.getLineOfOffset(pos);
            int column=pos-fitxaDB.get(fitxa).textArea.getLineStartOffset(row);
            
            // The caret is stored in settings on every refresh, so _itxi and the next start see
            // the latest position.
            settings.setLastCaretPosition(pos);
            
            jlNumCol.setText(java.lang.Integer.toString(column+1));
            jlNumRow.setText(java.lang.Integer.toString(row+1));
            
            // The saved state drives the Save button, the " [*]" suffix and the close operation
            // together.
            if(fitxaDB.get(fitxa).ur.isCurrentSaved())
            {
                jbGorde.setEnabled(false);
                jpCentral.setTitleAt(fitxa,jpCentral.getTitleAt(fitxa).replace(" [*]", ""));
                setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
            }
            else
            {
                jbGorde.setEnabled(true);
                // The suffix is removed before being added again, so repeated refreshes keep a
                // single " [*]", as in "notes.txt [*]".
                jpCentral.setTitleAt(fitxa,jpCentral.getTitleAt(fitxa).replace(" [*]", "")+" [*]");
                // With unsaved text the frame does not close by itself; closing is left to itxi
                // through the window listener.
                setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
            }
            
            // Undo is available unless the current state is the first one, and redo unless it is
            // the last one.
            jbDesegin.setEnabled(!fitxaDB.get(fitxa).ur.isCurrentFirst());
            jbBerregin.setEnabled(!fitxaDB.get(fitxa).ur.isCurrentLast());
        }
        catch(BadLocationException ex)
        {
            // getLineOfOffset and getLineStartOffset throw BadLocationException for an invalid
            // offset; the error is logged and the rest of the refresh is skipped.
            Logger.getLogger(MainView.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JSeparator jSeparator2;
    private javax.swing.JSeparator jSeparator3;
    private javax.swing.JButton jbAukerak;
    private javax.swing.JButton jbBerregin;
    private javax.swing.JButton jbBerria;
    private javax.swing.JButton jbDesegin;
    private javax.swing.JButton jbFind;
    private javax.swing.JButton jbGorde;
    private javax.swing.JButton jbGordeHonela;
    private javax.swing.JButton jbHide;
    private javax.swing.JButton jbInprimatu;
    private javax.swing.JButton jbIreki;
    private javax.swing.JButton jbNext;
    private javax.swing.JButton jbPrev;
    private javax.swing.JLabel jlFind;
    private javax.swing.JLabel jlNumChr;
    private javax.swing.JLabel jlNumCol;
    private javax.swing.JLabel jlNumRow;
    private javax.swing.JLabel jlNumVersion;
    private javax.swing.JLabel jlNumWords;
    private javax.swing.JLabel jlTxtChars;
    private javax.swing.JLabel jlTxtCol;
    private javax.swing.JLabel jlTxtRow;
    private javax.swing.JLabel jlTxtVersion;
    private javax.swing.JLabel jlTxtWords;
    private javax.swing.JPanel jpBilatu;
    /**
     * Tab n of this pane corresponds to key n in fitxaDB; removing a tab elsewhere would need the
     * map keys renumbered to match.
     */
    private javax.swing.JTabbedPane jpCentral;
    private javax.swing.JPanel jpInf;
    private javax.swing.JPanel jpSup;
    private javax.swing.JToggleButton jtbBilatu;
    private javax.swing.JToggleButton jtbCaseSensitive;
    private javax.swing.JTextField jtfFind;
    // End of variables declaration//GEN-END:variables
}

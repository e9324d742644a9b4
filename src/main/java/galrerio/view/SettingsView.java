/*
 * Shows a modal settings dialog with three tabs (display, editor, about) whose widgets start from
 * a fresh Settings object, with all labels taken from the Languages table for the saved language.
 * Every way of leaving the dialog ends in doClose: the OK button passes RET_OK, while Cancel,
 * Escape and the window's close button all pass RET_CANCEL. Only RET_OK copies the widget states
 * back into Settings, saves them and calls MainView.changeSettings; cancelling discards the edits.
 * Reset is the exception: it warns, resets the settings and ends the whole program. Callers read
 * the outcome with getReturnStatus once the modal setVisible(true) returns.
 */
package galrerio.view;

import galrerio.model.Languages;
import galrerio.model.Settings;
import galrerio.model.Version;

import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class SettingsView extends JDialog {

    //Returns values
    public static final int RET_CANCEL = 0;
    /**
     * Status recorded when OK closed the dialog; RET_CANCEL, 0, is the default and covers every
     * other close.
     */
    public static final int RET_OK = 1;
    /**
     * This dialog's own Settings instance: read when the widgets are built and written and saved
     * only on OK.
     */
    private final Settings settings;
    /**
     * Must be set before initComponents, because every label and tooltip there is looked up
     * through it.
     */
    private final Languages hizk;

    /**
     * Konfiguraziorako leihoa sortzen duen klasearen sortzailea
     * @param parent Nork deitzen duen
     * @param modal Leihoa "modal" formatuan irekitzeko. Default-ean "true" hartzeak esan nahi duen
     * bezala, beste leihoek blokeatuta jarriko dituela.
     */
    public SettingsView(Frame parent, boolean modal) {
        // With modal true, setVisible(true) blocks the caller until doClose hides and disposes the
        // dialog.
        super(parent, modal);
        settings = new Settings();
        hizk = new Languages();
        hizk.setLanguage(hizk.hizkToStr(settings.getLang()));
        // Builds the widgets and their layout; the tab pane must exist before the tab titles are
        // set below.
        initComponents();
        setLocationRelativeTo(parent);
        // Replaces the placeholder titles "tab1".."tab3"; indexes 0, 1, 2 follow the order in
        // which initComponents adds the display, editor and about panels.
        jtpCentral.setTitleAt(0, hizk.getHizk("display"));
        jtpCentral.setTitleAt(1, hizk.getHizk("editor"));
        jtpCentral.setTitleAt(2, hizk.getHizk("about"));
        // Packs again because the translated tab titles can change the preferred size.
        pack();

        // Handle Escape key press and also the standard dialog closining
        // operation in a same way.
        String cancelName = "cancel";
        // WHEN_ANCESTOR_OF_FOCUSED_COMPONENT makes Escape work whichever child of the dialog has
        // focus.
        InputMap inputMap = getRootPane().getInputMap(
                JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), cancelName);
        ActionMap actionMap = getRootPane().getActionMap();
        actionMap.put(cancelName, new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // Escape is treated as Cancel, so nothing is saved.
                doClose(RET_CANCEL);
            }
        });
    }

    /**
     * Itxiko balioa jasotzeko metodoa.
     * @return Itxiko balioa, RET_OK edo RET_CANCEL.
     */
    public int getReturnStatus() {
        // Stays RET_CANCEL until doClose assigns it, so it is only meaningful after the dialog has
        // closed.
        return returnStatus;
    }

    // GRAFIKOA SORTZEN DUEN METODOA.
    @SuppressWarnings("unchecked")
    private void initComponents() {

        jpInf = new JPanel();
        jbOK = new JButton();
        jbReset = new JButton();
        jbCancell = new JButton();
        jSeparator1 = new JSeparator();
        jtpCentral = new JTabbedPane();
        jpDisplay = new JPanel();
        jchbLittle = new JCheckBox();
        jlTheme = new JLabel();
        jcbTheme = new JComboBox<>();
        jlLang = new JLabel();
        jcbLang = new JComboBox<>();
        jpEditor = new JPanel();
        jchbLastEnabled = new JCheckBox();
        jchbLineWrap = new JCheckBox();
        jlFontSize = new JLabel();
        jcbFontSize = new JComboBox<>();
        jpAbout = new JPanel();
        jchbAutoCheckUpdates = new JCheckBox();
        jchbTesting = new JCheckBox();
        jlTxtVersion = new JLabel();
        jlTitle = new JLabel();

        // Closing the window does nothing by itself; the window listener below routes it to
        // closeDialog and so to doClose(RET_CANCEL).
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle(hizk.getHizk("main_title") + " 2");
        setAlwaysOnTop(true);
        setIconImage(new ImageIcon(getClass().getResource("/galrerio/icon/isw-text/isw-text-96.png")).getImage());
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent evt) {
                closeDialog(evt);
            }
        });

        jbOK.setIcon(new ImageIcon(getClass().getResource("/galrerio/icon/tick.png")));
        jbOK.setText(hizk.getHizk("ok"));
        jbOK.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jbOKActionPerformed(evt);
            }
        });

        jbReset.setIcon(new ImageIcon(getClass().getResource("/galrerio/icon/reset.png")));
        jbReset.setText(hizk.getHizk("reset"));
        jbReset.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jbResetActionPerformed(evt);
            }
        });

        jbCancell.setIcon(new ImageIcon(getClass().getResource("/galrerio/icon/cancell.png")));
        jbCancell.setText(hizk.getHizk("cancell"));
        jbCancell.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jbCancellActionPerformed(evt);
            }
        });
        
        GroupLayout jpInfLayout = new GroupLayout(jpInf);
        jpInf.setLayout(jpInfLayout);
        // Puts OK at the left, Reset in the middle and Cancel at the right, with two stretchable
        // gaps taking up any extra width and 3-pixel margins at both ends.
        jpInfLayout.setHorizontalGroup(
            jpInfLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jpInfLayout.createSequentialGroup()
                .addGap(3, 3, 3)
                .addComponent(jbOK)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jbReset)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jbCancell)
                .addGap(3, 3, 3))
        );
        jpInfLayout.setVerticalGroup(
            jpInfLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jpInfLayout.createSequentialGroup()
                .addGap(3, 3, 3)
                .addGroup(jpInfLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jbOK)
                    .addComponent(jbReset)
                    .addComponent(jbCancell))
                .addGap(3, 3, 3))
        );
        
        // The tab pane's border title is the localized "settings" text.
        jtpCentral.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), hizk.getHizk("settings")));
        jtpCentral.setFocusable(false);
        // Each tab switch repacks the dialog so it fits the selected panel.
        jtpCentral.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent evt) {
                jtpCentralStateChanged(evt);
            }
        });

        jchbLittle.setSelected(settings.isLittle());
        jchbLittle.setText(hizk.getHizk("little_screen"));
        jchbLittle.setToolTipText(hizk.getHizk("little_screen_desc"));

        jlTheme.setText(hizk.getHizk("theme")+":");
        jlTheme.setToolTipText(hizk.getHizk("theme_desc"));
        
        // Theme choices are stored by position: 0 System, 1 Metal, 2 Motif, 3 Nimbus.
        jcbTheme.setModel(new DefaultComboBoxModel<>(new String[] { "System", "Metal", "Motif", "Nimbus" }));
        // The saved theme must be an index from 0 to 3; JComboBox rejects any index outside its
        // list.
        jcbTheme.setSelectedIndex(settings.getTheme());
        jcbTheme.setToolTipText(hizk.getHizk("Click here to change the theme"));

        jlLang.setText(hizk.getHizk("lang")+":");
        jlLang.setToolTipText(hizk.getHizk("lang_desc"));

        // Language choices are also stored by position: 0 System, 1 EN, 2 ES, 3 EU, so their order
        // must match the saved index values.
        jcbLang.setModel(new DefaultComboBoxModel<>(new String[] { "System", "EN - English", "ES - Español", "EU - Euskara" }));
        jcbLang.setSelectedIndex(settings.getLang());
        jcbLang.setToolTipText(hizk.getHizk("Click here to change the language"));

        GroupLayout jpDisplayLayout = new GroupLayout(jpDisplay);
        jpDisplay.setLayout(jpDisplayLayout);
        jpDisplayLayout.setHorizontalGroup(
            jpDisplayLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jpDisplayLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jpDisplayLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jchbLittle)
                    .addGroup(jpDisplayLayout.createSequentialGroup()
                        .addComponent(jlTheme)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jcbTheme, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addGroup(jpDisplayLayout.createSequentialGroup()
                        .addComponent(jlLang)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jcbLang, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addGap(143, 143, 143))
        );
        jpDisplayLayout.setVerticalGroup(
            jpDisplayLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jpDisplayLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jchbLittle)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jpDisplayLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jlTheme)
                    .addComponent(jcbTheme, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jpDisplayLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jlLang)
                    .addComponent(jcbLang, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // Placeholder title; the constructor replaces it with the localized one at index 0.
        jtpCentral.addTab("tab1", jpDisplay);

        jchbLastEnabled.setSelected(settings.isLastEnabled());
        jchbLastEnabled.setText(hizk.getHizk("remind_last"));
        jchbLastEnabled.setToolTipText(hizk.getHizk("remind_last_desc"));

        jchbLineWrap.setSelected(settings.isLineWrapEnabled());
        jchbLineWrap.setText(hizk.getHizk("line_wrap"));
        jchbLineWrap.setToolTipText(hizk.getHizk("line_wrap_desc"));

        jlFontSize.setText(hizk.getHizk("font_size") + ":");
        jlFontSize.setToolTipText(hizk.getHizk("font_size_desc"));

        // Only these sizes can be chosen, and all of them are integer strings, so doClose can
        // parse whichever one is selected.
        jcbFontSize.setModel(new DefaultComboBoxModel<>(new String[] { "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "18", "20", "22", "24", "26", "28", "32", "36", "40", "44", "48", "54", "60", "66", "72", "80", "88", "96" }));
        // The saved size is turned into a string to match the entries; in a non-editable combo box
        // a value not on the list, such as 17, leaves the selection unchanged, which is the first
        // entry "6".
        jcbFontSize.setSelectedItem(settings.getFontSize()+"");
        jcbFontSize.setToolTipText(hizk.getHizk("Click here to change the font size"));

        GroupLayout jpEditorLayout = new GroupLayout(jpEditor);
        jpEditor.setLayout(jpEditorLayout);
        jpEditorLayout.setHorizontalGroup(
            jpEditorLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jpEditorLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jpEditorLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jchbLastEnabled)
                    .addComponent(jchbLineWrap)
                    .addGroup(jpEditorLayout.createSequentialGroup()
                        .addComponent(jlFontSize)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jcbFontSize, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(262, Short.MAX_VALUE))
        );
        jpEditorLayout.setVerticalGroup(
            jpEditorLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jpEditorLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jchbLastEnabled)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jchbLineWrap)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jpEditorLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jlFontSize)
                    .addComponent(jcbFontSize, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(24, Short.MAX_VALUE))
        );
        // Placeholder title; replaced at index 1 in the constructor.
        jtpCentral.addTab("tab2", jpEditor);

        jchbAutoCheckUpdates.setSelected(settings.isAutoCheckUpdatesEnabled());
        jchbAutoCheckUpdates.setText(hizk.getHizk("auto_check_updates"));
        jchbAutoCheckUpdates.setToolTipText(hizk.getHizk("auto_check_updates_desc"));

        jchbTesting.setSelected(settings.isTestingEnabled());
        jchbTesting.setText(hizk.getHizk("testing_feat"));
        jchbTesting.setToolTipText(hizk.getHizk("testing_feat_desc"));

        jlTxtVersion.setHorizontalAlignment(SwingConstants.CENTER);
        jlTxtVersion.setText(hizk.getHizk("version") + ": " + Version.getVERSION());
        
        jlTitle.setFont(new Font("DejaVu Sans", Font.PLAIN, 18));
        jlTitle.setHorizontalAlignment(SwingConstants.CENTER);
        jlTitle.setText(hizk.getHizk("main_title") + " 2");

        GroupLayout jpAboutLayout = new GroupLayout(jpAbout);
        jpAbout.setLayout(jpAboutLayout);
        jpAboutLayout.setHorizontalGroup(
            jpAboutLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jpAboutLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jpAboutLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jlTitle, GroupLayout.DEFAULT_SIZE, 393, Short.MAX_VALUE)
                    .addGroup(jpAboutLayout.createSequentialGroup()
                        .addGroup(jpAboutLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                             .addComponent(jchbAutoCheckUpdates)
                             .addComponent(jchbTesting))
                        .addGap(0, 0, Short.MAX_VALUE))
                    .addComponent(jlTxtVersion, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        jpAboutLayout.setVerticalGroup(
            jpAboutLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jpAboutLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jlTitle)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jlTxtVersion)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jchbAutoCheckUpdates)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jchbTesting)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // Placeholder title; replaced at index 2 in the constructor.
        jtpCentral.addTab("tab3", jpAbout);

        // Stacks the tab pane, a 2-pixel separator and the button row from top to bottom, each
        // stretched to the full width.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jpInf, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(jSeparator1)
            .addComponent(jtpCentral, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jtpCentral)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0)
                .addComponent(jpInf, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        pack();
    }

    private void jbCancellActionPerformed(ActionEvent evt){
        doClose(RET_CANCEL);
    }

    private void jbOKActionPerformed(ActionEvent evt){
        doClose(RET_OK);
    }

    private void jbResetActionPerformed(ActionEvent evt){
        // The message dialog is modal, so the reset and the exit only happen after the user
        // dismisses the warning.
        JOptionPane.showMessageDialog(this, hizk.getHizk("window_close_to_reset"), hizk.getHizk("warning_title"), JOptionPane.WARNING_MESSAGE);
        settings.reset();
        // Ends the whole JVM, so doClose never runs: no return status is recorded and MainView is
        // not told about any change.
        System.exit(0);
    }

    /**
     * Leihoa ixteko metodoa.
     * RET_CANCEL egoera izango du.
     * @param evt Ekintza
     */
    private void closeDialog(WindowEvent evt) {
        // Closing the window is treated the same as Cancel.
        doClose(RET_CANCEL);
    }

    private void jtpCentralStateChanged(ChangeEvent evt){
        // Resizes the dialog to the preferred size of the panel now shown.
        pack();
    }

    /**
     * Leihoa ixterakoan egiten den eragiketa.
     * Returnstatus eguneratu eta gero ixten du leihoa.
     * @param retStatus Emandako return egoera.
     */
    private void doClose(int retStatus) {
        // Only OK writes back; on any other status the edits are dropped and the saved settings
        // stay as they were.
        if (retStatus == RET_OK) {
            settings.setLittle(jchbLittle.isSelected());
            settings.setTestingEnabled(jchbTesting.isSelected());
            settings.setLastEnabled(jchbLastEnabled.isSelected());
            settings.setLineWrapEnabled(jchbLineWrap.isSelected());
            settings.setAutoCheckUpdatesEnabled(jchbAutoCheckUpdates.isSelected());
            // The entries are integer strings, so for example "14" is stored as 14.
            settings.setFontSize(Integer.parseInt((String) jcbFontSize.getSelectedItem()));
            // Theme and language are stored as list positions, not names.
            settings.setTheme(jcbTheme.getSelectedIndex());
            settings.setLang(jcbLang.getSelectedIndex());
            // Every setter runs before saveAll, so the saved state contains all the changes
            // together; MainView is notified only after that.
            settings.saveAll();
            MainView.changeSettings();
        }
        // Recorded before the dialog is hidden, so a caller blocked in the modal setVisible(true)
        // reads the final status as soon as it returns.
        returnStatus = retStatus;
        setVisible(false);
        // Releases the dialog's native resources; the dialog is not meant to be shown again after
        // this.
        dispose();
    }

    // Variables declaration - do not modify
    private JSeparator jSeparator1;
    private JButton jbReset;
    private JButton jbCancell;
    private JButton jbOK;
    private JCheckBox jchbLastEnabled;
    private JCheckBox jchbLineWrap;
    private JCheckBox jchbLittle;
    private JCheckBox jchbAutoCheckUpdates;
    private JCheckBox jchbTesting;
    private JComboBox<String> jcbFontSize;
    private JComboBox<String> jcbLang;
    private JComboBox<String> jcbTheme;
    private JLabel jlFontSize;
    private JLabel jlLang;
    private JLabel jlTheme;
    private JLabel jlTitle;
    private JLabel jlTxtVersion;
    private JPanel jpAbout;
    private JPanel jpDisplay;
    private JPanel jpEditor;
    private JPanel jpInf;
    private JTabbedPane jtpCentral;
    // End of variables declaration

    private int returnStatus = RET_CANCEL;
}

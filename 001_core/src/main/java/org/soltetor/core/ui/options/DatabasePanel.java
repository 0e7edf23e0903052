/*
 * Builds the database options page: a connection section with a database-name field, a location
 * section offering three mutually exclusive folder choices, a clear button and a note. The
 * constructor builds the widgets once. The controller then uses load() to copy user preferences
 * into them, valid() to check the custom folder, and store() to write them back to the same
 * package preferences node. Action events on the home and custom radio buttons, the custom folder
 * field and the database name field call controller.changed(). store() needs a selected radio
 * button, and nothing selects one until load() runs or the user clicks one.
 */
package org.soltetor.core.ui.options;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.Preferences;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import org.soltetor.core.config.Constants;
import org.openide.awt.Mnemonics;
import org.openide.util.NbBundle;

/**
 * Package-private panel whose only state is its widgets and the controller, so everything
 * persisted passes through load() and store().
 */
final class DatabasePanel extends JPanel {

    /**
     * Notified through changed() whenever one of the wired controls fires an action event.
     */
    private final DatabaseOptionsPanelController controller;
    private JRadioButton applicationFolderRadiobutton;

    private JTextField applicationfolderTextField;
    private JButton browseCustomfolderButton;
    private JButton clearDatabaseButton;
    private JPanel connectionPanel;
    private JRadioButton customfolderRadiobutton;
    private JTextField customfolderTextField;
    private JLabel databaseNameLabel;
    private JTextField databaseNameTextField;
    private JRadioButton homefolderRadiobutton;
    private JTextField homefolderTextField;
    private JLabel noteLabel;
    /**
     * Keeps at most one of the three location radio buttons selected. load() sets its selection,
     * and store() translates that selection back into a LocationOption name.
     */
    private javax.swing.ButtonGroup locationButtonGroup;
    private JPanel locationPanel;

    DatabasePanel(DatabaseOptionsPanelController controller) {
        this.controller = controller;
        initComponents();
    }
    
    /**
     * Creates every widget, wires the listeners, and lays out two titled sub-panels plus the clear
     * button and note with GroupLayout. It must run before load(), which writes into the fields
     * created here.
     */
    private void initComponents() {

        locationButtonGroup = new javax.swing.ButtonGroup();
        locationPanel = new JPanel();
        homefolderRadiobutton = new JRadioButton();
        applicationFolderRadiobutton = new JRadioButton();
        customfolderRadiobutton = new JRadioButton();
        customfolderTextField = new JTextField();
        applicationfolderTextField = new JTextField();
        homefolderTextField = new JTextField();
        browseCustomfolderButton = new JButton();
        connectionPanel = new JPanel();
        databaseNameTextField = new JTextField();
        databaseNameLabel = new JLabel();
        clearDatabaseButton = new JButton();
        noteLabel = new JLabel();

        locationPanel.setBorder(BorderFactory.createTitledBorder(NbBundle.getMessage(DatabasePanel.class, "DatabasePanel.locationPanel.border.title"))); 

        // Grouping the radio buttons makes selecting one deselect the others.
        locationButtonGroup.add(homefolderRadiobutton);
        Mnemonics.setLocalizedText(homefolderRadiobutton, NbBundle.getMessage(DatabasePanel.class, "DatabasePanel.homefolderRadiobutton.text"));
        homefolderRadiobutton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                homefolderRadiobuttonActionPerformed(evt);
            }
        });

        locationButtonGroup.add(applicationFolderRadiobutton);
        Mnemonics.setLocalizedText(applicationFolderRadiobutton, NbBundle.getMessage(DatabasePanel.class, "DatabasePanel.applicationFolderRadiobutton.text")); 

        locationButtonGroup.add(customfolderRadiobutton);
        Mnemonics.setLocalizedText(customfolderRadiobutton, NbBundle.getMessage(DatabasePanel.class, "DatabasePanel.customfolderRadiobutton.text"));
        customfolderRadiobutton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                customfolderRadiobuttonActionPerformed(evt);
            }
        });

        // A JTextField fires its action only when Enter is pressed, so typing a custom path
        // without pressing Enter does not reach controller.changed().
        customfolderTextField.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                customfolderTextFieldActionPerformed(evt);
            }
        });

        // The home and application paths are filled from Constants in load() and are display-only;
        // only the custom path can be edited.
        applicationfolderTextField.setEditable(false);

        homefolderTextField.setEditable(false);

        Mnemonics.setLocalizedText(browseCustomfolderButton, NbBundle.getMessage(DatabasePanel.class, "DatabasePanel.browseCustomfolderButton.text")); 

        GroupLayout locationPanelLayout = new GroupLayout(locationPanel);
        locationPanel.setLayout(locationPanelLayout);
        // Three columns: the radio labels, then the path fields, which absorb any extra width,
        // then the browse button, which the vertical group places only on the custom row.
        locationPanelLayout.setHorizontalGroup(
            locationPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(locationPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(locationPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(customfolderRadiobutton, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(applicationFolderRadiobutton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(homefolderRadiobutton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(locationPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(homefolderTextField, GroupLayout.DEFAULT_SIZE, 147, Short.MAX_VALUE)
                    .addComponent(applicationfolderTextField, GroupLayout.DEFAULT_SIZE, 147, Short.MAX_VALUE)
                    .addComponent(customfolderTextField, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 147, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(browseCustomfolderButton))
        );
        locationPanelLayout.setVerticalGroup(
            locationPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(locationPanelLayout.createSequentialGroup()
                .addGroup(locationPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(homefolderRadiobutton)
                    .addComponent(homefolderTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(6, 6, 6)
                .addGroup(locationPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(applicationFolderRadiobutton)
                    .addComponent(applicationfolderTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(locationPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(customfolderRadiobutton)
                    .addComponent(customfolderTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(browseCustomfolderButton)))
        );

        connectionPanel.setBorder(BorderFactory.createTitledBorder(NbBundle.getMessage(DatabasePanel.class, "DatabasePanel.connectionPanel.border.title"))); 

        // Bundle default text; load() replaces it with the stored name or its own default.
        databaseNameTextField.setText(NbBundle.getMessage(DatabasePanel.class, "DatabasePanel.Database Name.text"));
        databaseNameTextField.setName("Database Name"); 
        databaseNameTextField.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                databaseNameTextFieldActionPerformed(evt);
            }
        });

        Mnemonics.setLocalizedText(databaseNameLabel, NbBundle.getMessage(DatabasePanel.class, "DatabasePanel.databaseNameLabel.text")); 

        GroupLayout connectionPanelLayout = new GroupLayout(connectionPanel);
        connectionPanel.setLayout(connectionPanelLayout);
        connectionPanelLayout.setHorizontalGroup(
            connectionPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(connectionPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(databaseNameLabel)
                .addGap(18, 18, 18)
                .addComponent(databaseNameTextField, GroupLayout.DEFAULT_SIZE, 317, Short.MAX_VALUE)
                .addContainerGap())
        );
        connectionPanelLayout.setVerticalGroup(
            connectionPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(connectionPanelLayout.createSequentialGroup()
                .addGroup(connectionPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(databaseNameTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(databaseNameLabel))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        Mnemonics.setLocalizedText(clearDatabaseButton, NbBundle.getMessage(DatabasePanel.class, "DatabasePanel.clearDatabaseButton.text")); 
        clearDatabaseButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                clearDatabaseButtonActionPerformed(evt);
            }
        });

        noteLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        Mnemonics.setLocalizedText(noteLabel, NbBundle.getMessage(DatabasePanel.class, "DatabasePanel.jLabel1.text")); 

        // The outer layout stacks the connection panel above the location panel, followed by the
        // clear button and the note.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(locationPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addContainerGap())
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(connectionPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addContainerGap())
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(noteLabel, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 424, Short.MAX_VALUE)
                            .addComponent(clearDatabaseButton, GroupLayout.DEFAULT_SIZE, 424, Short.MAX_VALUE))
                        .addGap(23, 23, 23))))
        );
        // The 47-pixel gap above noteLabel can stretch, so extra height pushes the label to the
        // bottom of the panel.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(connectionPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(locationPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(clearDatabaseButton)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 47, Short.MAX_VALUE)
                .addComponent(noteLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
    }

    /**
     * Each handler below at most notifies the controller; none of them reads or writes preferences
     * itself.
     */
    private void homefolderRadiobuttonActionPerformed(ActionEvent evt) {
        controller.changed();
    }

    private void customfolderRadiobuttonActionPerformed(ActionEvent evt) {
        controller.changed();
    }

    private void customfolderTextFieldActionPerformed(ActionEvent evt) {
        controller.changed();
    }

    private void clearDatabaseButtonActionPerformed(ActionEvent evt) {
    }

    private void databaseNameTextFieldActionPerformed(ActionEvent evt) {
        controller.changed();
    }
    
    /**
     * Constant names double as stored strings. store() writes the name (via the default toString)
     * under SELECTED_LOCATION, and load() reads it back with valueOf. The same names are also the
     * preference keys that store() looks up for SELECTED_FOLDER, so renaming a constant breaks
     * both the stored selection and that lookup.
     */
    public enum LocationOption {
        HOME_FOLDER,
        APPLICATION_FOLDER,
        CUSTOM_FOLDER;
    }

    /**
     * This fills the controls from preferences. It uses the home folder option, "database/SoltetorDB"
     * (the database that the runtime opens with nothing stored) and an empty custom folder when
     * nothing is stored. The home and application paths always come from Constants rather than
     * from preferences.
     */
    void load() {
        Preferences pref = Preferences.userNodeForPackage(DatabasePanel.class);
        // valueOf throws IllegalArgumentException if the stored string is not exactly one of the
        // three constant names. The HOME_FOLDER default applies only when the key is absent.
        LocationOption o = LocationOption.valueOf(pref.get("SELECTED_LOCATION", "HOME_FOLDER"));
        // Setting the model through the group deselects whichever button was selected before.
        locationButtonGroup.setSelected(getLocationModel(o), true);
        databaseNameTextField.setText(pref.get("DATABASE_NAME", "database/" + Constants.DEFAULT_DATABASENAME));
        homefolderTextField.setText(Constants.DEFAULT_HOME_FOLDER);
        applicationfolderTextField.setText(Constants.SOLTETOR_APPLICATION_FOLDER);
        customfolderTextField.setText(pref.get("CUSTOM_FOLDER", ""));
        
    }

    /**
     * Maps an option to its radio button's model. The default branch cannot be reached with the
     * three constants, and a null option fails at the switch with NullPointerException.
     */
    private ButtonModel getLocationModel(LocationOption o) {
        switch (o) {
            case HOME_FOLDER:
                return homefolderRadiobutton.getModel();
            case APPLICATION_FOLDER:
                return applicationFolderRadiobutton.getModel();
            case CUSTOM_FOLDER:
                return customfolderRadiobutton.getModel();
            default:
                throw new AssertionError("Locations invalid!");
        }
    }
    
    
    
    /**
     * Reverse of getLocationModel, matching by reference identity against each button's model. A
     * null selection matches none of them and throws AssertionError, so callers need a button
     * selected. The returned name round-trips through valueOf in load().
     */
    private String getLocationString(ButtonModel bm) {
        if(bm == getLocationModel(LocationOption.HOME_FOLDER)) {
            return LocationOption.HOME_FOLDER.toString();
        } 
        else if(bm == getLocationModel(LocationOption.APPLICATION_FOLDER)) {
            return LocationOption.APPLICATION_FOLDER.toString();
        }
        else if(bm == getLocationModel(LocationOption.CUSTOM_FOLDER)) {
            return LocationOption.CUSTOM_FOLDER.toString();
        } 
        else {
            throw new AssertionError("Could not find valid ButtonModel");
        }
    }

    /**
     * Writes five keys to the node load() reads, plus the derived SELECTED_FOLDER. The text fields
     * are stored exactly as typed, untrimmed; store() does not check them, and only valid()
     * rejects a blank custom folder.
     */
    void store() {
        Preferences pref = Preferences.userNodeForPackage(DatabasePanel.class);
        pref.put("SELECTED_LOCATION", getLocationString(locationButtonGroup.getSelection()) );
        pref.put("DATABASE_NAME", databaseNameTextField.getText() );
        pref.put("CUSTOM_FOLDER", customfolderTextField.getText());
        // The home and application paths are rewritten each time so the SELECTED_FOLDER lookup
        // below can find them by key name.
        pref.put("HOME_FOLDER", Constants.DEFAULT_HOME_FOLDER);
        pref.put("APPLICATION_FOLDER", Constants.SOLTETOR_APPLICATION_FOLDER);
        
        // The stored location name doubles as a key. HOME_FOLDER, APPLICATION_FOLDER and
        // CUSTOM_FOLDER are written just above, so those puts must stay before this line or the
        // lookup falls back to the default home folder. For example, with CUSTOM_FOLDER selected
        // and the field set to "/data", SELECTED_FOLDER becomes "/data". A selection with no
        // matching key also gets Constants.DEFAULT_HOME_FOLDER.
        pref.put("SELECTED_FOLDER", pref.get(getLocationString(locationButtonGroup.getSelection()), Constants.DEFAULT_HOME_FOLDER));

    }

    /**
     * Returns false only when the custom option is selected and its path is blank after trimming,
     * for example "   ". Any other selection passes even with an empty custom field, and the
     * database name is never checked.
     */
    boolean valid() {
        Logger.getLogger(DatabasePanel.class.getName()).log(Level.WARNING, "Perform validity check");
        if(locationButtonGroup.isSelected(customfolderRadiobutton.getModel())) {
            //Custom selected
            if(customfolderTextField.getText().trim().equals("")) {
                Logger.getLogger(DatabasePanel.class.getName()).log(Level.WARNING, "Empty custom folders are not allowed");
                return false;
            }
        }
        return true;
    }
    
}

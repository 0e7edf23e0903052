/*
 * Runs the MEME plugin against a database in a new temporary folder. Setup points the core's
 * selected-folder option there, starts the runtime and database and looks up the plugin by id;
 * teardown shuts the database and drops the option node. Each test makes its own datasets of the
 * three PROMOTERS, runs MEME through the plugin's processor, a task thread or a panel button, and
 * reads the result back from the XML the plugin stored. The Swing tests reach buttons, labels,
 * panes and combo boxes by walking the component tree with find().
 */
package org.soltetor.plugin.meme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.prefs.Preferences;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.commons.codec.binary.Base64;
import org.jdom.Element;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.openide.util.Lookup;
import org.soltetor.core.config.SoltetorRuntime;
import org.soltetor.core.container.Dataset;
import org.soltetor.core.container.DatasetBuilder;
import org.soltetor.core.container.SequenceBuilder;
import org.soltetor.core.container.Task;
import org.soltetor.core.container.TaskBuilder;
import org.soltetor.core.database.DatasetDataModel;
import org.soltetor.core.task.TaskThread;
import org.soltetor.plugin.Plugin;
import org.soltetor.plugin.PluginManager;

/**
 * The jobs of the MEME plugin on a database in a temporary folder; MEME runs through the native
 * library and the meme program that the build makes from stubs/.
 */
public class MEMETest {

    /**
     * The whole node is removed at shutdown, so the temporary folder setting does not outlive the
     * tests.
     */
    private static final Preferences options = Preferences.userRoot().node("org/soltetor/core/ui/options");
    /**
     * Three 35-base promoters: the first two contain TATAAAAGGC exactly and the third has
     * TATAAATGGC, one base off, which is the motif the Save & Run test expects.
     */
    private static final String[] PROMOTERS = {
        "GGCTATAAAAGGCATTACGTTAGCCTTGACGTCCA", "TTTCCGTATAAAAGGCCATGCAACGTGACCCAGTA",
        "ACGTTCAGGTATAAATGGCCCTAGGAGATTTAGCA"};

    private static Plugin meme;

    @BeforeClass
    public static void startDatabase() throws Exception {
        options.put("SELECTED_FOLDER", Files.createTempDirectory("soltetor").toString());
        SoltetorRuntime.init();
        SoltetorRuntime.DB_LOADER().startUp();
        meme = PluginManager.getPlugin("org.soltetor.plugin.meme");
    }

    @AfterClass
    public static void shutdown() throws Exception {
        SoltetorRuntime.DB_CONNECTOR().shutdown();
        options.removeNode();
    }

    private static Dataset promoters(String name) {
        Dataset d = DatasetDataModel.getInstance().insertDataset(new DatasetBuilder().name(name).build());
        for (int i = 0; i < PROMOTERS.length; i++) {
            d.addSequence(new SequenceBuilder().sequence(PROMOTERS[i]).name("promoter" + i).build());
        }
        return d;
    }

    private static Element memeOf(Dataset d) {
        // Reads the MEME element from the XML the plugin stored for the dataset; the tests call it
        // only after a run.
        return meme.getDataInterface().retrievePluginData(d).getXML().getRootElement().getChild("MEME");
    }

    /**
     * Searches depth-first in component order and adds nested matches too, so get(0) is the first
     * match in the tree.
     */
    private static <T extends Component> List<T> find(Container c, Class<T> type, List<T> found) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) {
                found.add(type.cast(child));
            }
            if (child instanceof Container) {
                find((Container) child, type, found);
            }
        }
        return found;
    }

    @Test
    public void theStoredSettingsBecomeTheMemeCommandLineOfATaskRun() {
        Dataset d = promoters("task");
        new MEMESettingsPanel().store(d);

        meme.getDatasetProcessor().process(d);

        String commandLine = memeOf(d).getChild("model").getChildText("command_line");
        // (\S+) captures the folder of input.s, and \1 makes -oc name the same folder; the rest
        // are the values a new settings panel stores: zoops mode, one motif, 2 to 50 sites, widths
        // 8 to 50.
        assertTrue(commandLine, commandLine.matches("meme (\\S+)/input\\.s -oc \\1 -nostatus -protein -mod zoops"
                + " -nmotifs 1 -minsites 2 -maxsites 50 -wnsites 0\\.8 -minw 8 -maxw 50"));
    }

    @Test
    public void aTaskRunWithoutStoredSettingsRunsMemeWithItsDefaultsAndStoresTheMotifsOfEachDataset() throws Exception {
        Dataset a = promoters("unset a");
        Dataset b = promoters("unset b");
        // One task over both datasets with only the MEME plugin; invokeAll below waits until it
        // has finished.
        Task task = new TaskBuilder().datasets(Arrays.asList(a.getId(), b.getId())).plugins(Arrays.asList(meme.getId())).build();

        // as RunTasks runs them
        Executors.newSingleThreadExecutor().invokeAll(Collections.singletonList(new TaskThread(task)));

        // read back from the database, as after a restart
        SoltetorRuntime.DB_CONNECTOR().shutdown();
        SoltetorRuntime.init();
        for (Dataset d : Arrays.asList(a, b)) {
            String commandLine = memeOf(d).getChild("model").getChildText("command_line");
            // With no stored settings the line ends after -nostatus, with no mode, site or width
            // flags.
            assertTrue(commandLine, commandLine.matches("meme (\\S+)/input\\.s -oc \\1 -nostatus"));
            assertEquals(1, memeOf(d).getChild("motifs").getChildren("motif").size());
        }
    }

    @Test
    public void aRunWhoseOutputFolderCannotBeMadeFailsWithThatCauseAndKeepsTheStoredMotifs() throws Exception {
        Dataset d = promoters("no folder");
        meme.getDatasetProcessor().process(d);
        // Kept so that the finally block can restore it; other tests would otherwise get a file as
        // their temporary directory.
        String tmp = System.getProperty("java.io.tmpdir");
        // a file, so no folder can be made in it
        System.setProperty("java.io.tmpdir", File.createTempFile("meme", ".tmp").getPath());
        try {
            meme.getDatasetProcessor().process(d);
            fail("the run went ahead");
        } catch (IllegalStateException e) {
            // The failure must be an IllegalStateException whose cause carries the message about
            // the output directory.
            assertEquals("Could not create output directory", e.getCause().getMessage());
        } finally {
            System.setProperty("java.io.tmpdir", tmp);
        }

        // The motif from the first run is still there after the failed one.
        assertEquals(1, memeOf(d).getChild("motifs").getChildren("motif").size());
    }

    @Test
    public void saveAndRunStoresTheMotifsOfTheShownDatasetWithTheirLogo() {
        // Loops until the list holds at least two datasets, so a run that took the dataset by list
        // position would store on another one.
        while (DatasetDataModel.getInstance().size() < 2) {
            promoters("other"); // the second dataset of the list is not the shown one
        }
        Dataset shown = promoters("shown");
        MEMESettingsPanel settings = new MEMESettingsPanel();
        settings.updateDataset(shown);

        // Clicks every button labelled Save & Run, wherever it sits in the panel.
        for (AbstractButton b : find(settings, AbstractButton.class, new ArrayList<AbstractButton>())) {
            if ("Save & Run".equals(b.getText())) {
                b.doClick();
            }
        }

        Element motif = (Element) memeOf(shown).getChild("motifs").getChildren("motif").get(0);
        assertEquals("1", motif.getAttributeValue("name"));
        assertEquals("TATAAAAGGC", motif.getChildTextTrim("regular_expression"));
        // The logo is stored as base64 text; more than 100 characters rules out an empty or tiny
        // entry.
        assertTrue(motif.getChildText("logo").length() > 100);
    }

    @Test
    public void theMemeWindowTakesTheViewBackAndItsMotifTabShowsTheLogo() throws Exception {
        Dataset d = promoters("window");
        new MEMESettingsPanel().store(d);
        meme.getDatasetProcessor().process(d);
        MEMETopComponent window = MEMETopComponent.getDefault();
        JComponent view = meme.getDatasetView().getRepresentation();
        // The view is given another parent first, so the same-parent check below proves that
        // componentShowing() moved it into the window.
        new JPanel().add(view);

        window.componentShowing();
        meme.getDatasetView().update(d);

        assertSame(window, view.getParent());
        String logo = ((Element) memeOf(d).getChild("motifs").getChildren("motif").get(0)).getChildText("logo");
        // The stored logo is decoded as a PNG to get its width; any label with an icon of that
        // width counts as showing it.
        int logoWidth = ImageIO.read(new java.io.ByteArrayInputStream(Base64.decodeBase64(logo))).getWidth();
        boolean shown = false;
        for (JLabel label : find(view, JLabel.class, new ArrayList<JLabel>())) {
            shown |= label.getIcon() != null && label.getIcon().getIconWidth() == logoWidth;
        }
        assertTrue(shown);
    }

    @Test
    public void theSummaryPaneShowsNoDatasetWhenFocusedBeforeTheFirstOrAfterAReset() {
        MEMESummaryPanel summary = new MEMESummaryPanel();
        JEditorPane pane = find(summary, JEditorPane.class, new ArrayList<JEditorPane>()).get(0);
        // Focus comes before any dataset is set and again after clear(); both times the pane must
        // stay empty.
        focus(pane);
        summary.updateDataset(promoters("summary"));
        summary.clear(); // as the view's reset with no dataset selected

        focus(pane);

        assertEquals("", pane.getText());
    }

    /**
     * Calls each focus listener directly, so no window has to be shown or hold the focus.
     */
    private static void focus(Component c) {
        for (FocusListener l : c.getFocusListeners()) {
            l.focusGained(new FocusEvent(c, FocusEvent.FOCUS_GAINED));
        }
    }

    @Test
    public void theDefaultsOptionsStoreTheModeAndLoadItBack() {
        MEMEDefaultsOptionsPanelController controller = new MEMEDefaultsOptionsPanelController();
        controller.update();
        modeOf(controller).setSelectedItem("anr");
        controller.applyChanges();

        // A new controller builds a new panel, so anr can only come from what applyChanges()
        // stored.
        MEMEDefaultsOptionsPanelController reopened = new MEMEDefaultsOptionsPanelController();
        reopened.update();

        assertEquals("anr", modeOf(reopened).getSelectedItem());
    }

    private static JComboBox modeOf(MEMEDefaultsOptionsPanelController controller) {
        for (JComboBox box : find((Container) controller.getComponent(Lookup.EMPTY), JComboBox.class, new ArrayList<JComboBox>())) {
            // The first combo box with exactly three items is taken as the mode box.
            if (box.getItemCount() == 3) {
                return box;
            }
        }
        throw new AssertionError("no mode box");
    }
}

package org.soltetor.core.database;

import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.prefs.Preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.soltetor.core.config.SoltetorRuntime;
import org.soltetor.core.container.Dataset;
import org.soltetor.core.container.DatasetBuilder;
import org.soltetor.core.container.Sequence;
import org.soltetor.core.container.SequenceBuilder;

public class DatasetDataModelTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void openDatabase() {
        // Each test has a new folder, so it gets a new, empty database.
        Preferences.userRoot().node("org/soltetor/core/ui/options").put("SELECTED_FOLDER", folder.getRoot().getPath());
        SoltetorRuntime.init();
        SoltetorRuntime.DB_LOADER().startUp();
    }

    @Test
    public void datasetIsReadBackWithItsDateAndSequencesWithTheirScores() {
        // The date is not the current time, so the read below shows it came from the row.
        Dataset d = DatasetDataModel.getInstance().insertDataset(new DatasetBuilder().date(1234L).name("reads").build());
        Sequence read = d.addSequence(new SequenceBuilder().sequence("ACGT").scores("IIH#").name("read1").build());
        d.addSequence(new SequenceBuilder().sequence("TTGA").name("read2").build());
        // The update finds the row by the id from the earlier add and replaces its scores.
        assertTrue(SequenceDataModel.getInstance().updateSequence(d,
                (Sequence) new SequenceBuilder().sequence("ACGT").scores("IIII").name("read1").id(read.getId()).build()));

        // a new runtime reads the rows back
        SoltetorRuntime.init();
        // Reads the row again instead of using the inserted object.
        Dataset stored = DatasetDataModel.getInstance().getDatasetById(d.getId());
        assertEquals(1234L, stored.getDate());
        // read2 has no scores and is still counted.
        assertEquals(2, SequenceDataModel.getInstance().getSequences(stored).size());
        assertEquals("IIII", stored.getSequenceById(read.getId()).getScores());
    }

    @Test
    public void failedInsertGivesNoIdentifierOfAnotherRow() {
        DatasetDataModel.getInstance().insertDataset(new DatasetBuilder().name("first").build());
        StringBuilder name = new StringBuilder();
        // 201 characters, more than the name column holds.
        for (int i = 0; i < 201; i++) {
            name.append('n');
        }
        try {
            // longer than the name column
            DatasetDataModel.getInstance().insertDataset(new DatasetBuilder().name(name.toString()).build());
            fail("a dataset was returned for a row that was not written");
        } catch (AssertionError expected) {
            // The fail above and an assertion inside the insert both end here; either way only the
            // first row may be stored.
            assertEquals(1, DatasetDataModel.getInstance().size());
        }
    }

    @Test
    public void readsOfDatasetsLeaveNoStatementOpen() throws SQLException {
        Dataset d = DatasetDataModel.getInstance().insertDataset(new DatasetBuilder().name("reads").build());
        final Connection real = SoltetorRuntime.DB_CONNECTION();
        final List<Statement> made = new ArrayList<Statement>();
        // Passes every call to the real connection and records each statement it creates.
        Connection recording = (Connection) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{Connection.class}, (proxy, method, args) -> {
                    Object result = method.invoke(real, args);
                    if (result instanceof Statement) {
                        made.add((Statement) result);
                    }
                    return result;
                });
        // A model on the recording connection, so only statements from this read are counted.
        DatasetDataModel.newInstance(new SoltetorDatabaseController(recording)).getDatasetById(d.getId());
        // Exactly two statements; a change in the number of queries changes this count.
        assertEquals(2, made.size());
        for (Statement st : made) {
            // Each statement must be closed by the time the read returns.
            assertTrue(st.isClosed());
        }
    }
}

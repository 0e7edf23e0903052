package org.soltetor.core.database;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.soltetor.core.container.Dataset;
import org.soltetor.core.container.Sequence;
import org.soltetor.core.container.SequenceBuilder;
import org.openide.util.Exceptions;

/**
 * The SequenceDataModel - getting sequences into and from the DB
 */
public final class SequenceDataModel extends ContainerDataModel {

    /**
     * Caps the number of cached datasets, not sequences. setMapsizeLimit changes it for all
     * instances, because it is static.
     */
    private static int mapSizeTreshold = 100;
    private static ConcurrentHashMap<Dataset, List<Sequence>> sequences;
    private static SequenceDataModel instance;

    private SequenceDataModel(DatabaseController controller) {
        super("sequences", controller);

        // The map is static, so creating a new instance drops all cached sequence lists.
        sequences = new ConcurrentHashMap<>(mapSizeTreshold);
    }

    public int mapSize() {
        return sequences.size();
    }

    public static SequenceDataModel getInstance() {
        if (instance == null) {
            throw new AssertionError("Accessing null instance");
        }

        return instance;
    }

    public static SequenceDataModel newInstance(DatabaseController controller) {
        instance = new SequenceDataModel(controller);
        return instance;
    }

    public void flush() {
        sequences.clear();
    }

    /**
     * Also empties the cache, so every dataset is reloaded on its next access.
     */
    public void setMapsizeLimit(int treshold) {
        mapSizeTreshold = treshold;
        sequences.clear();
        sequences = new ConcurrentHashMap<>(mapSizeTreshold);
    }

    private void popHead() {
        pop(1);
    }

    /**
     * Evicts the first count keys in iteration order. ConcurrentHashMap has no insertion order, so
     * the evicted datasets are arbitrary rather than the oldest.
     */
    private void pop(int count) {
        Iterator it = sequences.keySet().iterator();

        for (int i = 0; it.hasNext() && i < count; i++) {
            sequences.remove(it.next());
        }
    }

    /**
     * Retrieves ALL sequences for this dataset
     * @param d The dataset whose sequences are to be retrieved
     * @return the sequences in this dataset
     */
    public List<Sequence> getSequences(Dataset d) {
        // Loads all sequences of a dataset once and caches the list. When the cache holds
        // mapSizeTreshold entries, one key is evicted first, so the size stays at the threshold;
        // for example, with 100 entries one goes and the new one makes 100 again.
        if (!sequences.containsKey(d)) {
            Logger.getLogger(SequenceDataModel.class.getName()).log(Level.FINE,
                    String.format("Retrieving sequences for dataset %s (ID: %d)", d.getName(), d.getId()));

            try {
                // pop and additional one, if threshold is reached
                if (sequences.size() >= mapSizeTreshold) {
                    popHead();
                }

                List<Sequence> sequenceList = Collections.synchronizedList(new ArrayList<Sequence>());

                // The LEFT JOIN with scores yields one row per score row, so only the first row of
                // a sequence is kept; a sequence without a score row gets the empty scores.
                String sql = "SELECT * FROM sequences LEFT OUTER JOIN scores "
                        + "ON sequences.id = scores.sequence_id WHERE dataset_id = %d";

                ResultSet res = controller.executeSelect(String.format(sql, d.getId()));
                Set<Integer> loaded = new HashSet<Integer>();

                while (res.next()) {
                    if (!loaded.add(res.getInt("id"))) {
                        continue;
                    }
                    String scores = res.getString("scores");
                    Sequence newSequence = (Sequence) new SequenceBuilder()
                            .scores(scores == null ? "" : scores)
                            .sequence(res.getString("sequence"))
                            .name(res.getString("name"))
                            .id(res.getInt("id"))
                            .build();

                    sequenceList.add(newSequence);
                }

                // store the loaded list in the cache
                synchronized (this)
                {
                    sequences.put(d, sequenceList);
                }
                return sequenceList;
            } catch (SQLException ex) {
                Exceptions.printStackTrace(ex);
                throw new AssertionError("Error executing SELECT query for sequences!");
            }
        } else {
            Logger.getLogger(SequenceDataModel.class.getName()).log(Level.FINE,
                    String.format("Sequence Hashtable contains sequences for dataset %s (ID: %d)",
                    d.getName(), d.getId()));
        }


        return sequences.get(d);
    }

    /**
     * Deletes all sequences inside a dataset d.
     * @param d The dataset whose sequences shall be deleted
     * @return The number of rows affected by the operation
     */
    public int deleteAllSequences(Dataset d) {
        String sql;

        // clear the cache ofcourse
        if (sequences.containsKey(d)) {
            sequences.remove(d);
        }

        sql = String.format("DELETE FROM SEQUENCES WHERE dataset_id=%d", d.getId());
        int rowsAffected = controller.executeDelete(sql);

        Logger.getLogger(SequenceDataModel.class.getName()).log(Level.FINE,
                String.format("DELETE all sequences (%d) from dataset with id=%d", rowsAffected, d.getId()));

        return rowsAffected;
    }

    /**
     * Deletes a sequence from the database AND from the sequences vector
     * @param d The dataset where the sequence lies in
     * @param s The sequence object you wish to delete
     * @return True if the sequence was deleted from database and vector, false
     * otherwise
     */
    public boolean deleteSequence(Dataset d, Sequence s) {
        String sql;

        // Removing through getSequences cannot trigger a load, because the key was just checked.
        // Removal relies on Sequence.equals.
        if (sequences.containsKey(d)) {
            List<Sequence> datasetSequences = getSequences(d);
            datasetSequences.remove(s);
        }

        // Only logged; the delete is still run with the negative id and normally affects no row.
        if(s.getId() < 0)
        {
            Logger.getLogger(SequenceDataModel.class.getName()).log(Level.SEVERE,
                    "DELETE operation with a sequence that has an invalid ID has been invoked!");
        }

        sql = String.format("DELETE FROM SEQUENCES WHERE id=%d AND dataset_id=%d",
                s.getId(), d.getId());
        int rowsAffected = controller.executeDelete(sql);

        if (rowsAffected != 1) {
            if (rowsAffected == 0) {
                Logger.getLogger(SequenceDataModel.class.getName()).log(Level.SEVERE,
                        "No sequence has been deleted!");
            }
            if (rowsAffected > 1) {
                Logger.getLogger(SequenceDataModel.class.getName()).log(Level.SEVERE,
                        "More than one sequence has been deleted!");
            }
        }
        return rowsAffected == 1;

    }

    /**
     * for debugging purposes
     */
    public void printContainingKeys() {
        Iterator it = sequences.entrySet().iterator();

        while (it.hasNext()) {
            Map.Entry<Dataset, List<Sequence>> entry = (Map.Entry<Dataset, List<Sequence>>) it.next();
            Dataset d = entry.getKey();

            System.out.println(d.getId());
        }
    }

    /**
     * Iterates to the last entry; with ConcurrentHashMap this is not the most recently used key.
     * It throws NullPointerException when the cache is empty.
     */
    public int getLatestUsedKeyIdentifier() {
        Iterator it = sequences.entrySet().iterator();
        Dataset d = null;

        while (it.hasNext()) {
            d = (Dataset) ((Map.Entry) it.next()).getKey();
        }

        return d.getId();
    }

    /**
     * Inserts a sequence into the database, updating the vector if necessary
     * @param d The dataset in which the sequence is entered
     * @param s The sequence object you want to insert
     * @return the inserted sequence with its new identifier, or null on an
     * SQL error
     */
    public Sequence insertSequence(Dataset d, Sequence s) {
        // Only logged; the sequence is inserted again and gets a new id.
        if (s.getId() != -1) {
            Logger.getLogger(SequenceDataModel.class.getName()).log(Level.SEVERE,
                    "Performing INSERT with a sequence that already has an identifier! (Doubled sequence?)");
        }

        PreparedStatement insertStatement = controller.createPreparedStatement(
                "INSERT INTO SEQUENCES (name,sequence,dataset_id) "
                + "VALUES (?,?,?)");

        int rowsAffected = -1;

        try (insertStatement) {
            insertStatement.setString(1, s.getName());
            insertStatement.setString(2, s.getSequence());
            insertStatement.setInt(3, d.getId());

            rowsAffected = insertStatement.executeUpdate();

            if (rowsAffected != 1) {
                if (rowsAffected == 0) {
                    // no sequence has been inserted!
                    Logger.getLogger(SequenceDataModel.class.getName()).log(Level.SEVERE,
                            "No sequence has been inserted!");
                }
                if (rowsAffected > 1) {
                    Logger.getLogger(SequenceDataModel.class.getName()).log(Level.SEVERE,
                            "More than one sequence has been inserted! oO");
                }
            }

            // Read before the scores insert, which would otherwise change the last generated
            // identifier.
            int sequenceIdentifier = controller.getLastIdentifier();

            // ok, put the scores in now too...
            if (!s.getScores().contentEquals("")) {
                try (PreparedStatement insertScores = controller.createPreparedStatement(
                        "INSERT INTO scores (sequence_id, scores) VALUES (?,?)")) {

                    insertScores.setInt(1, sequenceIdentifier);
                    insertScores.setString(2, s.getScores());

                    insertScores.executeUpdate();
                }
            }

            Sequence newSequence = (Sequence) new SequenceBuilder()
                    .scores(s.getScores())
                    .sequence(s.getSequence())
                    .name(s.getName())
                    .id(sequenceIdentifier)
                    .build();

            // Appends only to an already loaded list, so an uncached dataset is not loaded just to
            // add one entry.
            if (isCached(d)) {
                List<Sequence> datasetSequences = getSequences(d);
                datasetSequences.add(newSequence);
            }

            // Thrown after the cache was already updated, so the cache can hold a sequence with no
            // row.
            if (rowsAffected != 1) {
                throw new AssertionError("The operation did not affect exactly ONE row");
            }

            return newSequence;
        } catch (SQLException ex) {
            Exceptions.printStackTrace(ex);
            return null;
        }

    }

    /**
     * Counts the number of sequences in the dataset d using the Vector
     * @param d The dataset you need the sequence count for
     * @return The number of sequences in the dataset
     */
    public int countSequencesFor(Dataset d) {
        // contains() checks values, not keys, so it is false for a Dataset and every count goes
        // through getSequences.
        if (sequences.contains(d)) {
            return sequences.get(d).size();
        }

        return getSequences(d).size();
    }

    /**
     * updates an existing sequence and reflects changes in the
     * sequences stack
     * @param d The dataset for which the sequences stack shall be updated
     * @param s The sequence that should be updated with increased
     * information.
     * @return true if the sequence has been updated
     */
    public boolean updateSequence(Dataset d, Sequence s) {
        // Both checks only log; the UPDATE still runs with an id that matches no row.
        if (s.getId() == -1) {
            Logger.getLogger(SequenceDataModel.class.getName()).log(Level.SEVERE,
                    "Performing UPDATE on sequence that has no identifier");
        }

        String sql = "UPDATE SEQUENCES SET name=?, sequence=? WHERE id=%d";
        sql = String.format(sql, s.getId());

        if(s.getId() < 0)
        {
            Logger.getLogger(SequenceDataModel.class.getName()).log(Level.SEVERE,
                    "UPDATE operation with a sequence that has an invalid ID has been invoked!");
        }

        int rowsAffected = -1;
        try (PreparedStatement updateStatement = controller.createPreparedStatement(sql)) {
            updateStatement.setString(1, s.getName());
            updateStatement.setString(2, s.getSequence());
            rowsAffected = updateStatement.executeUpdate();
        } catch (SQLException ex) {
            Exceptions.printStackTrace(ex);
        }

        if (rowsAffected != 1) {
            if (rowsAffected == 0) {
                // no sequence has been updated!
                Logger.getLogger(SequenceDataModel.class.getName()).log(Level.SEVERE,
                        "No sequence has been updated!");
            }
            if (rowsAffected > 1) {
                Logger.getLogger(SequenceDataModel.class.getName()).log(Level.SEVERE,
                        "More than one sequence has been updated!");
            }
        }

        // a failure of the scores update is ignored
        if (!s.getScores().equals("")) {
            String scoreSql = "UPDATE SCORES SET scores=? WHERE sequence_id=%d";

            scoreSql = String.format(scoreSql, s.getId());
            try (PreparedStatement scoreStatement = controller.createPreparedStatement(scoreSql)) {
                scoreStatement.setString(1, s.getScores());
                scoreStatement.executeUpdate();
            } catch (SQLException ex) {
                Exceptions.printStackTrace(ex);
            }
        }

        // The cached copy is swapped only when the database update affected its row.
        return rowsAffected == 1 && updateSequences(d, s);
    }

    private boolean isCached(Dataset d) {
        return (sequences.containsKey(d));
    }

    /**
     * True when the dataset is not cached, because nothing needs changing. False when no cached
     * entry has the id.
     */
    private boolean updateSequences(Dataset d, Sequence update) {
        if (!isCached(d)) {
            return true;
        }

        List<Sequence> datasetSequences = getSequences(d);

        for (int i = 0; i < datasetSequences.size(); i++) {
            Sequence obsolete = datasetSequences.get(i);

            if (obsolete.getId() == update.getId()) {
                datasetSequences.set(i, update);
                Logger.getLogger(SequenceDataModel.class.getName()).log(Level.FINE,
                        String.format("Swapped sequence at position %d with identifier %d",
                        i, update.getId()));
                return true;
            }
        }

        Logger.getLogger(DatasetDataModel.class.getName()).log(Level.SEVERE,
                "Could not update sequence vector!");

        return false;
    }

    public void removeDatasetEntry(Dataset d) {
        if (isCached(d)) {
            sequences.remove(d);
        }
    }

    /**
     * Loads the dataset into the cache if needed. An AssertionError, not null, signals an unknown
     * id.
     */
    public Sequence getSequenceById(Dataset d, int id) {
        for (Sequence s : getSequences(d)) {
            if (s.getId() == id) {
                return s;
            }
        }

        // no sequence with this identifier exists in the dataset
        throw new AssertionError("Sequence not available");
    }
}

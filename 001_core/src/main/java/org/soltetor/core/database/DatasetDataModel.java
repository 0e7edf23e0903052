/*
 * Keeps an in-memory list of Dataset rows from the DATASETS table and applies inserts, deletes and
 * updates to both the table and the list. newInstance replaces the single shared instance and
 * loads every row; getInstance fails until that has run. Rows become Dataset objects through
 * DatasetBuilder, using the id, name and date columns. Deleting a dataset also asks the
 * SequenceDataModel instance to drop its entry, so that model must already exist.
 */
package org.soltetor.core.database;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.soltetor.core.container.Dataset;
import org.soltetor.core.container.DatasetBuilder;
import org.soltetor.core.exception.SoltetorRuntimeException;
import org.openide.util.Exceptions;

public class DatasetDataModel extends ContainerDataModel {

   /**
    * Set by newInstance, and each call replaces it; older instances keep their own lists.
    */
   private static DatasetDataModel instance;
   private List<Dataset> datasets;

   private DatasetDataModel(DatabaseController c) {
      super("datasets", c);
   }

   @Override
   public int size() {
      return datasets.size();
   }

   public static DatasetDataModel newInstance(DatabaseController c) {
      instance = new DatasetDataModel(c);
      instance.reloadDatasets();
      return instance;
   }

   public static DatasetDataModel getInstance() {
      if (instance == null) {
         throw new SoltetorRuntimeException("Accessing null instance of DatasetDataModel");
      }
      return instance;
   }

   private synchronized List<Dataset> getDatasets() {
      return this.datasets;
   }

   public Dataset getDatasetAt(int rowIndex) {
      return datasets.get(rowIndex);
   }

   public Dataset getDatasetById(int datasetId) {
      // The try-with-resources closes both the result set and the statement that produced it.
      try (ResultSet res = controller.executeSelect(String.format("SELECT * FROM DATASETS WHERE id=%d", datasetId));
            Statement st = res.getStatement()) {
         // If no row has this id, next returns false and the following getLong throws
         // SQLException, which ends in the SoltetorRuntimeException below.
         res.next();
         return (Dataset) new DatasetBuilder().date(res.getLong("date")).name(res.getString("name"))
               .id(res.getInt("id")).build();
      } catch (final SQLException ex) {
         Exceptions.printStackTrace(ex);
      }
      throw new SoltetorRuntimeException("Could find dataset by id");
   }

   public synchronized List<Dataset> reloadDatasets() {
      Dataset fetch;
      // A fresh synchronized list replaces the old one before reading, so on failure the cache is
      // left empty and an AssertionError follows.
      datasets = Collections.synchronizedList(new ArrayList<Dataset>());
      try (ResultSet res = selectAll(); Statement st = res.getStatement()) {
         while (res.next()) {
            fetch = (Dataset) new DatasetBuilder().date(res.getLong("date")).name(res.getString("name"))
                  .id(res.getInt("id")).build();
            datasets.add(fetch);
         }
         return datasets;
      } catch (final SQLException ex) {
         Exceptions.printStackTrace(ex);
      }
      throw new AssertionError("Could not reload datasets!");
   }

   public Dataset insertDataset(Dataset d) {
      final String sql = "INSERT INTO DATASETS (NAME,DATE) VALUES ('%s',%d)";

      // d should not have any id!
      if (d.getId() != -1) {
         // A set id is only logged; the insert still runs, and the returned dataset carries the
         // new key.
         Logger.getLogger(DatasetDataModel.class.getName()).log(Level.SEVERE,
               "Insert operation with a dataset that already has an ID has been performed!");
      }
      // single quotes are doubled so the name stays inside the SQL literal
      final int newIdentifier = controller.executeInsert(String.format(sql, d.getName().replace("'", "''"),
            d.getDate()));
      // A new Dataset is built because the generated key comes back only as an int; the caller's
      // object keeps its old id.
      d = (Dataset) new DatasetBuilder().date(d.getDate()).name(d.getName()).id(newIdentifier).build();

      datasets.add(d);
      return d;
   }

   public boolean deleteDataset(Dataset d) {
      final String sql = "DELETE FROM DATASETS WHERE ID=%d";

      // d must have a valid id
      if (d.getId() < 0) {
         Logger.getLogger(DatasetDataModel.class.getName()).log(Level.SEVERE,
               "DELETE operation with a dataset that has an invalid ID has been invoked!");
      }
      // An invalid id is only logged above; the delete still runs with it.
      final int rowsAffected = controller.executeDelete(String.format(sql, d.getId()));

      if (rowsAffected != 1) {
         if (rowsAffected == 0) {
            Logger.getLogger(DatasetDataModel.class.getName()).log(Level.SEVERE,
                  "No dataset has been deleted!");
         }
         if (rowsAffected > 1) {
            Logger.getLogger(DatasetDataModel.class.getName()).log(Level.SEVERE,
                  "More than one dataset has been deleted!");
         }
      }
      // The cache and the sequence model are updated even when no row was deleted; List.remove
      // finds the entry through Dataset.equals.
      datasets.remove(d);
      SequenceDataModel.getInstance().removeDatasetEntry(d);
      return (rowsAffected == 1);
   }

   public boolean updateDataset(Dataset d) {
      String sql = "UPDATE DATASETS SET name='%s',date=%d WHERE id=%d";
      // single quotes are doubled so the name stays inside the SQL literal
      sql = String.format(sql, d.getName().replace("'", "''"), d.getDate(), d.getId());

      // d must have a valid id
      if (d.getId() < 0) {
         Logger.getLogger(DatasetDataModel.class.getName()).log(Level.SEVERE,
               "UPDATE operation with a dataset that has an invalid ID has been invoked!");
      }
      final int rowsAffected = controller.executeUpdate(sql);

      if (rowsAffected != 1) {
         if (rowsAffected == 0) {
            Logger.getLogger(DatasetDataModel.class.getName()).log(Level.SEVERE,
                  "No dataset has been updated!");
         }
         if (rowsAffected > 1) {
            Logger.getLogger(DatasetDataModel.class.getName()).log(Level.SEVERE,
                  "More than one dataset has been updated!");
         }
      }
      // updateDatasets runs first, so the cached entry is replaced even when the table update
      // affected no rows; the result is true only if both succeed.
      return updateDatasets(d) && (rowsAffected == 1);
   }

   private boolean updateDatasets(Dataset update) {
      // Replaces the first cached dataset with a matching id by the given object, and returns
      // false if none matches.
      for (int i = 0; i < datasets.size(); i++) {
         final Dataset obsolete = datasets.get(i);

         if (obsolete.getId() == update.getId()) {
            datasets.set(i, update);
            Logger.getLogger(DatasetDataModel.class.getName()).log(
                  Level.FINE,
                  String.format("Swapped datasets at position %d with identifier %d", i,
                        update.getId()));
            return true;
         }
      }
      Logger.getLogger(DatasetDataModel.class.getName()).log(Level.SEVERE,
            "Could not update dataset vector!");
      return false;
   }

   public List<Integer> getKeyList() {
      // Ids are copied in list order, so position i holds the id of getDatasetAt(i).
      final List<Integer> datasetKeyList = new ArrayList<>(size());
      for (final Dataset d : getDatasets()) {
         datasetKeyList.add(d.getId());
      }
      return datasetKeyList;
   }
}

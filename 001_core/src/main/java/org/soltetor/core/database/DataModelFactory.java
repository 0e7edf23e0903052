/*
 * Caches one DataModel per table name, built on first request through the controller passed to
 * createInstance. createInstance must run before getInstance or getModel. The controller, the map
 * and the instance are static, so a second createInstance swaps the controller and empties the
 * cache for every holder of an earlier instance.
 */
package org.soltetor.core.database;

import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DataModelFactory {

   private static DatabaseController controller;

   private static HashMap<String, DataModel> models;

   private static DataModelFactory instance;

   public static DataModelFactory createInstance(DatabaseController c) {
      if (instance != null) {
         Logger.getLogger(DataModelFactory.class.getName()).log(Level.WARNING,
               "Creating new DataModelFactory, deleting the old instance");
      }
      controller = c;
      instance = new DataModelFactory();
      return instance;
   }

   public static DataModelFactory getInstance() {
      if(instance == null){
         throw new AssertionError("You have to create an instance and provide a DatabaseController");
      }
      return instance;
   }

   private DataModelFactory() {
      models = new HashMap<>();
   }

   public DataModel getModel(String tableName) {
      // Each model is built once per cache, so later calls return the same object.
      if (!models.containsKey(tableName)) {
         loadModel(tableName);
      }
      return models.get(tableName);
   }

   /**
    * Only "datasets" and "sequences" are known; any other name throws RuntimeException and nothing
    * is cached.
    */
   private static void loadModel(String tableName) {
      DataModel d = null;

      if (tableName.equals("datasets")) {
         d = DatasetDataModel.newInstance(controller);
      } else if (tableName.equals("sequences")) {
         d = SequenceDataModel.newInstance(controller);
      }

      if (d == null){
         throw new RuntimeException();
      }

      models.put(tableName, d);
   }
}

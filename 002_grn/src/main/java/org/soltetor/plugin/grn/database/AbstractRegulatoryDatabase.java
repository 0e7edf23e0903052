package org.soltetor.plugin.grn.database;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.Preferences;

import org.soltetor.core.util.Time;
import org.soltetor.plugin.grn.GRNPlugin;
import org.soltetor.plugin.grn.transcriptionfactor.TranscriptionFactor;
import org.openide.util.NbPreferences;

/**
 * Abstract implementation for RegulatoryDatabase.
 *
 * @see RegulatoryDatabase
 */
public abstract class AbstractRegulatoryDatabase implements RegulatoryDatabase
{
  // Hashmap of all transcription factors (gene name is used as hash key)
  protected HashMap<String, TranscriptionFactor> transcriptionFactors;

  // mapping between gene names and transcription factors (gene name is used as hash key),
  //  one gene can be regulated by more than one transcription factor
  protected HashMap<String, HashSet<TranscriptionFactor>> geneRegulations;

  /**
   * Is this gene name a transcription factor?
   *
   * @param geneName name of the gene
   *
   * @return true if this gene name is a transcription factor, false otherwise
   */
  @Override
  public boolean isTranscriptionFactor(String geneName)
  {
    return transcriptionFactors.containsKey(geneName);
  }

  /**
   * Returns a set with transcription factors which regulate the gene
   *  given by geneName.
   *
   * @param geneName name of the gene
   *
   * @return a set of transcription factors which have this gene as target,
   *  or null if no entry exists for this gene
   */
  @Override
  public HashSet<TranscriptionFactor> getGeneRegulators(String geneName)
  {
    // Callers must handle null, because genes with no entry return null and not an empty set.
    return geneRegulations.get(geneName);
  }

  /**
   * Returns the transcription factor (if it exists) identified by geneName.
   *
   * @param geneName name of the gene
   *
   * @return the TranscriptionFactor instance or null if not found
   */
  @Override
  public TranscriptionFactor getTranscriptionFactor(String geneName)
  {
    return transcriptionFactors.get(geneName);
  }

  /**
   * Returns a set of all the names of the transcription factors stored
   *  in the regulatory database.
   *
   * @return set of transcription factor names in the database
   */
  @Override
  public Set<String> getTranscriptionFactorNames()
  {
    // The key set and values are live views of the map, not copies.
    return transcriptionFactors.keySet();
  }

  /**
   * Returns a list of all the transcription factors stored in the
   *  regulatory database.
   *
   * @return collection of transcription factors in the database
   */
  @Override
  public Collection<TranscriptionFactor> getTranscriptionFactorList()
  {
    return transcriptionFactors.values();
  }

  /**
   * Read regulatory database from from a file. The file must be in the GMT file format.
   *
   * @param databaseFile physical file containing the database
   * 
   * @return true if the file was successfully read, false on error
   */
  @Override
  public boolean readDatabaseFromFile(File databaseFile)
  {
    try(FileReader reader = new FileReader(databaseFile))
    {
      BufferedReader input = new BufferedReader(reader);
      return readDatabase(input);
    }
    catch(Exception e)
    {

      Logger.getLogger(AbstractRegulatoryDatabase.class.getName()).log(Level.INFO, e.toString());
      StackTraceElement[] trace = e.getStackTrace();
      for (StackTraceElement element : trace)
      {
        Logger.getLogger(AbstractRegulatoryDatabase.class.getName()).log(Level.INFO, element.toString());
      }
      return false;
    }
  }

  /**
   * Read regulatory database from a string. The string format must be in the
   *  GMT file format.
   *
   * @param database String containing the database
   * 
   * @return true if the database was successfully read, false on error
   */
  @Override
  public boolean readDatabaseFromString(String database)
  {
    try
    {
      StringReader reader = new StringReader(database);
      BufferedReader input = new BufferedReader(reader);
      return readDatabase(input);
    }
    catch(Exception e)
    {

      Logger.getLogger(AbstractRegulatoryDatabase.class.getName()).log(Level.INFO, e.toString());
      StackTraceElement[] trace = e.getStackTrace();
      for (StackTraceElement element : trace)
      {
        Logger.getLogger(AbstractRegulatoryDatabase.class.getName()).log(Level.INFO, element.toString());
      }
      return false;
    }
  }

  /**
   * Stores the transcription factors including their binding sites and target
   *  genes in the Java preferences in a GMT like format. The format is as follows
   *  (each line represents one transcription factor):
   * 
   *  <transcription factor name>\t<binding site 1>_<binding site 2>_...\t<URL>\t<target gene1>\t<target gene2>\t...
   *
   *  A backup of the existing content is stored under a timestamped key before exporting.
   *
   * @param key key to store the database in the Java preferences
   *
   * @return on successfully storing all transcription factors with their binding sites
   *  and target genes the method returns true, otherwise false.
   */
  @Override
  public boolean exportToPreferences(String key)
  {
    Logger.getLogger(AbstractRegulatoryDatabase.class.getName()).log(Level.INFO, "Exporting transcription factors and binding sites ... ");
    Preferences pref = NbPreferences.forModule(GRNPlugin.class);
    // A timestamp makes a new backup key on each export, so earlier backups are not overwritten.
    String backupKey = key + "_BACKUP_" + Time.timestamp();
    boolean restoreBackup = false;

    try
    {
      Logger.getLogger(AbstractRegulatoryDatabase.class.getName()).log(Level.INFO, "Creating backup of existing database ... ");
      // A missing key is backed up as an empty string, so the check below still passes on a first
      // export.
      String content = pref.get(key, "");

      pref.put(backupKey, content);
      // The export runs only if reading the backup back gives exactly the stored content.
      if (content.equals(pref.get(backupKey, null)))
      {
        Logger.getLogger(AbstractRegulatoryDatabase.class.getName()).log(Level.INFO, "Backup successful");
        Logger.getLogger(AbstractRegulatoryDatabase.class.getName()).log(Level.INFO, "Exporting data ... ");
        StringWriter out = new StringWriter();

        Set<String> tfSet = transcriptionFactors.keySet();
        for (String tfName : tfSet)
        {
          TranscriptionFactor tf = transcriptionFactors.get(tfName);
          Set<String> targets = tf.getTargets();
          Set<String> bindingSiteList = tf.getBindingSites();

          out.write(tf.getGeneName());
          boolean isFirstBindingSite = true;
          out.write("\t");
          for (String bindingSite : bindingSiteList)
          {
            // Empty binding sites are skipped so that no stray "_" separators appear. A factor
            // with none still writes an empty field.
            if (!bindingSite.isEmpty())
            {
              if (isFirstBindingSite)
              {
                isFirstBindingSite = false;
                out.write(bindingSite);
              }
              else
              {
                out.write("_" + bindingSite);
              }
            }
          }
          // The URL is written through toString, so a factor without a URL throws here and ends in
          // the restore branch.
          out.write("\t" + tf.getURL().toString());

          for (String geneName : targets)
          {
            out.write("\t" + geneName);
          }

          out.write("\n");
        }
        // On success the backup is no longer needed and is removed.
        pref.put(key, out.toString());
        pref.remove(backupKey);
        out.close();
        return true;
      }
      else
      {
        Logger.getLogger(AbstractRegulatoryDatabase.class.getName()).log(Level.INFO, "Backup failed. Stop export");
        pref.remove(backupKey);
        return false;
      }
    }
    catch(Exception e)
    {
      // The flag is always set here, so the restore branch below always runs.
      restoreBackup = true;

      Logger.getLogger(AbstractRegulatoryDatabase.class.getName()).log(Level.INFO, e.toString());
      StackTraceElement[] trace = e.getStackTrace();
      for (StackTraceElement element : trace)
      {
        Logger.getLogger(AbstractRegulatoryDatabase.class.getName()).log(Level.INFO, element.toString());
      }

      if (restoreBackup)
      {
        Logger.getLogger(AbstractRegulatoryDatabase.class.getName()).log(Level.INFO, "Restoring backup ...");
        // This puts back the content saved before the export started.
        pref.put(key, pref.get(backupKey, null));
        return false;
      }
      else
      {
        Logger.getLogger(AbstractRegulatoryDatabase.class.getName()).log(Level.INFO, "Export complete");
        pref.remove(backupKey);
        return true;
      }
    }
  }
}

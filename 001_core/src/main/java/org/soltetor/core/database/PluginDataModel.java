package org.soltetor.core.database;

import java.io.IOException;
import java.io.InputStream;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLXML;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.transform.Source;

import org.hsqldb.jdbc.JDBCSQLXML;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.transform.JDOMSource;
import org.soltetor.core.container.Dataset;
import org.soltetor.core.container.PluginData;
import org.soltetor.core.container.PluginDataBuilder;
import org.soltetor.core.exception.SoltetorRuntimeException;
import org.soltetor.core.util.Time;
import org.openide.util.Exceptions;
import org.openide.util.NotImplementedException;

/**
 *This class takes care of retrieving and manipulating
 * plugin related data. It can be used to store arbitrary data
 * for each plugin and dataset, in form of a plugindata object,
 * which serves as a container for a JDOM XML object.
 */
public class PluginDataModel extends ContainerDataModel
{
    /**
     * Set by newInstance and replaced on every call; getInstance throws until the first call has
     * been made.
     */
    private static PluginDataModel instance;

    // cache of plugin data, keyed by dataset identifier and plugin identifier
    private static Map<Integer, Map<String, PluginData>> pluginData;

    private PluginDataModel(DatabaseController controller)
    {
        super("plugindata", controller);
        // The number of distinct datasets in PLUGIN_DATA only sizes the outer map; datasets added
        // later still fit.
        int size = controller.executeCount("DISTINCT dataset_id", "PLUGIN_DATA");
        pluginData = Collections.synchronizedMap(
                new LinkedHashMap<Integer, Map<String, PluginData>>(size));
    }

    /**
     * Creates the instance of this class for the given controller
     * @param controller the database controller to use
     * @return the newly created PluginDataModel
     */
    public static PluginDataModel newInstance(DatabaseController controller)
    {
        instance = new PluginDataModel(controller);
        return instance;
    }

    /**
     * returns the only instance of this class
     * @return the only available PluginDataModel
     */
    public static PluginDataModel getInstance()
    {
        if (instance == null)
        {
            throw new AssertionError("Accessing null instance");
        }

        return instance;
    }

    /**
     * Creates and registers an empty per-dataset map on first access, so callers never get null.
     * It is synchronized, so two threads cannot both create a map for one dataset.
     */
    private synchronized Map<String, PluginData> getMapForDataset(int datasetId)
    {
        Map<String, PluginData> dataset_pluginData = null;


        if (!pluginData.containsKey(datasetId))
        {
            dataset_pluginData = Collections.synchronizedMap(
                    new LinkedHashMap<String, PluginData>(1));
            pluginData.put(datasetId, dataset_pluginData);
        } else
        {
            dataset_pluginData = pluginData.get(datasetId);
        }

        return dataset_pluginData;
    }

    /**
     * Checks the table first, then reads through the cache; when no row exists it inserts a fresh
     * document with a PLUGIN root whose name attribute is searchKey. Cache hits still cost one
     * query, because availability is always asked of the database.
     */
    public final PluginData fetch(Dataset d, String searchKey)
    {
        if (isDataAvailable(d.getId(), searchKey))
        {
            Logger.getLogger(PluginDataModel.class.getName()).log(Level.INFO,
                    String.format("Data seems to be available for dataset %d and plugin %s", d.getId(), searchKey));

            return selectPluginData(d, searchKey);
        } else
        {
            // create new plugin data object for the plugin
            Logger.getLogger(PluginDataModel.class.getName()).log(Level.INFO,
                    String.format("Exception, creating new plugindata for dataset %d, plugin identifier %s: ",
                    d.getId(), searchKey));

            // The id of the returned object comes from the controller's last generated identifier
            // after the insert.
            return insertPluginData(d, new PluginDataBuilder()
                    .pluginId(searchKey)
                    .datasetId(d.getId())
                    .xml(new Document(new Element("PLUGIN").setAttribute("name", searchKey)))
                    .build());
        }
    }

    /**
     * Returns the cached object if present, otherwise loads the row and caches it. On an
     * SQLException the result is null and nothing is cached.
     */
    private final PluginData selectPluginData(Dataset d, String searchKey)
    {
        Map<String, PluginData> dataset_pluginData = getMapForDataset(d.getId());
        PluginData data = null;
        // if this is already cached, use that!
        if (dataset_pluginData.containsKey(searchKey))
        {
            Logger.getLogger(PluginDataModel.class.getName()).log(Level.FINE, "Found plugindata for: " + searchKey);

            // grab data and the associated identifier for later use, if necessary
            data = dataset_pluginData.get(searchKey);
        } else
        {

            String sql;

            Logger.getLogger(PluginDataModel.class.getName()).log(Level.FINE, "Trying to find plugindata for: " + searchKey);
            // The dataset id is formatted into the SQL as an integer, while the plugin id is
            // bound as a parameter.
            sql = "SELECT * FROM plugin_data WHERE dataset_id= %d AND plugin_id=?";
            try (PreparedStatement st = controller.createPreparedStatement(String.format(sql, d.getId())))
            {
                st.setString(1, searchKey);
                ResultSet res = st.executeQuery();
                // The return value of next() is ignored; the caller has already confirmed a row
                // exists. If it vanished in between, the getters below throw SQLException and null
                // is returned.
                res.next(); // we picked this one out ourselves!

                // The returned object gets the row's date and id, unlike the one built by
                // insertPluginData.
                data = (PluginData) new PluginDataBuilder().
                        xml(createDocument(res.getSQLXML("XML"))).
                        pluginId(res.getString("plugin_id")).
                        datasetId(d.getId()).
                        date(res.getLong("date")).
                        id(res.getInt("id")).
                        build();
                dataset_pluginData.put(searchKey, data);

            } catch (SQLException ex)
            {
                Exceptions.printStackTrace(ex);
            }
        }
        return data;
    }

    /**
     * The XML is serialised through the HSQLDB SQLXML implementation so the stored bytes match
     * what getSQLXML reads back in createDocument.
     */
    private final InputStream createBlob(Document doc) throws SQLException
    {
        // serialize the document through an SQLXML container
        return createSQLXML(doc).getBinaryStream();

    }

    private final java.sql.SQLXML createSQLXML(Document doc) throws SQLException
    {
        Source source = new JDOMSource(doc);
        // set SQLXML hsqldb-compatible container
        return new JDBCSQLXML(source);

    }

    /**
     * Returns null when the stored bytes are not well-formed XML or cannot be read; the error is
     * only printed.
     */
    private final Document createDocument(SQLXML sqlxml) throws SQLException
    {
        // convert back to XML Sourced Document with JDBC-JDOM-Adapter
        SAXBuilder builder = new SAXBuilder();
        Document doc = null;

        try
        {
            doc = builder.build(sqlxml.getBinaryStream());

        } catch (JDOMException ex)
        {
            Exceptions.printStackTrace(ex);
        } catch (IOException ex)
        {
            Exceptions.printStackTrace(ex);
        }

        return doc;
    }

    /**
     * Inserts the row, then caches and returns a new object carrying the generated id. The cache
     * is updated even when the insert failed, before the AssertionError for a row count other than
     * one is thrown, so the cache can hold an entry with no row.
     */
    private PluginData insertPluginData(Dataset d, PluginData pd)
    {
        Logger.getLogger(PluginDataModel.class.getName()).log(Level.FINE,
                "Insert plugin data for: {0}", pd.getPluginId());

        PreparedStatement insertStatement = controller.createPreparedStatement(
                "INSERT INTO PLUGIN_DATA "
                + "(dataset_id, plugin_id, date, XML) VALUES (?,?,?,?)");
        // -1 marks that executeUpdate never completed, which is distinct from zero rows inserted.
        int rowsAffected = -1;
        long currentTime = Time.timestamp();

        try
        {
            insertStatement.setInt(1, d.getId());
            insertStatement.setString(2, pd.getPluginId());
            insertStatement.setLong(3, currentTime);

            // use java.sql API for JDOM/SAX-XML here
            insertStatement.setBinaryStream(4, createBlob(pd.getXML()));

            rowsAffected = insertStatement.executeUpdate();
        } catch (SQLException ex)
        {
            Exceptions.printStackTrace(ex);
        }

        if (rowsAffected != 1)
        {
            if (rowsAffected == 0)
            {
                // no sequence has been inserted!
                Logger.getLogger(PluginDataModel.class.getName()).log(Level.SEVERE,
                        "No sequence has been inserted!");
            }
            if (rowsAffected > 1)
            {
                Logger.getLogger(PluginDataModel.class.getName()).log(Level.SEVERE,
                        "More than one sequence has been inserted! oO");
            }
            if (rowsAffected < 0)
            {
                // executeUpdate failed with an exception
                Logger.getLogger(PluginDataModel.class.getName()).log(Level.SEVERE,
                        "There has been an SQL error!");
            }
        }

        // Read right after the insert so it yields this row's key; any insert in between on the
        // same controller would change it.
        int pluginDataIdentifier = controller.getLastIdentifier();
        // The date is not set on this object, although currentTime was written to the row.
        PluginData newData = (PluginData) new PluginDataBuilder().datasetId(d.getId()).pluginId(pd.getPluginId()).xml(pd.getXML()).id(pluginDataIdentifier).build();

        // The cache key uses pd's dataset id, while the row was written with d's id; the two are
        // expected to match.
        Map<String, PluginData> dataset_pluginData = getMapForDataset(pd.getDatasetId());
        dataset_pluginData.put(pd.getPluginId(), newData);

        if (rowsAffected != 1)
        {
            throw new AssertionError("The operation did not affect exactly ONE row");
        }

        return newData;
    }

    /**
     * Deletes ALL plugin data WRT ONE plugin. Do note, that this data will be
     * gone for good!
     * @param pluginId The plugin identifier of the entities you wish to delete
     * @return the number of affected rows
     */
    public final int clearPluginDataOfPlugin(String pluginId)
    {
        // Only the table rows are removed; cached entries for this plugin stay in every dataset
        // map.
        PreparedStatement st = controller.createPreparedStatement("DELETE FROM PLUGIN_DATA WHERE plugin_id = ?");
        try
        {
            st.setString(1, pluginId);
            return st.executeUpdate();
        } catch (SQLException ex)
        {
            Exceptions.printStackTrace(ex);
            return 0;
        }
    }

    /**
     * Not implemented yet, always throws a NotImplementedException
     */
    public final void cleanUpObsolete()
    {
        throw new NotImplementedException("Cleanup not yet available");
    }

    /**
     * Currently does nothing.
     */
    public final void clearPluginDataFor(Dataset d)
    {
    }

    /**
     * Deletes plugin data for the dataset d that has been generated by plugin
     * pluginId
     * @param d The dataset which is concerned with the plugin identifier
     * object
     * @param pluginId The identifier of the plugin whose data is deleted
     * @return True if the data was cut out for good, false otherwise
     */
    public final boolean deletePluginData(Dataset d, String pluginId)
    {
        // True only if exactly one row went. An SQL error counts as zero. The cache is left
        // untouched.
        String sql = String.format("DELETE FROM plugin_data WHERE dataset_id = %d AND plugin_id = ?", d.getId());
        PreparedStatement st = controller.createPreparedStatement(sql);
        int affected = 0;
        try
        {
            st.setString(1, pluginId);
            affected = st.executeUpdate();
        } catch (SQLException ex)
        {
            Exceptions.printStackTrace(ex);
        }
        return (affected == 1);
    }

    /**
     * The match requires dataset id, plugin id and row id, so data must carry the id from the
     * database, not -1. Any count other than one raises SoltetorRuntimeException; an SQL error
     * raises AssertionError.
     */
    public final PluginData updatePluginData(PluginData data)
    {
        Logger.getLogger(PluginDataModel.class.getName()).log(Level.FINE,
                "Updating plugin data for: {0}", data.getPluginId());

        long timestamp = Time.timestamp();

        String sql = String.format("UPDATE PLUGIN_DATA SET "
                + "date=%d, XML=? WHERE dataset_id = %d AND plugin_id = ? AND id = %d",
                timestamp,
                data.getDatasetId(),
                data.getId());
        PreparedStatement st = controller.createPreparedStatement(sql);

        try
        {
            // use java.sql API for JDOM/SAX-XML here
            st.setBinaryStream(1, createBlob(data.getXML()));
            st.setString(2, data.getPluginId());

            int rowsAffected = st.executeUpdate();

            if (1 != rowsAffected)
            {
                throw new SoltetorRuntimeException(String.format("Rows affected during update was %d", rowsAffected));
            }

        } catch (SQLException ex)
        {
            Exceptions.printStackTrace(ex);
            throw new AssertionError("Not able to set BLOB");
        }

        // A new object is built with the timestamp that was written, so the cached date matches
        // the row.
        PluginData newData = (PluginData) new PluginDataBuilder()
                .date(timestamp)
                .datasetId(data.getDatasetId())
                .pluginId(data.getPluginId())
                .xml(data.getXML())
                .id(data.getId())
                .build();

        Map<String, PluginData> dataset_pluginData = getMapForDataset(data.getDatasetId());

        // The remove before the put changes the position in the LinkedHashMap: the updated entry
        // moves to the end.
        dataset_pluginData.remove(data.getPluginId());
        dataset_pluginData.put(newData.getPluginId(), newData);

        return newData;
    }

    /**
     * checks if plugin data is available in the database
     * @param datasetId
     * @param plugin_id
     * @return true if data exists for the dataset and plugin, false otherwise
     */
    public final boolean isDataAvailable(int datasetId, String plugin_id)
    {
        ResultSet res;
        String sql = String.format(
                "SELECT * FROM plugin_data WHERE dataset_id= %d AND plugin_id=? ",
                datasetId);
        PreparedStatement st = controller.createPreparedStatement(sql);

        try (st)
        {
            st.setString(1, plugin_id);
            res = st.executeQuery();
            // True when at least one row matches; duplicates are not detected here.
            return res.next();
        } catch (SQLException ex)
        {
            // treated as not available
        }
        // Reached only after an SQLException, which counts as no data.
        return false;

    }
}

package org.soltetor.plugin.grn;

  /**
   * Constant values for files and folders needed by the Gene Regulatory Network plugin.
   */
public class GRNPluginConstants
{
  /** default database path*/
  public final static String DEFAULT_DATABASE_PATH         = "resources/databases/";
  /** default msigdb filename*/
  public final static String DEFAULT_MSIGDB_FILENAME       = "msigdb-c3-tft-v3_0-symbols.gmt";
  /** default tred filename*/
  public final static String DEFAULT_TRED_FILENAME         = "tred.gmt";
  /** default jaspar filename*/
  public final static String DEFAULT_JASPAR_FILENAME       = "jaspar.gmt";
    /** default msigdb database file*/
  public final static String DEFAULT_MSIGDB_FILE  = DEFAULT_DATABASE_PATH + DEFAULT_MSIGDB_FILENAME;
  /** default tred database file*/
  public final static String DEFAULT_TRED_FILE    = DEFAULT_DATABASE_PATH + DEFAULT_TRED_FILENAME;
  /** default jaspar database file*/
  public final static String DEFAULT_JASPAR_FILE  = DEFAULT_DATABASE_PATH + DEFAULT_JASPAR_FILENAME;
}

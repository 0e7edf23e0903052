package org.soltetor.plugin.grn.database;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Maps HUGO gene symbols to NCBI (or Ensembl) gene identifier. The mapping file
 *  is downloaded from "http://www.genenames.org/cgi-bin/hgnc_downloads.cgi?title=HGNC+output+data&hgnc_dbtag=on&col=gd_app_sym&col=md_eg_id&col=md_ensembl_id&status=Approved&status_opt=2&where=&order_by=gd_app_sym_sort&format=text&limit=&submit=submit&.cgifields=&.cgifields=chr&.cgifields=status&.cgifields=hgnc_dbtag"
 */
public class HGNCGeneSymbolMapper
{
  // mapping between HUGO gene symbols and NCBI entrez gene identifier
  private HashMap<String, String> ncbiEntrezGeneId;

  // mapping between HUGO gene symbols and Ensembl gene identifier
  private HashMap<String, String> ensemblGeneId;

  /**
   * Constructor
   */
  public HGNCGeneSymbolMapper()
  {
    ncbiEntrezGeneId = new HashMap<String, String>();
    ensemblGeneId = new HashMap<String, String>();
  }

  /**
   * Read the mapping file which maps HUGO gene symbols to NCBI entrez gene
   *  identifier (http://www.ncbi.nlm.nih.gov/gene) and from HUGO gene symbols
   *  to Ensembl identifier.
   *
   * @param input a BufferedReader containing the line by line input data
   * 
   * @return true on reading the file information, otherwise false
   */
  private boolean readMapping(BufferedReader input)
  {

    try
    {
      // Read header line which gives information on the annotation fields
      // Format is: "Approved Symbol\tEntrez Gene ID\tEnsembl Gene ID"
      String header = input.readLine();
      // An empty input fails at once, without an exception.
      if(null == header)
      {
        return false;
      }

      // The header should have the three columns
      String[] columnHeader = header.split("\t");
      // The header must split into exactly three tab-separated columns. The loop then finds their
      // order, so the columns may come in any order.
      if(3 != columnHeader.length)
      {
        return false;
      }

      // find column with "Approved Symbol", "Entrez Gene ID" and "Ensembl Gene ID" information
      //  (it should be sure that Approved Symbol column exists)
      int columnHGNCGeneSymbol = -1;
      int columnNCBIEntrezGeneId = -1;
      int columnEnsemblGeneId = -1;

      for(int i = 0; i < columnHeader.length; ++i)
      {
        if(columnHeader[i].equalsIgnoreCase("Approved Symbol"))
        {
          columnHGNCGeneSymbol = i;
        }
        else if(columnHeader[i].equalsIgnoreCase("Entrez Gene ID") || columnHeader[i].equalsIgnoreCase("Entrez Gene ID (mapped data supplied by NCBI)"))
        {
          columnNCBIEntrezGeneId = i;
        }
        else if(columnHeader[i].equalsIgnoreCase("Ensembl Gene ID") || columnHeader[i].equalsIgnoreCase("Ensembl ID (mapped data supplied by Ensembl)"))
        {
          columnEnsemblGeneId = i;
        }
        else
        {
          // An unknown header name rejects the whole file.
          return false;
        }
      }

      // All three columns must have been found. With a duplicated name one stays at -1, and the
      // file is rejected.
      if(0 > columnHGNCGeneSymbol || 0 > columnNCBIEntrezGeneId || 0 > columnEnsemblGeneId)
      {
        return false;
      }

      // read entrez gene id and ensembl gene id for each gene
      String line;
      while(null != (line = input.readLine()))
      {

        String[] column = line.split("\t", -1);
        // Rows with any other column count are skipped silently. Trailing empty fields are kept,
        // so a row whose last identifier is blank still has three columns.
        if(3 == column.length)
        {
          // trim the column values and convert them to upper case
          column[columnHGNCGeneSymbol] = column[columnHGNCGeneSymbol].trim().toUpperCase();
          column[columnNCBIEntrezGeneId] = column[columnNCBIEntrezGeneId].trim().toUpperCase();
          column[columnEnsemblGeneId] = column[columnEnsemblGeneId].trim().toUpperCase();

          if(!column[columnHGNCGeneSymbol].isEmpty())
          {
            if(!column[columnNCBIEntrezGeneId].isEmpty())
            {
              // If a symbol appears twice, the later row's identifier replaces the earlier one.
              ncbiEntrezGeneId.put(column[columnHGNCGeneSymbol], column[columnNCBIEntrezGeneId]);
            }
            if(!column[columnEnsemblGeneId].isEmpty())
            {
              ensemblGeneId.put(column[columnHGNCGeneSymbol], column[columnEnsemblGeneId]);
            }
          }
        }
      }
      // A file with a header and no data rows still counts as a success, leaving the maps empty.
      return true;
    }
    catch(Exception e)
    {

      Logger.getLogger(HGNCGeneSymbolMapper.class.getName()).log(Level.INFO, e.toString());
      StackTraceElement[] trace = e.getStackTrace();
      for (StackTraceElement element : trace)
      {
        Logger.getLogger(HGNCGeneSymbolMapper.class.getName()).log(Level.INFO, element.toString());
      }
      return false;
    }
  }

  /**
   * Read the mapping file which maps HUGO gene symbols to NCBI entrez gene
   *  identifier (http://www.ncbi.nlm.nih.gov/gene) and from HUGO gene symbols
   *  to Ensembl identifier. Read mapping information from a file.
   *
   * @param mapping A file which contains the mapping information
   * 
   * @return true on successful reading all gene information, otherwise false
   */
  public boolean readMappingFromFile(File mapping)
  {
    try(FileReader fileReader = new FileReader(mapping))
    {
      BufferedReader input = new BufferedReader(fileReader);
      return readMapping(input);
    }
    catch(Exception e)
    {

      Logger.getLogger(HGNCGeneSymbolMapper.class.getName()).log(Level.INFO, e.toString());
      StackTraceElement[] trace = e.getStackTrace();
      for (StackTraceElement element : trace)
      {
        Logger.getLogger(HGNCGeneSymbolMapper.class.getName()).log(Level.INFO, element.toString());
      }
      return false;
    }
  }

  /**
   * Read the mapping file which maps HUGO gene symbols to NCBI entrez gene
   *  identifier (http://www.ncbi.nlm.nih.gov/gene) and from HUGO gene symbols
   *  to Ensembl identifier. Read mapping information from a URL.
   *
   * @param mapping URL pointing to the file containing the mapping table
   * 
   * @return true on successful reading all gene information, otherwise false
   */
  public boolean readMappingFromUrl(URL mapping)
  {
    try(InputStreamReader stream = new InputStreamReader(mapping.openStream()))
    {
      BufferedReader input = new BufferedReader(stream);
      return readMapping(input);
    }
    catch(Exception e)
    {

      Logger.getLogger(HGNCGeneSymbolMapper.class.getName()).log(Level.INFO, e.toString());
      StackTraceElement[] trace = e.getStackTrace();
      for (StackTraceElement element : trace)
      {
        Logger.getLogger(HGNCGeneSymbolMapper.class.getName()).log(Level.INFO, element.toString());
      }
      return false;
    }
  }

  /**
   * Read the mapping file which maps HUGO gene symbols to NCBI entrez gene
   *  identifier (http://www.ncbi.nlm.nih.gov/gene) and from HUGO gene symbols
   *  to Ensembl identifier. Read mapping information from the HGNC (HUGO Gene Nomenclature Committee)
   *  custom download site.
   *
   * @return true on successful reading all gene information, otherwise false
   */
  public boolean readMappingFromHGNCCustomDownload()
  {
    try
    {
      // The URL constructor can throw for a malformed address, which is why this is wrapped in its
      // own try block.
      URL hgncCustomDownload = new URL("http://www.genenames.org/cgi-bin/hgnc_downloads.cgi?title=HGNC+output+data&hgnc_dbtag=on&col=gd_app_sym&col=md_eg_id&col=md_ensembl_id&status=Approved&status_opt=2&where=&order_by=gd_app_sym_sort&format=text&limit=&submit=submit&.cgifields=&.cgifields=chr&.cgifields=status&.cgifields=hgnc_dbtag");
      return readMappingFromUrl(hgncCustomDownload);
    }
    catch(Exception e)
    {

      Logger.getLogger(HGNCGeneSymbolMapper.class.getName()).log(Level.INFO, e.toString());
      StackTraceElement[] trace = e.getStackTrace();
      for (StackTraceElement element : trace)
      {
        Logger.getLogger(HGNCGeneSymbolMapper.class.getName()).log(Level.INFO, element.toString());
      }
      return false;
    }
  }

  /**
   * Returns the NCBI Entrez GeneID for the given HGNC gene symbol (identifier).
   *
   * @param hgncApprovedGeneSymbol approved HGNC gene symbol
   * 
   * @return NCBI Entrez GeneID for this gene symbol
   */
  public String getNCBIEntrezGeneId(String hgncApprovedGeneSymbol)
  {
    // A null symbol throws here. An unknown symbol returns null.
    return ncbiEntrezGeneId.get(hgncApprovedGeneSymbol.toUpperCase());
  }

  /**
   * Returns the Ensembl gene identifier for the given HGNC gene symbol (identifier).
   *
   * @param hgncApprovedGeneSymbol approved HGNC gene symbol
   * 
   * @return Ensembl gene identifier for this gene symbol
   */
  public String getEnsemblGeneId(String hgncApprovedGeneSymbol)
  {
    return ensemblGeneId.get(hgncApprovedGeneSymbol.toUpperCase());
  }
}

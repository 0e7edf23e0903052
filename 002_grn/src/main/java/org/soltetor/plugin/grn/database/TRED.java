package org.soltetor.plugin.grn.database;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.soltetor.plugin.grn.transcriptionfactor.TREDTranscriptionFactor;
import org.soltetor.plugin.grn.transcriptionfactor.TranscriptionFactor;

/**
 * This class represents a regulatory database (TRED). It is able to parse the database and download the data.
 */
public class TRED
        extends AbstractRegulatoryDatabase
{

    private TREDSpeciesType speciesType;


	// These members provide links for every promoter to their database entries.
    // The link for the promoter of gene x can be accessed by interpreting x as a key for the promoterLink map.
    private HashMap<String, URL> promoterLink;


	// These members provide links for every transcription factor or gene, respectively, to their database entries.
    // The link for the transcription factor x can be accessed by interpreting x as a key for the geneLink map.
    private HashMap<String, URL> geneLink;




    public TRED(TREDSpeciesType speciesType)
    {
        super();

		/**
		 * @param speciesType The argument speciesType defines the species (human, mouse, rat or any)
         */
        
        transcriptionFactors = new HashMap<String, TranscriptionFactor>();
        // Both inherited maps are replaced here, so any content set up by the superclass
        // constructor is discarded.
        geneRegulations = new HashMap<String, HashSet<TranscriptionFactor>>();
        
        this.speciesType = speciesType;
		promoterLink = new HashMap<String, URL>();
		geneLink = new HashMap<String, URL>();
     
    }




    public TREDSpeciesType getSpeciesType()
    {
     
        /**
		 * @return This method returns the species type this TRED instance was created for.
         */
        
        return speciesType;
        
    }
    
    
    
    
	public URL getPromoterURL(String geneName)
	{
		
		/**
		 * @param geneName The argument geneName defines the gene whose promoter URL is supposed to be returned.
         */

		return promoterLink.get(geneName);

	}


	public URL getGeneURL(String geneName)
	{

		/**
		 * @param geneName The argument geneName defines the gene whose URL is supposed to be returned.
         */

		return geneLink.get(geneName);

	}




    @Override
    public final boolean readDatabase(BufferedReader input)
    {
     
        /**
		 * Reads a file stream containing data about transcription factors,
		 * their binding sites and target genes and stores this data accordingly.
		 *
		 * The file stream can be provided in multiple date formats separated by tabulators:
		 * $geneName<[tab]>$tfBindingSites<[tab]>$tfDatabaseLink<[tab]>$targetNumber1<[tab]>$targetNumber2<[tab]>$targetName3...
         */
        
        Logger.getLogger(TRED.class.getName()).log(Level.INFO, "Reading TRED ... ");

        // Any exception, including a ClassCastException when a stored factor is not a
        // TREDTranscriptionFactor, aborts the whole read; entries parsed before the failure stay
        // in the maps.
        try
        {

			// Define multiple variables to store data about a specific set of transcription factors and their targets.
            String line = "";
			String geneName = "";
			String bindingSites = "";
			String tfUrl = "";
            String[] bindingSiteArray;
            TREDTranscriptionFactor tf = null;
            HashSet<TranscriptionFactor> regulators = null;


			// This loop reads the file stream line-wise and handles every line individually.
            while (null != (line = input.readLine()))
            {
             
				// As there are different formats for data contained in the database file that can be processed within the same file,
				// every line has to be split into an array of strings first.
                String[] valueList = line.split("\t");


				// Every line containing database details has at least 3 values.
                if (3 <= valueList.length)
                {

					// Any transcription factor's name is stored in the first value.
                    geneName = valueList[0].trim().toUpperCase();
					// The second value contains one or more binding sites of the transcription factor.
                    bindingSites = valueList[1].trim().toUpperCase();
					// The third value stores a URL to the database entry.
                    tfUrl = valueList[2].trim();


                    // Divide the bindingSites string into an array of strings containing each binding site.
                    bindingSiteArray = bindingSites.split("_");

                    // Reset so a factor from a previous line is never reused when this line names
                    // a different one.
                    tf = null;

					// Search the transcriptionFactors container to check whether the transcription factor was parsed before.
                    if (transcriptionFactors.containsKey(geneName))
                    {

						// Get a reference to the transcriptionFactor from the map object.
                        tf = (TREDTranscriptionFactor) transcriptionFactors.get(geneName);

                    }
                    else
                    {

                        // Create a new grn::TREDTranscriptionFactor instance ...
                        tf = new TREDTranscriptionFactor(geneName);

                        // Set his URL.
                        try
                        {

                            // The URL is taken only from the first line that introduces this
                            // factor; later lines for the same name keep the stored URL.
                            URL url = new URL(tfUrl);

                            tf.setURL(url);

                        }
                        catch (MalformedURLException e)
                        {

                            tf.setURL(null);

						}

						// Eventually store a reference to the new transcription factor object in the transcriptionFactors map.
						transcriptionFactors.put(geneName, tf);

                    }


                    // Check whether there are binding sites to be stored.
                    if (0 < bindingSiteArray.length)
                    {

                        // Add tfBindingSite to the transcription factor.
                        for (String bindingSite : bindingSiteArray)
                        {

                            // split("_") never returns an empty array for an empty string here, so
                            // an empty second column adds one empty binding site.
                            tf.addBindingSite(bindingSite);

                        }

                    }


                    // Columns from index 3 onward are target genes; a line with exactly three
                    // columns only records the factor and its binding sites.
                    for (int i = 3; i < valueList.length; i += 1)
                    {



						// Get the target genes name.
                        String targetName = valueList[i].trim().toUpperCase();

						// Add the target gene to the transcription factor.
                        tf.addTarget(targetName);

                        regulators = null;

						// Search the gene from the regulations container to check whether the target gene was parsed before.
                        if (geneRegulations.containsKey(targetName))
                        {

                            regulators = geneRegulations.get(targetName);

                        }
                        else
                        {

                            regulators = new HashSet<TranscriptionFactor>();
                            geneRegulations.put(targetName, regulators);

                        }

                        // The set makes repeated regulator entries for the same target collapse
                        // into one, which relies on TranscriptionFactor equality.
                        regulators.add(tf);

					}

				}

			}

		}
		catch (Exception e)
		{

            Logger.getLogger(TRED.class.getName()).log(Level.INFO, e.toString());

            StackTraceElement[] trace = e.getStackTrace();

			for (StackTraceElement element : trace)
			{

                Logger.getLogger(TRED.class.getName()).log(Level.INFO, element.toString());

            }


			// False is returned even though the maps may already be partly filled.
			return false;

		}


		return true;

	}




    private boolean browseTranscriptionFactorList(int pageNumber)
    {

        /**
		 * @param pageNumber TRED's web interface provides multiple pages of transcription factors, this argument defines the page to be browsed.
         */

		try
		{

            // TRED provides different pages, therefore provide the page to be browsed.
            int pageId = 20*pageNumber;

            // TRED requires an integer identification number for every species, for example 2 for the mouse.
            int speciesId = speciesType.getSpeciesId();


            // The species is passed by its numeric id, whereas the target search below uses the
            // species name.
            String pathString = "http://rulai.cshl.edu/cgi-bin/TRED/tred.cgi?hitCount=&process=dataBrowseResult&browseFactor=Browse+Factors&anotherPage=GO&genome_id=" + speciesId + "&start=" + pageId;

            URL browseTFListUrl = new URL(pathString);

            try (InputStreamReader stream = new InputStreamReader(browseTFListUrl.openStream());
                BufferedReader input = new BufferedReader(stream))
            {

                String line = "";


                boolean foundTableStart = false;
                boolean foundDataSection = false;
                boolean nextLineContainsPrimaryName = false;
                boolean nextLineContainsAlternativeNames = false;



                while (null != (line = input.readLine()))
                {

                    String l = line.trim();


                    // Empty lines should be ignored.
                    if (!l.isEmpty())
                    {

                        // Matching is on whole trimmed lines, so any change in the page's markup or
                        // attribute text stops the table from being recognised and the page returns
                        // false.
                        if (l.equals("<table width=\"600\">"))
                        {

                            // The beginning of the table is marked by this line.
                            foundTableStart = true;

                        }
                        else if ((foundTableStart) && (l.equals("</table>")))
                        {

                            // The table ends with the following line.
                            return foundDataSection;

                        }
                        else if (foundTableStart)
                        {

                            if (l.equals("<tr>"))
                            {

                                // A page counts as having data as soon as one row opens, even if none
                                // of its names parse.
                                foundDataSection = true;
                                nextLineContainsPrimaryName = true;

                            }
                            else if (nextLineContainsPrimaryName)
                            {

                                nextLineContainsPrimaryName = false;

                                // The untrimmed line is split here; leading whitespace ends up only in
                                // valueList[0], which is not used.
                                String[] valueList = line.split("\"");

                                // Only rows with exactly four quote characters are taken, so
                                // valueList[3] is the quoted link and valueList[4] the text after it;
                                // any other markup skips the row and also leaves the alternative-names
                                // flag unset.
                                if (5 == valueList.length)
                                {

                                    nextLineContainsAlternativeNames = true;

                                    String[] primaryName = valueList[4].split("<");

                                    // valueList[4] starts right after the closing quote of the last
                                    // attribute, i.e. with '>', which substring(1) removes; an empty
                                    // name cell still yields a key, the empty string.
                                    String geneName = primaryName[0].substring(1).trim().toUpperCase();



                                    TranscriptionFactor tf = null;


                                    // Check whether the TF was already parsed before.
                                    if (transcriptionFactors.containsKey(geneName))
                                    {

                                        // TF was already parsed before, get previous TF object from container.
                                        tf = transcriptionFactors.get(geneName);

                                    }
                                    else
                                    {

                                        // Create a new grn::TREDTranscriptionFactor instance ...
                                        tf = new TREDTranscriptionFactor(geneName);

                                        // Set his URL.
                                        try
                                        {

                                            URL url = new URL(valueList[3]);
                                            tf.setURL(url);

                                        }
                                        catch (MalformedURLException e)
                                        {

                                            tf.setURL(null);

                                        }

                                        // Store reference to the new transcription factor object in the transcriptionFactors container.
                                        transcriptionFactors.put(geneName, tf);

                                    }

                                }

                            }
                            else if (nextLineContainsAlternativeNames)
                            {

                                nextLineContainsAlternativeNames = false;

                                // Alternative names are skipped.

                            }

                        }

                    }

                }


                // Reached only when the input ends without a closing table tag.
                return foundDataSection;
            }

        }
        catch (MalformedURLException ex)
        {


            // A network or URL failure looks the same as an empty page and ends paging.
            return false;

        }
        catch (IOException ex)
        {


            return false;

        }

    }




    public void parseTranscriptionFactorList()
    {

        /**
		 * This method parses TRED's web interface for transcription factors.
         */

        Logger.getLogger(TRED.class.getName()).log(Level.INFO, "Loading TF list from TRED ... ");

        // Pages are requested from 0 upward until one reports no rows or fails; a server that
        // keeps returning rows keeps this loop running.
        int pageNumber = 0;


		// This while-loop goes through the pages using the result of browseTranscriptionFactorList for determining whether
        // further pages exist.
        boolean result = true;

        while (result) {
         
			result = browseTranscriptionFactorList(pageNumber);

			pageNumber += 1;

		}

	}




    private boolean browseTranscriptionFactorTargetList(TranscriptionFactor tf, List<TREDPromoterQuality> promoterQuality, List<TREDBindingQuality> bindingQuality, int pageNumber)
    {

        /**
		 * @param tf Defines the TranscriptionFactor whose target genes are to be parsed.
		 * @param promoterQuality Allowed qualities of promoters of the target gene.
		 * @param bindingQuality Allowed quality of the binding site of the transcription factor.
		 * @param pageNumber TRED's web interface provides multiple pages of results, this argument defines the page to be browsed.
         */

		try
		{

            // TRED provides different pages, therefore provide the page to be browsed.
            int pageId = 20*pageNumber;

            // The factor name is URL-encoded, so names with spaces or reserved characters keep the
            // query intact.
            String pathString = "http://rulai.cshl.edu/cgi-bin/TRED/tred.cgi?hitCount=&submit=SEARCH&anotherPage=GO&start=" + pageId + "&process=searchTFGene&sel_type=factor_name&factor_organism=any&tx_search_terms=" + URLEncoder.encode(tf.getGeneName(), StandardCharsets.UTF_8) + "&target_organism=" + speciesType.toString();


            // Each selected quality becomes its own repeated parameter; empty lists add none.
            for (TREDPromoterQuality quality : promoterQuality)
            {

                pathString += "&prom_quality=" + quality.toInt();

            }


            for (TREDBindingQuality quality : bindingQuality)
            {

                pathString += "&bind_quality=" + quality.toInt();

            }

            URL browseTFListUrl = new URL(pathString);

            try (InputStreamReader stream = new InputStreamReader(browseTFListUrl.openStream());
                BufferedReader input = new BufferedReader(stream))
            {

                String line = "";


                boolean foundTableStart = false;
                boolean foundDataSection = false;
                boolean nextLineContainsData = false;

                int dataLineCounter = 0;
                String geneName = "";



                while (null != (line = input.readLine())) {

                    String l = line.trim();


                    // Empty lines should be ignored.
                    if (!l.isEmpty())
                    {

                        if (l.equals("<table width=\"95%\">"))
                        {

                            // The beginning of the table is marked by this line.
                            foundTableStart = true;

                        }
                        else if ((foundTableStart) && (l.equals("</table>")))
                        {

                            // The table ends with the following line.
                            return foundDataSection;

                        }
                        else if (foundTableStart)
                        {

                            if (l.equals("<tr>"))
                            {

                                foundDataSection = true;
                                nextLineContainsData = true;

                                // Restarting at zero on every row keeps cell indices aligned even if
                                // the previous row had fewer than seven cells.
                                dataLineCounter = 0;

                            }
                            else if (nextLineContainsData)
                            {

                                // Only lines opening a cell are counted, so dataLineCounter is the
                                // zero-based cell index within the row: index 1 holds the target gene,
                                // index 4 the promoter link.
                                if ((3 <= l.length()) && (l.substring(0, 3).equals("<td")))
                                {

                                    switch (dataLineCounter)
                                    {

                                        case 1:
                                            String[] valueList = l.split("\"");

                                            if (5 == valueList.length)
                                            {

                                                String[] value = valueList[4].split("<");

                                                // Cell text after the last quote still carries the '>'
                                                // that closed the tag, so substring(1) drops it before
                                                // trimming.
                                                geneName = value[0].substring(1).trim().toUpperCase();


                                                // Add the target gene to the transcription factor.
                                                tf.addTarget(geneName);

                                                HashSet<TranscriptionFactor> regulators = null;

    											// Search the gene from the regulations container to check whether the target gene was parsed before.
                                                if (geneRegulations.containsKey(geneName))
                                                {

                                                    regulators = geneRegulations.get(geneName);

                                                }
                                                else
                                                {

                                                    regulators = new HashSet<TranscriptionFactor>();
                                                    geneRegulations.put(geneName, regulators);

                                                }

                                                regulators.add(tf);

                                                // A malformed gene link is ignored, leaving the target
                                                // recorded without an entry in geneLink.
                                                try
                                                {

                                                    URL geneUrl = new URL(valueList[3]);
                                                    geneLink.put(geneName, geneUrl);

                                                }
                                                catch (MalformedURLException e) {

                                                }

                                            }

                                            break;

                                        case 4:
                                            valueList = l.split("\"");

                                            // A promoter cell is used only when it splits into seven
                                            // parts, taking the third quoted value as the link; it is
                                            // filed under the gene name from the second cell of the
                                            // same row, or under the empty string if that cell did not
                                            // parse.
                                            if (7 == valueList.length)
                                            {

                                                try
                                                {

                                                    URL promoterUrl = new URL(valueList[5]);
                                                    promoterLink.put(geneName, promoterUrl);

                                                }
                                                catch (MalformedURLException e) {

                                                }

                                            }

                                            break;

    								}

                                    dataLineCounter += 1;

    							}

                                // After the seventh cell (counter reaches 7) the row is finished;
                                // clearing geneName keeps a later promoter cell from being filed under
                                // this row's gene.
                                if (6 < dataLineCounter)
                                {

                                    nextLineContainsData = false;
                                    dataLineCounter = 0;
                                    geneName = "";

                                }

    						}

    					}

    				}

    			}


                return foundDataSection;
            }

		}
		catch (MalformedURLException ex)
		{


			return false;

		}
		catch (IOException ex)
		{


			return false;

		}

	}




    public void parseTranscriptionFactorTargetList(TranscriptionFactor tf, List<TREDPromoterQuality> promoterQuality, List<TREDBindingQuality> bindingQuality)
	{

		/**
		 * This method gets the target genes of the given transcription factor.
		 * @param tf Defines the TranscriptionFactor whose target genes are to be parsed.
		 * @param promoterQuality Allowed qualities of promoters of the target gene.
		 * @param bindingQuality Allowed quality of the binding site of the transcription factor.
         */

        Logger.getLogger(TRED.class.getName()).log(Level.INFO, "Loading TF target genes for {0} from TRED ... ", tf.getGeneName());

		int pageNumber = 0;


		// This while-loop goes through the pages using the result of browseTranscriptionFactorTargetList for determining whether
		// further pages exist.
        boolean result = true;

        while (result)
		{

            // Paging stops on the first page that has no rows or fails to load; targets from
            // earlier pages are kept.
            result = browseTranscriptionFactorTargetList(tf, promoterQuality, bindingQuality, pageNumber);

            pageNumber += 1;

		}

	}




    public boolean downloadMissingBindingSites(boolean saveDownloadedBindingSites, ArrayList<TREDBindingQuality> bindingQuality)
    {

        /**
		 * This method downloads the binding sites of every transcription factor from TRED.
		 * @param saveDownloadedBindingSites Flag to store evaluated binding sites.
         */

		try
		{

            Logger.getLogger(TRED.class.getName()).log(Level.INFO, "Updating TRED binding sites ... ");

            // The set is iterated twice, so it must not change while binding sites are downloaded.
            Set<String> tfList = getTranscriptionFactorNames();

            for (String tfName : tfList)
            {

                Logger.getLogger(TRED.class.getName()).log(Level.INFO, "Updating binding sites for {0} ... ", tfName);

                // The cast fails for any stored factor that is not a TREDTranscriptionFactor, and
                // the catch below turns that into false.
                TREDTranscriptionFactor tf = (TREDTranscriptionFactor) getTranscriptionFactor(tfName);

                tf.downloadBindingSites(bindingQuality);

            }


            if (saveDownloadedBindingSites)
            {

                boolean updateDatebaseFile = false;

                for (String tfName : tfList)
                {

                    // The database is exported only if at least one factor reports downloaded
                    // binding sites, avoiding a rewrite when nothing changed.
                    if (transcriptionFactors.get(tfName).bindingSitesHaveBeenDownloaded())
                    {

                        updateDatebaseFile = true;
                        break;

                    }

                }


                if (updateDatebaseFile)
                {

                    Logger.getLogger(TRED.class.getName()).log(Level.INFO, "Exporting binding sites to database file ... ");

                    // The content is written under the preferences key TRED_CONTENT.
                    return exportToPreferences(RegulatoryDatabaseManager.TRED);

                }
                else
                {

                    return true;

                }
            }
            else
            {

                return true;

            }

		}
		catch (Exception e)
		{

            Logger.getLogger(TRED.class.getName()).log(Level.INFO, e.toString());

            StackTraceElement[] trace = e.getStackTrace();

			for (StackTraceElement element : trace) {
             
                Logger.getLogger(TRED.class.getName()).log(Level.INFO, element.toString());

            }


            return false;

		}

	}




    /**
     * The id is sent as genome_id when browsing factors and the name as target_organism when
     * searching targets.
     */
    public enum TREDSpeciesType
    {

        ALLSPECIES(0, "any"),
        HUMAN(1, "human"),
        MOUSE(2, "mouse"),
        /**
         * Ids are not contiguous; the rat uses 12.
         */
        RAT(12, "rat");

        private int speciesId;
        private String speciesName;


        TREDSpeciesType(int speciesId, String speciesName)
        {
         
            this.speciesId = speciesId;
            this.speciesName = speciesName;

        }




        public int getSpeciesId()
        {

            return speciesId;

        }

        public String getSpeciesName()
        {

            return speciesName;

        }




        @Override
        public String toString()
        {

            return getSpeciesName();

        }


        public int toInt()
        {

            return getSpeciesId();

        }

	}




    /**
     * toInt supplies the prom_quality request value; the names are only for display.
     */
    public enum TREDPromoterQuality
    {

        ALLPROMOTERS(0, "allpromoters"),
        KNOWN_CURATED(1, "known(curated)"),
        KNOWN_PIPELINE(2, "known(pipeline)"),
        PREDICTED_REFSEQ(3, "predicted(refseq evidence)"),
        PREDICTED_REFSEQ_PUTATIVE(4, "predicted(refseq putative)"),
        PREDICTED_MRNA(5, "predicted(with mRNA evidence)"),
        PREDICTED_EST(6, "predicted(with EST evidence)"),
        PREDICTED_OTHER(7, "predicted(other)");

        private int promoterQualityId;
        private String promoterQualityName;


        TREDPromoterQuality(int promoterQualityId, String promoterQualityName)
        {

            this.promoterQualityId = promoterQualityId;
            this.promoterQualityName = promoterQualityName;

        }




        public int getPromoterQualityId()
        {

            return promoterQualityId;

        }

        public String getPromoterQualityName()
        {

            return promoterQualityName;

        }




        @Override
        public String toString()
        {

            return getPromoterQualityName();

        }


        public int toInt()
        {

            return getPromoterQualityId();

        }

	}




    /**
     * toInt supplies the bind_quality request value; the names are only for display.
     */
    public enum TREDBindingQuality
    {

        ALLBINDINGQUALITIES(0, "all binding qualities"),
        KNOWN(1, "known"),
        LIKELY(2, "likely"),
        MAYBE(3, "maybe"),
        PREDICTED(4, "predicted");


        private int bindingQualityId;
        private String bindingQualityName;


        TREDBindingQuality(int bindingQualityId, String bindingQualityName)
        {

            this.bindingQualityId = bindingQualityId;
            this.bindingQualityName = bindingQualityName;

        }




        public int getBindingQualityId()
        {
         
            return bindingQualityId;
            
        }
        
        public String getBindingQualityName()
        {

            return bindingQualityName;

        }




        @Override
        public String toString()
        {

            return getBindingQualityName();

        }


        public int toInt()
        {

            return getBindingQualityId();

        }

	}
	
}

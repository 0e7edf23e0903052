/*
 * Writes every sequence of a dataset to a file in FASTA form: a header line of ">" followed by the
 * id, a space and the name, then the whole sequence on one line. The file is overwritten, and an
 * empty dataset gives an empty file.
 */
package org.soltetor.plugin.meme.wrapper;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Iterator;

import org.soltetor.core.container.Dataset;
import org.soltetor.core.container.Sequence;

public class FASTAGenerator
{
	public static void generateAndCreate(Dataset d, File f) throws Exception
	{
		PrintWriter out = new PrintWriter(new FileWriter(f));
		Iterator<Sequence> sequenceIter = d.getSequencesIterator();
		while(sequenceIter.hasNext())
		{
			Sequence seq = sequenceIter.next();
			String headline = ">" + seq.getId() + " " + seq.getName();
			String sequenceString = seq.getSequence();
			out.println(headline);
			out.println(sequenceString);
		}
		out.close();
	}
}

/*
 * Fills a folder by hand with a meme.xml and logo files of plain text, runs
 * XMLProcessor.processDocument on a PLUGIN document and checks where the parsed MEME element and
 * the logos end up. A MEME element that is already there is replaced, not doubled, and each
 * logoN.png is attached, base64-encoded, to the motif named N.
 */
package org.soltetor.plugin.meme.components;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.apache.commons.codec.binary.Base64;
import org.jdom.Document;
import org.jdom.Element;
import org.junit.Test;

public class XMLProcessorTest {

    private static void write(File dir, String name, String text) throws Exception {
        Files.write(new File(dir, name).toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void replacesTheMemeElementAndAttachesEachLogoToTheMotifOfItsNumber() throws Exception {
        File dir = Files.createTempDirectory("meme").toFile();
        write(dir, "meme.xml", "<MEME><motifs><motif name=\"1\"/><motif name=\"2\"/></motifs></MEME>");
        // The logo files hold plain text, not images, so the checks below compare bytes only.
        write(dir, "logo1.png", "first");
        write(dir, "logo2.png", "second");
        // logo_rc1.png must not become a second logo of motif 1; the first motif must hold exactly
        // one.
        write(dir, "logo_rc1.png", "reverse");
        Document doc = new Document(new Element("PLUGIN").addContent(new Element("MEME")));

        new XMLProcessor(dir).processDocument(doc);

        assertEquals(1, doc.getRootElement().getChildren("MEME").size());
        Element motifs = doc.getRootElement().getChild("MEME").getChild("motifs");
        Element first = (Element) motifs.getChildren().get(0);
        Element second = (Element) motifs.getChildren().get(1);
        assertEquals(1, first.getChildren("logo").size());
        assertArrayEquals("first".getBytes(StandardCharsets.UTF_8), Base64.decodeBase64(first.getChildText("logo")));
        assertArrayEquals("second".getBytes(StandardCharsets.UTF_8), Base64.decodeBase64(second.getChildText("logo")));
    }

    @Test
    public void aLogoWithoutItsMotifIsSkipped() throws Exception {
        File dir = Files.createTempDirectory("meme").toFile();
        write(dir, "meme.xml", "<MEME><motifs><motif name=\"1\"/></motifs></MEME>");
        write(dir, "logo3.png", "orphan");
        // The document starts with no MEME element, so the processor has to add one; logo3.png has
        // no motif 3 and must be dropped.
        Document doc = new Document(new Element("PLUGIN"));

        new XMLProcessor(dir).processDocument(doc);

        assertNull(doc.getRootElement().getChild("MEME").getChild("motifs").getChild("motif").getChild("logo"));
    }
}

/*
 * A label that paints an image, decoded from the given bytes, at its top-left corner in place of
 * the usual label painting.
 */
package org.soltetor.plugin.meme;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;
import javax.swing.JLabel;

public class SequenceLogoLabel extends JLabel {

    private BufferedImage logo;

    public SequenceLogoLabel(byte[] img) {
        try {
            InputStream imgStream = new ByteArrayInputStream(img);
            // If reading throws IOException, the exception is dropped and logo stays null.
            this.logo = ImageIO.read(imgStream);
        } catch (IOException ioe) {}
    }

    @Override
    public void paintComponent(Graphics g) {
        g.drawImage(this.logo, 0, 0, this);
    }
}

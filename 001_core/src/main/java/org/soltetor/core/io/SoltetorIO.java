/*
 * Persists objects as XStream XML under the default home folder, one file per class and alias
 * pair, and reads them back. Both directions build the path with buildFileLocation, so a store and
 * a later get with the same class and alias use the same file. A failure to open the file is
 * reported on the NetBeans output window's stdout instead of being thrown.
 */
package org.soltetor.core.io;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.StaxDriver;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.soltetor.core.config.Constants;
import org.openide.util.Exceptions;
import org.openide.windows.IOProvider;

/**
 * Stores objects as XML files in the home folder and loads them back.
 */
public class SoltetorIO {

    private static String buildFileLocation(Class clazz, String alias) {

        // For example, class org.x.Foo with alias "main" gives the home folder, the separator,
        // then org.x.Foo.main.xml.
        return Constants.DEFAULT_HOME_FOLDER + Constants.FILESYSTEM_SEPARATOR + clazz.getName() + "." + alias + ".xml";
    }
        

    public static void storeXML(Class clazz, String alias, Object aObject) {

        FileOutputStream out = null;

        try {
            XStream stream = new XStream();

            out = new FileOutputStream(buildFileLocation(clazz, alias));

            stream.toXML(aObject, out);

        } catch (FileNotFoundException ex) {
            IOProvider.getDefault().getStdOut().println(buildFileLocation(clazz, alias) + " could not be written.");
        } finally {
            try {
                if (out != null) out.close();

            } catch (IOException ex) {
                Exceptions.printStackTrace(ex);
            }
        }
    }

    public static Object getXML(Class clazz, String alias) {

       FileInputStream in = null;


       try {
           in = new FileInputStream(buildFileLocation(clazz, alias));

           if (in != null) {
               XStream stream = new XStream(new StaxDriver());
               // Casting the result to the stored type is left to the caller.
               return stream.fromXML(in);
           }

       } catch (FileNotFoundException ex) {
            IOProvider.getDefault().getStdOut().println(buildFileLocation(clazz, alias) + " not found.");
        } finally {
            try {
                if(in != null) in.close();
            } catch (IOException ex) {

            }
        }
        // A missing file yields null.
        return null;
    }
}

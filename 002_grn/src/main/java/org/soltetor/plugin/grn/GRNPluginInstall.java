package org.soltetor.plugin.grn;

import java.io.File;
import java.io.IOException;

import org.openide.modules.ModuleInstall;

 /**
  * Installation class for the plugin.
  */
public class GRNPluginInstall extends ModuleInstall
{
  /** Restore (nothing to do for this plugin)*/
  public void restored()
  {
  }

  /** Install plugin*/
  public void installed()
  {
    // install same implementation as restored()
    restored();
  }

  /** Uninstall the plugin (nothing to do for this plugin)*/
  public void uninstalled()
  {
  }

  /**
   * Helper function to create a file (if it does not already exist).
   *
   * @param f the file
   */
  public void createFile(File f) throws Exception, IOException
  {
    // An existing file is left as it is, so calling this again is harmless.
    if (!f.exists())
    {
      // createNewFile returns false when the file appeared in the meantime. That case is also
      // reported as a failure to create.
      if (!f.createNewFile())
      {
        throw new IOException("Could not create " + f.getAbsolutePath());
      }
    }
  }
}

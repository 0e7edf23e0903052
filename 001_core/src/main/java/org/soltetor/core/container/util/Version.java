/*
 * Parses or builds a dotted major.minor.build version and compares versions by their major and
 * minor parts; the build part never affects compatibility.
 */
package org.soltetor.core.container.util;

public class Version {

   private final int major;
   private final int minor;
   private final int build;
   private String  version;

   /**
    * Missing parts default to 0, so "1.2" gives 1, 2, 0 while toString still returns "1.2"; a
    * non-numeric part throws NumberFormatException.
    */
   public Version(String versionValue) {
      final String[] versionArray = versionValue.split("\\.");
      if (versionArray.length == 0 || versionArray.length > 3) {
         throw new AssertionError("Wrong arguments");
      }

      major = (versionArray.length >= 1) ? Integer.parseInt(versionArray[0]) : 0;
      minor = (versionArray.length >= 2) ? Integer.parseInt(versionArray[1]) : 0;
      build = (versionArray.length == 3) ? Integer.parseInt(versionArray[2]) : 0;
      version = versionValue;
   }

   public Version(int majVal, int minVal, int buildVal) {
      major = majVal;
      minor = minVal;
      build = buildVal;
      version = String.valueOf(major) + "." + String.valueOf(minor) + "." + String.valueOf(build);
   }

   public boolean isCompatibleWith(Version v) {
      // Example: 1.2 is compatible with 1.3 but not with 1.1 or 2.0.
      return this.major == v.major && this.minor <= v.minor;
   }

   public final int getMajor() {
      return major;
   }

   public final int getMinor() {
      return minor;
   }

   public final int getBuild() {
      return build;
   }

   @Override
   public String toString() {
      return version;
   }
}

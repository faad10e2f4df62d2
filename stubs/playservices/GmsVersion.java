// Stand-in for Google Play services' version constants.
package playservices;

/** The lowest Play services version the app accepts (this stand-in serves any version). */
public final class GmsVersion {
   public static final int requiredVersion = 1;

   private GmsVersion() {
   }
}

// Stand-in for the AdMob SDK's load error, handed to LoadCallback.onFailedToLoad.
package adbase;

/** Why an ad did not load: a code and a message. */
public final class AdLoadError {
   public final int code;
   public final String message;

   public AdLoadError(int code, String message) {
      this.code = code;
      this.message = message;
   }

   @Override
   public String toString() {
      return "AdLoadError(" + code + "): " + message;
   }
}

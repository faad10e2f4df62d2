// Stand-in for the AdMob SDK's ad request builder (the app builds every ad request through it).
package adsetup;

/** Collects the settings of one ad request; the app passes only the kind of request it builds. */
public final class AdRequestBuilder {
   public final int kind;

   public AdRequestBuilder(int kind) {
      this.kind = kind;
   }
}

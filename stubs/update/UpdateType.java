// Stand-in for Play in-app updates' update types and the options a flow is asked for with.
package update;

/** The options for one update type: 0 is a flexible update, 1 an immediate one. */
public final class UpdateType {
   public static final int FLEXIBLE = 0;
   public static final int IMMEDIATE = 1;

   public final int type;

   private UpdateType(int type) {
      this.type = type;
   }

   public static UpdateType options(int type) {
      return new UpdateType(type);
   }
}

// Stand-in for Firebase In-App Messaging. No campaign server can be reached here, so no in-app
// message is ever shown; the controller keeps the suppression flag and data-collection settings.
package messaging;

import java.util.HashMap;
import java.util.Map;

/** The app's in-app messaging. */
public final class MessagingController {
   private static MessagingController instance;

   /** The data-collection settings (such as "auto_init"). */
   public static final class DataCollection {
      public final Preferences preferences = new Preferences();
   }

   /** Stored boolean settings by name. */
   public static final class Preferences {
      public final Map<String, Boolean> values = new HashMap<>();

      public synchronized void setBoolean(String name, boolean value) {
         values.put(name, value);
      }
   }

   /** While true, no in-app message may be shown. */
   public boolean messagesSuppressed;
   public final DataCollection dataCollection = new DataCollection();

   private MessagingController() {
   }

   public static synchronized MessagingController getInstance() {
      if (instance == null) {
         instance = new MessagingController();
      }
      return instance;
   }
}

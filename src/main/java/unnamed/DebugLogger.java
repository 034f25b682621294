/*
 * Wraps Android Log behind a static enabled switch and a minimum priority level. debug tags each
 * message with the caller's simple class name, which it finds by a fixed stack depth. println
 * appends stack traces for throwables and swallows any exception thrown while logging.
 */
package unnamed;

import android.util.Log;

public class DebugLogger {
   public static int level = Log.VERBOSE;
   public static boolean enabled = false;

   public static void debug(Object message) {
      if (enabled) {
         println(Log.DEBUG, getSimpleClassName(getCallerElement()), message, null);
      }
   }

   /**
    * Strips the package, so "a.b.SomeClass" becomes "SomeClass". With no dot, lastIndexOf gives -1
    * and the whole name is kept. A name longer than 23 characters is cut to its first 20 plus
    * "...", which makes exactly 23.
    */
   public static String getSimpleClassName(StackTraceElement e) {
      String className = e.getClassName();
      int nameIdx = className.lastIndexOf(".");
      className = className.substring(nameIdx + 1);
      if (className.length() > 23) {
         className = className.substring(0, 20) + "...";
      }

      return className;
   }

   public static StackTraceElement getCallerElement() {
      // The fixed index counts frames up from this call, so it picks the right caller only when
      // this is called directly from debug; any other call path picks a different frame.
      return Thread.currentThread().getStackTrace()[4];
   }

   public static void println(int priority, String tag, Object message, Throwable throwable) {
      if (!enabled) {
         return;
      }
      // Messages below the level are dropped; with level VERBOSE every standard Log priority passes.
      if (priority < level) {
         return;
      }
      try {
         // 返回值未使用
         Log.isLoggable(tag, priority);

         String str;
         // An explicit throwable takes precedence; failing that, a message that is itself a
         // Throwable gets its own stack trace appended.
         if (throwable != null) {
            str = message + "\n" + Log.getStackTraceString(throwable);
         } else if (message instanceof Throwable) {
            str = message + "\n" + Log.getStackTraceString((Throwable) message);
         } else {
            str = String.valueOf(message);
         }
         try {
            Log.println(priority, tag, str);
         } catch (Throwable ignored) {
         }
      } catch (Throwable ignored) {

      }
   }

   public static void startTrace(String tag) {
      if (!enabled) {
         return;
      }
      System.nanoTime();
   }

   public static void endTrace() {
      System.nanoTime();
   }
}

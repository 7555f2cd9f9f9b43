/*
 * One static value is built at class initialization from ComposableBlocks.lastWatched.
 */
package app.playlist.ui;

public abstract class ExtraKeys {
   public static final Y.a_2 keyLastWatched;

   static {
      keyLastWatched = new Y.a_2(228340727, ComposableBlocks.lastWatched, false);
   }
}

/*
 * Three static values are built once in the static initializer, each from a fixed integer, a
 * ComposableSlots or ComposableParts member, and false.
 */
package app.playlist.ui;

public abstract class DisplayKeys {
   public static final Y.a_2 keyTheme;
   public static final Y.a_2 keyLanguage;
   public static final Y.a_2 keyTextSize;

   static {
      keyTheme = new Y.a_2(-523352192, ComposableSlots.theme, false);
      keyLanguage = new Y.a_2(-1062864330, ComposableParts.language, false);
      keyTextSize = new Y.a_2(127151769, ComposableParts.textSize, false);
   }
}

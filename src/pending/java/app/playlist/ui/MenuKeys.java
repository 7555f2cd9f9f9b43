/*
 * Eight static values are built once when the class initializes, each from a fixed integer, one
 * member of ComposableBlocks, ComposableParts or ComposableSlots, and false.
 */
package app.playlist.ui;

public abstract class MenuKeys {
   public static final Y.a_2 keyMenuTitle;
   public static final Y.a_2 keyMenuSubtitle;
   public static final Y.a_2 keyMenuHeader;
   public static final Y.a_2 keyMenuIcon;
   public static final Y.a_2 keyMenuBody;
   public static final Y.a_2 keyMenuFooter;
   public static final Y.a_2 keyMenuAction;
   public static final Y.a_2 keyMenuDivider;

   static {
      // Each source member is read only once, here; later changes to it are not seen through these
      // final fields.
      keyMenuTitle = new Y.a_2(1542238986, ComposableBlocks.menuTitle, false);
      keyMenuSubtitle = new Y.a_2(-1599965585, ComposableBlocks.menuSubtitle, false);
      keyMenuHeader = new Y.a_2(1988309208, ComposableParts.menuHeader, false);
      keyMenuIcon = new Y.a_2(-839574830, ComposableSlots.menuIcon, false);
      keyMenuBody = new Y.a_2(1056444461, ComposableParts.menuBody, false);
      keyMenuFooter = new Y.a_2(1473954449, ComposableParts.menuFooter, false);
      keyMenuAction = new Y.a_2(974467640, ComposableParts.menuAction, false);
      keyMenuDivider = new Y.a_2(283396278, ComposableParts.menuDivider, false);
   }
}

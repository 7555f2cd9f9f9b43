/*
 * Holds a text and an int so that LiveTvComponents.renderTag can be called later as a two-argument
 * function of composer and changed.
 */
package app.home.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class StringLambda implements Function2 {
  
  public final String text;
  
  public final int index;
  
  public StringLambda(String text, int index) {
    
    this.text = text;
    
    this.index = index;
  }
  
  @Override
  public final Object invoke(Object composer, Object changed) {
    ((Integer)changed).intValue();
    // The changed argument is not used; index with its low bit set (4 becomes 5) goes through
    // updateChangedFlags.
    LiveTvComponents.renderTag(this.text, (Composer)composer, RecomposeScopeImplKt.updateChangedFlags(this.index | 1));
    return Unit.INSTANCE;
  }
}

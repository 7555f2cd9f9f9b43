/*
 * Continuation frame for ValueCollector.emit. On resume it stores the result, sets a flag in
 * stateBits and calls emit again with null and this frame.
 */
package com.ralretia.player.core;

import flow.ValueCollector;

public final class EmitContinuation extends A2.c_2 {
   public Object result;
   public int stateBits;
   public final ValueCollector collector;

   public EmitContinuation(ValueCollector collector, y2.d_2 completion) {
      super(completion);
      this.collector = collector;
   }

   @Override
   public final Object invokeSuspend(Object obj) {
      this.result = obj;
      // ORing with Integer.MIN_VALUE sets only bit 31 and leaves the lower state bits as they
      // were.
      this.stateBits |= Integer.MIN_VALUE;
      return this.collector.emit(null, this);
   }
}

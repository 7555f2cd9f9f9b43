/*
 * Wraps an ExecutorService. Lifecycle queries, shutdown and execute go straight to the delegate.
 * The submit overloads go through AbstractExecutorService, which wraps each task with the
 * newTaskFor overrides below and then hands it to execute, so every task runs on the delegate. The
 * casts of submit results to x hold only because every task comes from newTaskFor as an F_2.
 */
package com.google.common.util.concurrent;

import java.util.List;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.TimeUnit;

public class z_2 extends AbstractExecutorService implements y_2 {
   public final ExecutorService i;

   public z_2(ExecutorService delegate) {
      // getClass() dereferences the delegate, so a null delegate throws NullPointerException at
      // construction rather than on first use.
      delegate.getClass();
      this.i = delegate;
   }

   @Override
   public final boolean awaitTermination(long timeout, TimeUnit unit) throws InterruptedException {
      return this.i.awaitTermination(timeout, unit);
   }

   @Override
   public final Future submit(Callable task) {
      // super.submit calls newTaskFor(Callable) and then execute, so the object returned is the
      // F_2 built there.
      return (x)super.submit(task);
   }

   @Override
   public final void execute(Runnable command) {
      this.i.execute(command);
   }

   @Override
   public final boolean isShutdown() {
      return this.i.isShutdown();
   }

   @Override
   public final boolean isTerminated() {
      return this.i.isTerminated();
   }

   @Override
   public final void shutdown() {
      this.i.shutdown();
   }

   @Override
   public final List shutdownNow() {
      return this.i.shutdownNow();
   }

   @Override
   public final RunnableFuture newTaskFor(Callable callable) {
      return new F_2(callable);
   }

   @Override
   public final Future submit(Runnable runnable) {
      return (x)super.submit(runnable);
   }

   @Override
   public final RunnableFuture newTaskFor(Runnable runnable, Object object) {
      // Executors.callable adapts the runnable so that, once run returns, the task completes with
      // the given object as its result.
      return new F_2(Executors.callable(runnable, object));
   }

   @Override
   public final Future submit(Runnable runnable, Object object) {
      return (x)super.submit(runnable, object);
   }

   /**
    * Same path as submit(Callable), typed as x so callers need no cast.
    */
   public final x b(Callable callable) {
      return (x)super.submit(callable);
   }

   @Override
   public final String toString() {
      // Appends the delegate's own toString in brackets, so the output shows which executor this
      // one wraps.
      return super.toString() + "[" + this.i + "]";
   }
}

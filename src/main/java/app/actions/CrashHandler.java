/*
 * Uncaught-exception handler that writes the thread name, message and stack trace of a fatal crash
 * to the log, then passes the same thread and throwable on to the wrapped handler.
 */
package app.actions;

import com.ralretia.player.RalreTiaApplication;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {

    public final Thread.UncaughtExceptionHandler defaultHandler;

    /**
     * A null defaultHandler is accepted; a crash is then only logged and goes no further.
     */
    public CrashHandler(Thread.UncaughtExceptionHandler defaultHandler) {
        this.defaultHandler = defaultHandler;
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable throwable) {
        RalreTiaApplication application = RalreTiaApplication.instance;
        // Log the crash
        android.util.Log.e("RalreTiaApp",
                "FATAL CRASH on thread " + thread.getName() + ": "
                + throwable.getMessage(), throwable);

        // Hand the crash on to the previously installed handler
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, throwable);
        }
    }
}

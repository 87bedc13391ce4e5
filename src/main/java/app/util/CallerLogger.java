package app.util;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

public final class CallerLogger {

    public final void log(Object caller, String message) {
        logCallerInfo(caller, message);
    }

    public final void logCallerInfo(Object caller, String message) {
        Intrinsics.checkNotNullParameter(message, "message");
        // A non-null caller must be a Thread or the cast throws ClassCastException; null means the
        // thread running this method.
        Thread thread = caller == null ? Thread.currentThread() : (Thread) caller;
        StackTraceElement[] stackTrace;
        StackTraceElement element;
        // Frame index 3 is read only where the stack has it.
        String className = thread != null && (stackTrace = thread.getStackTrace()) != null && stackTrace.length > 3 && (element = stackTrace[3]) != null ? element.getClassName() : null;
        // Derives the calling class name from the stack; the result is not used.
        int start = String.valueOf(className).lastIndexOf('.') + 1;
        String callerClass = null;
        if (thread != null) {
            // The stack is captured a second time, so when caller is another running thread this
            // frame can differ from the one read above.
            StackTraceElement[] callerStackTrace = thread.getStackTrace();
            if (callerStackTrace != null && callerStackTrace.length > 3) {
                StackTraceElement callerElement = callerStackTrace[3];
                if (callerElement != null) {
                    callerClass = callerElement.getClassName();
                }
            }
        }
        StringsKt.drop(String.valueOf(callerClass), start);
    }

    public final void logCallerError(Object caller, String message, Exception e) {
        Intrinsics.checkNotNullParameter(message, "message");
        Thread thread = caller == null ? Thread.currentThread() : (Thread) caller;
        StackTraceElement[] stackTrace;
        StackTraceElement element;
        String className = thread != null && (stackTrace = thread.getStackTrace()) != null && stackTrace.length > 3 && (element = stackTrace[3]) != null ? element.getClassName() : null;
        // Derives the calling class name from the stack; the result is not used.
        int start = String.valueOf(className).lastIndexOf('.') + 1;
        String callerClass = null;
        if (thread != null) {
            StackTraceElement[] callerStackTrace = thread.getStackTrace();
            if (callerStackTrace != null && callerStackTrace.length > 3) {
                StackTraceElement callerElement = callerStackTrace[3];
                if (callerElement != null) {
                    callerClass = callerElement.getClassName();
                }
            }
        }
        // Here start is computed as in logCallerInfo; String.valueOf turns a
        // null class name into "null".
        StringsKt.drop(String.valueOf(callerClass), start);
    }
}

// Stand-in for the Hytale server API, not part of the plug-in: a fluent logger writing through
// java.util.logging.
package com.hypixel.hytale.logger;

import java.util.logging.Level;
import java.util.logging.Logger;

public class HytaleLogger {
    static {
        // One line an entry: [LEVEL] Logger: message
        System.getProperties().putIfAbsent("java.util.logging.SimpleFormatter.format", "[%4$s] %3$s: %5$s%6$s%n");
    }

    private final Logger logger;

    public HytaleLogger(String name) {
        this.logger = Logger.getLogger(name);
    }

    public static HytaleLogger forEnclosingClass() {
        return new HytaleLogger(StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE)
                .getCallerClass().getSimpleName());
    }

    public Api atInfo() {
        return at(Level.INFO);
    }

    public Api atWarning() {
        return at(Level.WARNING);
    }

    public Api atSevere() {
        return at(Level.SEVERE);
    }

    public Api atFine() {
        return at(Level.FINE);
    }

    public Api at(Level level) {
        return new Api(level);
    }

    public final class Api {
        private final Level level;
        private Throwable cause;

        private Api(Level level) {
            this.level = level;
        }

        public Api withCause(Throwable cause) {
            this.cause = cause;
            return this;
        }

        public void log(String message, Object... args) {
            if (logger.isLoggable(level)) {
                logger.log(level, args.length == 0 ? message : String.format(message, args), cause);
            }
        }
    }
}

// Stand-in for the game server's API (not the server itself): formats and hands on to java.util.logging.
package com.hypixel.hytale.logger;

import java.util.logging.Level;
import java.util.logging.Logger;

public class HytaleLogger {
    private final Logger logger;

    public HytaleLogger(String name) {
        this.logger = Logger.getLogger(name);
    }

    public static HytaleLogger forEnclosingClass() {
        return new HytaleLogger(StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE).getCallerClass().getName());
    }

    public Api atInfo() {
        return new Api(Level.INFO, null);
    }

    public Api atFine() {
        return new Api(Level.FINE, null);
    }

    public Api atWarning() {
        return new Api(Level.WARNING, null);
    }

    public Api atSevere() {
        return new Api(Level.SEVERE, null);
    }

    public final class Api {
        private final Level level;
        private final Throwable cause;

        private Api(Level level, Throwable cause) {
            this.level = level;
            this.cause = cause;
        }

        public Api withCause(Throwable cause) {
            return new Api(level, cause);
        }

        public void log(String format, Object... args) {
            if (logger.isLoggable(level)) {
                logger.logp(level, logger.getName(), null, String.format(format, args), cause);
            }
        }
    }
}

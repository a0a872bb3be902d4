// Stand-in for the core mod's com.alvevo.authcore.api.AutoLogs, written from the mod's calls.
package com.alvevo.authcore.api;

import org.slf4j.Logger;

public final class AutoLogs {
    /** Off: info lines are dropped. */
    public static boolean enabled = true;

    private AutoLogs() {}

    public static void info(Logger logger, String format, Object... args) {
        if (enabled) logger.info(format, args);
    }
}

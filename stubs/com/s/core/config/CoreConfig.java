// Stand-in for the channel SDK's plugin core config: the debug flag that SYSDK.setDebug sets.
package com.s.core.config;

public class CoreConfig {
    private static final CoreConfig instance = new CoreConfig();
    private boolean debug;

    public static CoreConfig getInstance() {
        return instance;
    }

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }
}

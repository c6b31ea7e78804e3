package app.stats;

import app.vpn.base.AppLog;
import vpn.server.model.ServerSummary;

/**
 * Records the summary of a loaded server config in the log.
 */
public class StatsRecorder {

    public static void record(ServerSummary summary) {
        AppLog.log("config summary ports = " + summary.ports + " natPorts = " + summary.natPorts
                + " tags = " + summary.tags + " modes = " + summary.headers);
    }
}

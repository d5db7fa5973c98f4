/*
 * Contract for parts that send a telemetry record.
 */
package apex.jorje.lsp.api.telemetry;

import apex.jorje.lsp.impl.telemetry.TelemetryData;

public interface TelemetryHandler {
    void send(TelemetryData telemetryData);
}

/*
 * Holds one process-wide TelemetryHandler in a static field set by the Guice-injected private
 * constructor, and getTelemetryHandler throws a RuntimeException until that constructor has run.
 */
package apex.jorje.lsp.impl.telemetry;

import apex.jorje.lsp.api.telemetry.TelemetryHandler;

import com.google.inject.Inject;

public class TelemetryFactory {
    private static TelemetryHandler _telemetryHandler;

    public static TelemetryHandler getTelemetryHandler() {
        if (_telemetryHandler == null)
            throw new RuntimeException("telemetry handler is null");
        return _telemetryHandler;
    }

    @Inject
    private TelemetryFactory(TelemetryHandler telemetryHandler) {
        _telemetryHandler = telemetryHandler;
    }
}

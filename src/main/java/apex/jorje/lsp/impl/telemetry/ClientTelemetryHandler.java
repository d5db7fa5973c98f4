/*
 * Forwards each telemetry record to the language client as a telemetry event once connect has
 * supplied a client; records sent before that are dropped.
 */
package apex.jorje.lsp.impl.telemetry;

import apex.jorje.lsp.api.telemetry.TelemetryHandler;

import com.google.inject.Singleton;

import org.eclipse.lsp4j.services.LanguageClient;
import org.eclipse.lsp4j.services.LanguageClientAware;

/**
 * Sends telemetry to the connected client as telemetry/event; nothing is sent before it connects.
 */
@Singleton
public class ClientTelemetryHandler implements TelemetryHandler, LanguageClientAware {
    /**
     * Volatile, so a client set by connect on one thread is seen by send on another.
     */
    private volatile LanguageClient client;

    @Override
    public void connect(LanguageClient client) {
        this.client = client;
    }

    @Override
    public void send(TelemetryData telemetryData) {
        // Read once, so the null check and the call use the same client.
        LanguageClient current = client;
        if (current != null) {
            current.telemetryEvent(telemetryData);
        }
    }
}

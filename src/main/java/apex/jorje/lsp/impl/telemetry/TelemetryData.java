/*
 * Builds one named telemetry event through chained add calls whose properties keep insertion
 * order, with helpers for an exception's class name and stack trace and for an execution time.
 */
package apex.jorje.lsp.impl.telemetry;

import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.lang3.exception.ExceptionUtils;

/**
 * One telemetry event: a name and its properties, sent to the client as telemetry/event.
 */
public class TelemetryData {
    private final String name;
    /**
     * LinkedHashMap keeps the order of addition; adding an existing key replaces its value but
     * keeps its first position.
     */
    private final Map<String, Object> properties = new LinkedHashMap<>();

    public TelemetryData(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Map<String, Object> getProperties() {
        return properties;
    }

    public TelemetryData add(String key, Object value) {
        properties.put(key, value);
        return this;
    }

    /**
     * Fixed keys, so a second throwable overwrites the first one's entries.
     */
    public TelemetryData add(Throwable throwable) {
        return add("exception", throwable.getClass().getName())
                .add("stackTrace", ExceptionUtils.getStackTrace(throwable));
    }

    public TelemetryData addExecutionTime(long milliseconds) {
        return add("executionTime", milliseconds);
    }
}

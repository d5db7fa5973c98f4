/*
 * An immutable value pairing a method name with its declaring type and its LSP source Location,
 * with equality and hashing over all three so instances work as set or map keys.
 */
package apex.jorje.lsp.impl.workspace;

import java.util.Objects;

import org.eclipse.lsp4j.Location;

public class Method {

    private final String methodName;
    private final String containerName;
    private final Location location;

    public Method(String methodName, String containerName, Location location) {
        this.methodName = methodName;
        this.containerName = containerName;
        this.location = location;
    }

    public String getMethodName() {
        return methodName;
    }

    /**
     * Returns the container name given to the constructor.
     */
    public String getDefiningType() {
        return containerName;
    }

    public Location getLocation() {
        return location;
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals, keeping hashCode consistent with it; null fields
        // are allowed.
        return Objects.hash(methodName, containerName, location);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // A class check rather than instanceof means a subclass instance never equals a Method.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final Method that = (Method) o;

        return Objects.equals(this.methodName, that.methodName) &&
                Objects.equals(this.containerName, that.containerName) &&
                Objects.equals(this.location, that.location);
    }
}

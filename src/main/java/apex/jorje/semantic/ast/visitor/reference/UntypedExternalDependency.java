/*
 * Holds one soft reference from Apex code to a non-Apex item as an immutable value of kind, source
 * location and name. Instances come only from create, and they compare and hash by all three
 * fields. They take part in ExternalDependencyVisitor dispatch through accept.
 */
package apex.jorje.semantic.ast.visitor.reference;

import apex.common.base.ObjectHash;
import apex.jorje.data.Location;

import com.google.common.base.MoreObjects;

import java.util.Objects;

/**
 * An {@code UntypedExternalDependency} represents a "soft link" from apex to another file type, such as a
 * Lightning web component, a static resource or a capability. The referenced item is identified by its
 * {@link DependencyType} and a plain string value.
 */

public class UntypedExternalDependency implements ExternalDependency {
    /**
     * Two dependencies with the same value but different kinds are unequal, since the kind is part
     * of equals and hashCode.
     */
    public enum DependencyType {
        LIGHTNING_WEB_COMPONENT_NAME,
        STATIC_RESOURCE_NAME,
        CAPABILITY_TYPE_NAME
    }

    private final DependencyType dependencyType;
    private final Location loc;
    // the name of the referenced item
    private final String dependencyValue;

    /**
     * Private, so create is the only way to build one; the arguments are stored without checks,
     * null included.
     */
    private UntypedExternalDependency(
        DependencyType dependencyType,
        Location loc,
        String dependencyValue
    ) {
        this.dependencyType = dependencyType;
        this.loc = loc;
        this.dependencyValue = dependencyValue;
    }

    public static UntypedExternalDependency create(
        DependencyType dependencyType,
        Location loc,
        String dependencyValue
    ) {
        return new UntypedExternalDependency(dependencyType, loc, dependencyValue);
    }

    public DependencyType getDependencyType() {
        return dependencyType;
    }

    @Override
    public Location getLoc() {
        return loc;
    }

    public String getDependencyValue() {
        return dependencyValue;
    }

    /**
     * Uses the same three fields as equals, so equal dependencies always hash alike and duplicates
     * collapse in hash-based sets.
     */
    @Override
    public int hashCode() {
        return ObjectHash.hash(
            dependencyType,
            loc,
            dependencyValue
        );
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Uses an exact class match rather than instanceof, so an instance of a subclass never
        // equals one of this class even with the same fields.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        UntypedExternalDependency that = (UntypedExternalDependency) o;
        return Objects.equals(dependencyType, that.dependencyType) &&
            Objects.equals(loc, that.loc) &&
            Objects.equals(dependencyValue, that.dependencyValue);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .add("dependencyType", dependencyType)
            .add("loc", loc)
            .add("dependencyValue", dependencyValue)
            .toString();
    }

    /**
     * Calls the visitor's overload for this class, which lets callers branch on the dependency
     * kind without casts.
     */
    @Override
    public <T> T accept(ExternalDependencyVisitor<T> visitor) {
        return visitor.visit(this);
    }
}

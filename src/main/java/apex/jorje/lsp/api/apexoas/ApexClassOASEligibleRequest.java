package apex.jorje.lsp.api.apexoas;

import java.util.ArrayList;

import javax.annotation.Nullable;

import org.eclipse.lsp4j.Position;

/**
 * Represents a OAS serialized json request wrapper for the class eligibility check
 */
public class ApexClassOASEligibleRequest {
  public String resourceUri;

  // If includeAllMethods and includeAllProperties are false, then
  // we will only include the methods and properties that are specified in their respective lists
  public Boolean includeAllMethods;
  public Boolean includeAllProperties;

  // Either a position or a list of methods and/or properties are required
  // for eligibility checking
  @Nullable
  public Position position;

  @Nullable
  public ArrayList<String> methodNames;

  @Nullable
  public ArrayList<String> propertyNames;

  public ApexClassOASEligibleRequest() {
    // NO-OP
  }

  public ApexClassOASEligibleRequest(
      String resourceUri,
      Boolean includeAllMethods,
      Boolean includeAllProperties,
      @Nullable Position position,
      @Nullable ArrayList<String> methodNames,
      @Nullable ArrayList<String> propertyNames) {
    this.resourceUri = resourceUri;
    this.includeAllMethods = includeAllMethods;
    this.includeAllProperties = includeAllProperties;
    this.position = position;
    this.methodNames = methodNames;
    this.propertyNames = propertyNames;
  }

  public String getResourceUri() {
    return resourceUri;
  }

  public void setResourceUri(String resourceUri) {
    this.resourceUri = resourceUri;
  }

  public Boolean getIncludeAllMethods() {
    return includeAllMethods;
  }

  public void setIncludeAllMethods(Boolean includeAllMethods) {
    this.includeAllMethods = includeAllMethods;
  }

  public Boolean getIncludeAllProperties() {
    return includeAllProperties;
  }

  public void setIncludeAllProperties(Boolean includeAllProperties) {
    this.includeAllProperties = includeAllProperties;
  }

  @Nullable
  public Position getPosition() {
    return position;
  }

  public void setPosition(@Nullable Position position) {
    this.position = position;
  }

  @Nullable
  public ArrayList<String> getMethodNames() {
    return methodNames;
  }

  public void setMethodNames(@Nullable ArrayList<String> methodNames) {
    this.methodNames = methodNames;
  }

  @Nullable
  public ArrayList<String> getPropertyNames() {
    return propertyNames;
  }

  public void setPropertyNames(@Nullable ArrayList<String> propertyNames) {
    this.propertyNames = propertyNames;
  }
}

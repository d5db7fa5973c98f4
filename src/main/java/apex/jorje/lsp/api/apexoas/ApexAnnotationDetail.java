/*
 * Plain data holder for one annotation: its name and its parameters, keyed by name, with string
 * values.
 */
package apex.jorje.lsp.api.apexoas;

import java.util.HashMap;
import java.util.Map;

public class ApexAnnotationDetail {

    public ApexAnnotationDetail(){}

    public ApexAnnotationDetail(String name, Map<String, String> parameters){
        this.name = name;
        this.parameters = parameters;
    }

    public String name;
    public Map<String, String> parameters = new HashMap<>();
}

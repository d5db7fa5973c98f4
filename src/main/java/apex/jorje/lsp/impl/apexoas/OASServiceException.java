/*
 * Unchecked exception carrying a message, thrown when a document cannot be found.
 */
package apex.jorje.lsp.impl.apexoas;

public class OASServiceException extends RuntimeException {

    private static final long serialVersionUID = 8277635260225271035L;

    public OASServiceException(String message){
        super(message);
    }
}

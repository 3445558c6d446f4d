package ch.papers.policeLight.helpers.billing.util;

/**
 * Exception thrown when something went wrong with in-app billing
 */
public class IabException extends Exception {
    IabResult result;

    public IabException(IabResult r) {
        this(r,null);
    }

    public IabException(int response, String message) {
        this(new IabResult(response, message));
    }

    public IabException(IabResult r, Exception cause) {
        super(r.getMessage(), cause);
        result = r;
    }

    public IabException(int response, String message, Exception cause) {
        this(new IabResult(response, message), cause);
    }

    /**
     * Returns the IabResult (and status code and message) that caused this exception to be thrown.
     */
    public IabResult getResult() {
        return result;
    }
}

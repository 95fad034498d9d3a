package api.error;

/**
 * Stand-in for the Google Mobile Ads AdError (not served here): the error a mediation load reports.
 */
public final class MediationError {
    public final int code;
    public final String message;
    public final String domain;

    public MediationError(int code, String message, String domain) {
        this.code = code;
        this.message = message;
        this.domain = domain;
    }

    /** The form the listener proxy is told of: the same code, message and domain. */
    public MediationError toInternalError() {
        return new MediationError(code, message, domain);
    }
}

package util;

/**
 * Stand-in for the Mobile Ads video controller holder a native ad keeps (library not served).
 */
public final class CertificatesList {
    public final int kind;

    public CertificatesList(int kind) {
        this.kind = kind;
    }
}

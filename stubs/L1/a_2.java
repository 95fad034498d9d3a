package L1;

import api.error.MediationError;

/**
 * Stand-in for the Google Mobile Ads load error under the name the ConfigHolder/MultiTask copies
 * use: b code, c message, d domain; d() gives it as api.error.MediationError, the form the
 * listener proxy takes.
 */
public final class a_2 {
    public final int b;
    public final Object c;
    public final Object d;

    public a_2(int code, String message, String domain) {
        b = code;
        c = message;
        d = domain;
    }

    public MediationError d() {
        return new MediationError(b, (String) c, (String) d);
    }
}

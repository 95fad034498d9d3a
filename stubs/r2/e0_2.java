package r2;

/**
 * Stand-in for the Google Mobile Ads logger under the name and method names the
 * ConfigHolder/MultiTask copies use; it is adsclient.Logger.
 */
public final class e0_2 {
    private e0_2() {
    }

    public static void e(String message) {
        adsclient.Logger.log(message);
    }

    public static void g(String message, Throwable error) {
        adsclient.Logger.logError(message, error);
    }
}

package ads;

/**
 * Stand-in for the Google Mobile Ads logger under the name some copies use; it is adsclient.Logger.
 */
public final class Logger extends adsclient.Logger {
}

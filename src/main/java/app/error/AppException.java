package app.error;

import com.google.android.gms.common.internal.Preconditions;

/**
 * errorCode is given by the caller, or fixed at 13 when wrapping a cause.
 */
public final class AppException extends Exception {
	public final int errorCode;

	/**
	 * @param message   message of the exception, must not be empty
	 * @param errorCode error code of the exception
	 */
	public AppException(String message, int errorCode) {
		super(message);

		// The check comes after super because Java requires the super call to be the first
		// statement.
		Preconditions.checkNotEmpty(message, "Provided message must not be empty.");

		this.errorCode = errorCode;
	}

	/**
	 * Sets {@link AppException#errorCode} to 13.
	 *
	 * @param message message of the exception, must not be empty
	 * @param cause cause from which this exception is initialized from
	 */
	public AppException(String message, Exception cause) {
		super(message, cause);

		Preconditions.checkNotEmpty(message, "Provided message must not be empty.");

		errorCode = 13;
	}
}

package com.sydaria.device.core.exception;

/**
 * A failure of an SDK call, of the given kind.
 */
public class SdkException extends Exception {

	public enum ErrorType {
		GENERAL_ERROR
	}

	public SdkException(ErrorType errorType, String message) {
		// The message starts with the kind, e.g. "GENERAL_ERROR: timeout".
		super(errorType + ": " + message);
	}

	public SdkException(ErrorType errorType, String message, Throwable cause) {
		super(errorType + ": " + message, cause);
	}
}

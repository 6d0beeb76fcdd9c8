/*
 * Unchecked exception type whose constructors each pass their arguments straight to the matching
 * RuntimeException constructor, so callers need not declare it.
 */
package com.vmware.nsx.pace.featureservice.exceptions;

public class MinioDalException extends RuntimeException {
	public MinioDalException() {
	}

	public MinioDalException(final String message) {
		super(message);
	}

	public MinioDalException(final String message, final Throwable cause) {
		super(message, cause);
	}

	public MinioDalException(final Throwable cause) {
		super(cause);
	}

	/**
	 * Lets a thrower turn off suppression or stack trace capture.
	 */
	public MinioDalException(final String message, final Throwable cause, final boolean enableSuppression,
			final boolean writableStackTrace) {
		super(message, cause, enableSuppression, writableStackTrace);
	}
}

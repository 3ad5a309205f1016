/*
 * Wraps a RequestState whose send failed, for the WorkerTask that RequestState starts.
 */
package com.cyratia.stracks;

class RetryHandler {
	final RequestState state;

	RetryHandler(RequestState state) {
		this.state = state;
	}
}

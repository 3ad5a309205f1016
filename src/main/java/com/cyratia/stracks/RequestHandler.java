/*
 * Wraps a RequestState that sendRequest gives to a WorkerTask while another request is busy.
 */
package com.cyratia.stracks;

class RequestHandler {
	final RequestState state;

	RequestHandler(RequestState state) {
		this.state = state;
	}
}

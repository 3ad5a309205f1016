package com.cyratia.stracks;

class sTracksTrack$UpdateTask {
	final sTracksTrack outer;

	sTracksTrack$UpdateTask(sTracksTrack outer) {
		this.outer = outer;
	}
}

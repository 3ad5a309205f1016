package task;

/** start() runs work() on a new thread. */
public abstract class BackgroundTask extends Thread {
	public abstract void work();

	@Override
	public void run() {
		work();
	}
}

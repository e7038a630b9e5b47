package com.evrarel.eframe;

/**
 * Work that TaskRunner runs off the main thread. notifyState(2) reports onDone and notifyState(0)
 * onPrepared; an exception out of runTask reports onBusy.
 */
public abstract class BackgroundTask implements Runnable {

	public final MainController host;

	public BackgroundTask(MainController host) {
		this.host = host;
	}

	public abstract void runTask();

	public abstract void onPrepared();

	public abstract void onProgress(int progress);

	public abstract void onBusy();

	public abstract void onDone();

	public abstract void onCancelled();

	public final void notifyState(int state) {
		if (state == 0) {
			onPrepared();
		} else if (state == 2) {
			onDone();
		}
	}

	@Override
	public final void run() {
		try {
			runTask();
		} catch (Exception e) {
			e.printStackTrace();
			onBusy();
		}
	}
}

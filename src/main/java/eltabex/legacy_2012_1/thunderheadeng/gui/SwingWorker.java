package eltabex.legacy_2012_1.thunderheadeng.gui;

import javax.swing.SwingUtilities;

/**
 * Runs {@link #construct()} on a worker thread, then {@link #finished()} on the event thread.
 */
public abstract class SwingWorker {
	private Object d_value;
	private Thread d_thread;

	/** The work, run on the worker thread; returns the result {@link #get()} gives. */
	public abstract Object construct();

	/** Called on the event thread when construct has returned. */
	public void finished() {
	}

	public void start() {
		d_thread = new Thread(() -> {
			try {
				d_value = construct();
			} finally {
				synchronized (SwingWorker.this) {
					d_thread = null;
				}
			}
			SwingUtilities.invokeLater(this::finished);
		});
		d_thread.start();
	}

	public synchronized void interrupt() {
		if (d_thread != null)
			d_thread.interrupt();
		d_thread = null;
	}

	/** Waits for the work to end and returns its result (null if interrupted). */
	public Object get() {
		while (true) {
			Thread t;
			synchronized (this) {
				t = d_thread;
			}
			if (t == null)
				return d_value;
			try {
				t.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return null;
			}
		}
	}
}

/*
 * Thread that, when run, wakes all threads waiting on the given object's q monitor.
 */
package com.e.a.b;

class g extends Thread {
	
	final d a;
	
	g (final d a) {
		this.a = a;
	}

	@Override
	public void run() {
		synchronized (a.q) {
			a.q.notifyAll();
		}
	};
}

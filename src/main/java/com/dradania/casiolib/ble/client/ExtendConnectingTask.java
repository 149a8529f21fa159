package com.dradania.casiolib.ble.client;

/**
 * Scheduled task that performs the connection extension.
 */
class ExtendConnectingTask implements Runnable {
	
	final ExtendConnectingServer server;
	
	ExtendConnectingTask(ExtendConnectingServer server) {
		this.server = server;
	}
	
	@Override
	public void run() {
		// Runs when the scheduled delay expires; timing state stays in the server.
		server.executeExtention();
	}
}

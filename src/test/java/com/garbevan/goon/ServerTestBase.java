package com.garbevan.goon;

import com.garbevan.goon.stubs.GoonServer;

import java.util.concurrent.Executor;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Starts the replacement web service for each test, points the app at it, and runs AsyncTasks at
 * once (their results wait on the main looper).
 */
public abstract class ServerTestBase {
	protected GoonServer server = new GoonServer();

	@Before
	public void startServer() throws Exception {
		// server.start() picks a free port and returns its base URL. The property is global to the
		// JVM, so it is cleared after each test.
		System.setProperty("goon.service.url", server.start());
		// Runs each AsyncTask's background work on the calling thread, so a test only has to idle
		// the main looper to get the result.
		ShadowPausedAsyncTask.overrideExecutor(new Executor() {
			@Override
			public void execute(Runnable command) {
				command.run();
			}
		});
	}

	@After
	public void stopServer() {
		server.stop();
		System.clearProperty("goon.service.url");
	}
}

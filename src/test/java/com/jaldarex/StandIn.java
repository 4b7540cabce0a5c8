package com.jaldarex;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import backend.StubServer;

/** Test helper: a fresh back-end stand-in at -DmasterApp.server, and waiting for real HTTP replies. */
public final class StandIn {

	private static StubServer server;

	private StandIn() {
	}

	/** Starts the stand-in anew from its seed, so each test sees the seed's data. */
	public static StubServer start() throws java.io.IOException {
		return start("stubs/backend/seed.json");
	}

	/** Starts the stand-in anew from that seed file. */
	public static StubServer start(String seedPath) throws java.io.IOException {
		if (server != null) server.stop();
		server = StubServer.start(URI.create(System.getProperty("masterApp.server")).getPort(), seedPath);
		return server;
	}

	/** Starts the stand-in anew from a copy of the seed with each match of regex replaced. */
	public static StubServer start(String regex, String replacement) throws IOException {
		Path seed = Files.createTempFile("seed", ".json");
		Files.writeString(seed, Files.readString(Path.of("stubs/backend/seed.json")).replaceAll(regex, replacement));
		try {
			return start(seed.toString());
		} finally {
			Files.delete(seed);
		}
	}

	/** Stops the stand-in: the back end is down until the next start. */
	public static void stop() {
		server.stop();
	}

	/** Runs the main looper until the condition holds (Volley's network thread is real), or fails after 10 s. */
	public static void waitFor(BooleanSupplier condition) {
		long deadline = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) return;
			if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out waiting");
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}

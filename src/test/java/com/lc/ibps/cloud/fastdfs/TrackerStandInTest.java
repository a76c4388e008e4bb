/*
 * Before each Spring context is built, this starts the TrackerStandIn program as a child JVM on a
 * free loopback port. It registers that port as fastdfs.common.tracker-servers and destroys the
 * process after the class's tests.
 */
package com.lc.ibps.cloud.fastdfs;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterAll;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

/**
 * Base of the test classes that run against stubs/TrackerStandIn.java, the tracker stand-in of the
 * README: it starts the stand-in on a free loopback port and points the tracker servers at it.
 */
public abstract class TrackerStandInTest {
	protected static int port;
	private static Process tracker;
	
	@DynamicPropertySource
	static void trackerServers(DynamicPropertyRegistry registry) throws Exception {
		port=freePort();
		String java=Path.of(System.getProperty("java.home"), "bin", "java").toString();
		// The source file is run directly, and its path is relative, so tests must run with the
		// project root as working directory.
		tracker=new ProcessBuilder(java, "stubs/TrackerStandIn.java", String.valueOf(port)).inheritIO().start();
		registry.add("fastdfs.common.tracker-servers", () -> "127.0.0.1:" + port);
		// This polls up to 300 times at 100 ms, about 30 seconds, and returns at the first connect
		// that succeeds.
		for (int i=0; i<300; i++) {
			try (Socket socket=new Socket(InetAddress.getLoopbackAddress(), port)) {
				return;
			} catch (IOException e) {
				Thread.sleep(100);
			}
		}
		throw new IllegalStateException("the tracker stand-in did not start on port " + port);
	}
	
	@AfterAll
	static void stopTracker() {
		tracker.destroy();
	}
	
	public static int freePort() throws IOException {
		// Port 0 lets the system pick a free loopback port, and the socket is closed again before
		// the number is returned.
		try (ServerSocket socket=new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			return socket.getLocalPort();
		}
	}
}

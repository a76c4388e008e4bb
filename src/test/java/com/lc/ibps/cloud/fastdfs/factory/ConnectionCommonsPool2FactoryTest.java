/*
 * Borrows a TrackerServer from the pool and checks that it points at the TrackerStandIn port.
 * After a release, it expects the very same object on the next borrow.
 */
package com.lc.ibps.cloud.fastdfs.factory;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.net.InetSocketAddress;

import org.csource.fastdfs.TrackerServer;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;

import com.lc.ibps.cloud.fastdfs.TrackerStandInTest;

@SpringBootTest
class ConnectionCommonsPool2FactoryTest extends TrackerStandInTest {
	@Autowired
	private ConnectionCommonsPool2Factory factory;
	
	@Test
	void borrowsTheTrackerAndGetsTheSameOneBackAfterRelease() throws Exception {
		TrackerServer trackerServer=factory.getConnection();
		assertEquals(new InetSocketAddress("127.0.0.1", port), trackerServer.getInetSocketAddress());
		factory.releaseConnection(trackerServer);
		// This holds because the released object sits idle in the pool and is lent again instead
		// of a new one being created.
		assertSame(trackerServer, factory.getConnection());
	}
}

/*
 * Checks that fastdfs.common.* properties reach the static fields of ClientGlobal in the units the
 * library uses. It also checks that the logged settings name the tracker but not the secret key.
 */
package com.lc.ibps.cloud.fastdfs.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.csource.fastdfs.ClientGlobal;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;

import com.lc.ibps.cloud.fastdfs.TrackerStandInTest;
import com.lc.ibps.cloud.fastdfs.factory.ConnectionCommonsPool2Factory;

@SpringBootTest(properties={
		"logging.level.com.lc.ibps.cloud.fastdfs.factory=debug",
		"fastdfs.common.connect-timeout-in-seconds=7",
		"fastdfs.common.network-timeout-in-seconds=9",
		"fastdfs.common.http-tracker-http-port=8888",
		"fastdfs.common.http-anti-steal-token=true",
		"fastdfs.common.http-secret-key=TestSecretKey",
		"fastdfs.common.pool.enabled=true",
		"fastdfs.common.pool.max-count-per-entry=50",
		"fastdfs.common.pool.max-idle-time=120",
		"fastdfs.common.pool.max-wait-time-in-ms=250"})
@ExtendWith(OutputCaptureExtension.class)
class FastDFSConfigTest extends TrackerStandInTest {
	@Autowired
	private ConnectionCommonsPool2Factory factory;
	
	@Test
	void configuredValuesReachClientGlobalAndTheSecretKeyIsNotLogged(CapturedOutput output) throws Exception {
		// One borrow and release exercises the factory, so ClientGlobal holds the configured
		// values before its fields are read.
		factory.releaseConnection(factory.getConnection());
		// Seconds become milliseconds here: 7 gives 7000 and, below, 9 gives 9000.
		assertEquals(7000, ClientGlobal.g_connect_timeout);
		assertEquals(9000, ClientGlobal.g_network_timeout);
		assertEquals(8888, ClientGlobal.g_tracker_http_port);
		assertTrue(ClientGlobal.g_anti_steal_token);
		assertEquals("TestSecretKey", ClientGlobal.g_secret_key);
		assertTrue(ClientGlobal.g_connection_pool_enabled);
		assertEquals(50, ClientGlobal.g_connection_pool_max_count_per_entry);
		// max-idle-time is given in seconds too, so 120 becomes 120000, while max-wait-time-in-ms
		// passes through unchanged as 250.
		assertEquals(120000, ClientGlobal.g_connection_pool_max_idle_time);
		assertEquals(250, ClientGlobal.g_connection_pool_max_wait_time_in_ms);
		// The debug level set for the factory package above makes the settings appear in the
		// output, and the tracker line must carry the port chosen at runtime.
		assertTrue(output.getOut().contains("fastdfs.tracker_servers=127.0.0.1:" + port));
		// The property name itself must be absent, so neither the key nor a line announcing it was
		// printed.
		assertFalse(output.getOut().contains("fastdfs.http_secret_key"));
	}
}

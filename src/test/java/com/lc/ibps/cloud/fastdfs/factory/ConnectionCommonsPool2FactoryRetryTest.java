/*
 * Points the tracker list at a free port where nothing listens and sets retry-count to 3. It
 * expects getConnection to give up with null after logging one error per attempt.
 */
package com.lc.ibps.cloud.fastdfs.factory;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

import com.lc.ibps.cloud.fastdfs.TrackerStandInTest;

@SpringBootTest(properties="fastdfs.common.retry-count=3")
@ExtendWith(OutputCaptureExtension.class)
class ConnectionCommonsPool2FactoryRetryTest {
	
	@Autowired
	private ConnectionCommonsPool2Factory factory;
	
	@DynamicPropertySource
	static void trackerServers(DynamicPropertyRegistry registry) throws Exception {
		// Only freePort is taken from TrackerStandInTest and no process is started, so every
		// connect to this port is refused.
		int port=TrackerStandInTest.freePort();
		registry.add("fastdfs.common.tracker-servers", () -> "127.0.0.1:" + port);
	}
	
	@Test
	void givesUpWithNullAfterRetryCountFailures(CapturedOutput output) throws Exception {
		assertNull(factory.getConnection());
		// Because split uses a limit of -1, trailing empty parts are kept, so parts minus one
		// equals the number of occurrences: three error messages give four parts.
		assertEquals(3, output.getOut().split("connectionCommonsPool2Factory.getConnection\\(\\)错误", -1).length - 1);
	}
}

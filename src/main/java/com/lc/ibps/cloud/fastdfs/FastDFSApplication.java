/*
 * Runs the Spring Boot context only long enough to use the ConnectionCommonsPool2Factory bean
 * once. The try-with-resources closes the context on every path, including the early return on
 * null, and closing it ends the program.
 */
package com.lc.ibps.cloud.fastdfs;

import org.csource.fastdfs.TrackerServer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.ConfigurableApplicationContext;

import com.lc.ibps.cloud.fastdfs.factory.ConnectionCommonsPool2Factory;

/**
 * <p>启动类：从连接池取一个TrackerServer，输出其地址后归还并退出</p>
 */
@SpringBootApplication
public class FastDFSApplication {
	private static final Logger LOGGER= LoggerFactory.getLogger(FastDFSApplication.class);
	
	public static void main(String[] args) throws Exception {
		try (ConfigurableApplicationContext context=SpringApplication.run(FastDFSApplication.class, args)) {
			ConnectionCommonsPool2Factory factory=context.getBean(ConnectionCommonsPool2Factory.class);
			TrackerServer trackerServer=factory.getConnection();
			// Null means no TrackerServer could be obtained, so nothing is released on that path.
			if (trackerServer==null) {
				LOGGER.error("没有可用的TrackerServer");
				return;
			}
			LOGGER.info("TrackerServer: {}", trackerServer.getInetSocketAddress());
			// The server is handed back while the context, and with it the pool, is still open.
			factory.releaseConnection(trackerServer);
		}
	}
}

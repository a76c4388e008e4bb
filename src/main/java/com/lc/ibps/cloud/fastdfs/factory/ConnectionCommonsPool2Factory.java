/*
 * Lends out FastDFS TrackerServer connections from a commons-pool2 GenericObjectPool whose objects
 * are made by ConnectionFactory. The first getConnection call sets up the FastDFS client globals
 * from FastDFSConfig and then builds the pool from CommonsPool2Config. After that, each call
 * borrows with retries. Callers must pass every borrowed server back through releaseConnection and
 * must handle a null result.
 */
package com.lc.ibps.cloud.fastdfs.factory;

import java.util.Properties;

import com.lc.ibps.cloud.fastdfs.config.CommonsPool2Config;
import com.lc.ibps.cloud.fastdfs.config.FastDFSConfig;

import org.apache.commons.pool2.impl.GenericObjectPool;
import org.csource.fastdfs.ClientGlobal;
import org.csource.fastdfs.TrackerServer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * <p>文件上传连接池</p>
 */
@Component
public class ConnectionCommonsPool2Factory {
	private static final Logger LOGGER= LoggerFactory.getLogger(ConnectionFactory.class);
	
	@Autowired
	private FastDFSConfig fastDFSConfig;
	@Autowired
	private CommonsPool2Config poolConfig;
	
	/**
	 * Static, so every instance shares one pool; it is created once, on the first getConnection
	 * call.
	 */
	private static GenericObjectPool<TrackerServer> pool=null;
	
	/**
	 * 从连接池中获取连接
	 */
	public TrackerServer getConnection() throws Exception{
		// The null check and setup run under one lock, so concurrent first callers build the pool
		// only once, and the client globals are set before the pool exists.
		synchronized (this) {
			if (pool == null) {
				initClientGlobal();
				initPool();
			}
		}
		TrackerServer trackerServer=null;
		int count=0;
		// With retryCount 5 this makes up to five borrow attempts, logging each failure. count
		// rises in finally even on success, and if all five attempts fail the method returns null.
		while(trackerServer==null&&count<fastDFSConfig.getRetryCount()){
			try{
				trackerServer=pool.borrowObject();
			}catch(Exception e){
				LOGGER.error("connectionCommonsPool2Factory.getConnection()错误",e);
			}finally{
				count++;
			}
		}
		return trackerServer;
	}
	
	/**
	 * 释放连接
	 */
	public void releaseConnection(TrackerServer client){
		try {
			// Failures are logged, not thrown; a call made before any getConnection finds a null
			// pool and is logged the same way.
			pool.returnObject(client);
		} catch (Exception e) {
			LOGGER.error("释放连接错误:", e);
		}
	}
	
	/**
	 * Copies each CommonsPool2Config limit onto the new pool, including the borrow wait and the
	 * eviction timing.
	 */
	private void initPool(){
		pool = new GenericObjectPool<TrackerServer>(new ConnectionFactory());
		pool.setTestOnBorrow(poolConfig.isTestOnBorrow());
		pool.setMaxTotal(poolConfig.getMaxTotal());
		pool.setMaxIdle(poolConfig.getMaxIdle());
		pool.setMinIdle(poolConfig.getMinIdle());
		pool.setTimeBetweenEvictionRunsMillis(poolConfig.getTimeBetweenEvictionRunsMillis());
		pool.setMinEvictableIdleTimeMillis(poolConfig.getMinEvictableIdleTimeMillis());
		pool.setMaxWaitMillis(poolConfig.getMaxWaitMillis());
	}
	
	private void initClientGlobal() throws Exception{
		if(LOGGER.isDebugEnabled()){
			//日志中不输出防盗链密钥
			Properties loggedProperties=new Properties();
			// Copies into a separate Properties so that removing the secret key does not alter the
			// cached object that initByProperties receives.
			loggedProperties.putAll(fastDFSConfig.getProperties());
			loggedProperties.remove("fastdfs.http_secret_key");
			LOGGER.debug("{}",loggedProperties);
		}
		ClientGlobal.initByProperties(fastDFSConfig.getProperties());
		if(LOGGER.isDebugEnabled()){
			LOGGER.info(ClientGlobal.configInfo());
		}
	}
}

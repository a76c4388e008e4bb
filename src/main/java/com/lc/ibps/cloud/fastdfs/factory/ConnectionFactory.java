/*
 * Commons-pool2 factory for TrackerServer objects: the pool calls create for a new one, wrap to
 * hold it and validateObject to test it. Validation opens a connection to the server, runs the
 * active test on it and always releases that connection.
 */
package com.lc.ibps.cloud.fastdfs.factory;

import org.apache.commons.pool2.BasePooledObjectFactory;
import org.apache.commons.pool2.PooledObject;
import org.apache.commons.pool2.impl.DefaultPooledObject;
import org.csource.fastdfs.TrackerClient;
import org.csource.fastdfs.TrackerServer;
import org.csource.fastdfs.pool.Connection;

/**
 * <p>创建并校验连接池中的TrackerServer</p>
 */
public class ConnectionFactory extends BasePooledObjectFactory<TrackerServer> {
	
	/**
	 * Takes a TrackerServer from the tracker group that ClientGlobal was initialised with.
	 */
	@Override
	public TrackerServer create() throws Exception {
		return new TrackerClient().getTrackerServer();
	}
	
	@Override
	public PooledObject<TrackerServer> wrap(TrackerServer trackerServer) {
		return new DefaultPooledObject<TrackerServer>(trackerServer);
	}
	
	/**
	 * 用FastDFS的active test校验连接，出错时返回false
	 */
	@Override
	public boolean validateObject(PooledObject<TrackerServer> pooledObject) {
		try {
			Connection connection=pooledObject.getObject().getConnection();
			try {
				return connection.activeTest();
			} finally {
				// This runs in finally, so the connection goes back even when activeTest throws.
				connection.release();
			}
		} catch (Exception e) {
			// Any failure, including failing to connect, counts as invalid, so the pool drops the
			// object.
			return false;
		}
	}
}

/*
 * Binds settings under the "fastdfs.common" prefix onto fields that start with built-in defaults,
 * with the nested Pool holding connection-pool settings. getProperties turns these fields into a
 * Properties object with "fastdfs."-prefixed keys for the FastDFS client and caches it in prop.
 * Because of that cache, binding or setter calls must happen before the first getProperties call;
 * later field changes are not seen unless setProp replaces the cache. retryCount is not part of
 * the Properties output; ConnectionCommonsPool2Factory reads it directly.
 */
package com.lc.ibps.cloud.fastdfs.config;

import java.util.Properties;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Configuration;

@Configuration
@ConfigurationProperties(value= "fastdfs.common")
public class FastDFSConfig {
	/**
	 * Default for configPath only; getProperties never reads configPath or expireTime.
	 */
	private static final String DEFAULT_PATH="config/fdfs_client.conf";
	private static final String DEFAULT_CHARSET="utf-8";
	private static final long DEFAULT_EXPIRE_TIME=600;
	private static final int DEFAULT_RETRY_COUNT=5;
	/**
	 * The timeout defaults are in seconds and reach the client as strings through getProperties.
	 */
	private static final int DEFAULT_CONNECT_TIMEOUT_IN_SECONDS=2;      
	private static final int DEFAULT_NETWORK_TIMEOUT_IN_SECONDS=3;      
	
	private long expireTime=DEFAULT_EXPIRE_TIME;
	/**
	 * Used by ConnectionCommonsPool2Factory.getConnection as its maximum number of borrow
	 * attempts; with 0 or a negative value its loop never runs and it returns null.
	 */
	private int retryCount=DEFAULT_RETRY_COUNT;		
	private String configPath=DEFAULT_PATH;	
	//连接超时的时候，单位为秒。
	private int connectTimeoutInSeconds=DEFAULT_CONNECT_TIMEOUT_IN_SECONDS;
	//网络超时的时候，单位为秒。
	private int networkTimeoutInSeconds=DEFAULT_NETWORK_TIMEOUT_IN_SECONDS;
	//字符集
	private String charset=DEFAULT_CHARSET;
	//HTTP访问服务的端口号
	private int httpTrackerHttpPort=6666;
	//是否启用FastDFS的防盗链
	private String httpAntiStealToken="no";
	//防盗链密钥
	private String httpSecretKey="FastDFS1234567890";
	//FastDFS中tracker_server的地址和端口(多个地址之间以逗号分开)
	private String trackerServers="127.0.0.1:22122";
	
	/**
	 * Starts non-null because getProperties dereferences it; setPool(null) would make the first
	 * getProperties call fail.
	 */
	private Pool pool=new Pool();
	
	/**
	 * Cache for getProperties; it stays null until that method or setProp fills it.
	 */
	private Properties prop;
	
	public long getExpireTime() {
		return expireTime;
	}

	public void setExpireTime(long expireTime) {	
		this.expireTime = expireTime;
	}
	
	public int getRetryCount() {
		return retryCount;
	}

	public void setRetryCount(int retryCount) {
		this.retryCount = retryCount;
	}
	
	public String getConfigPath() {
		return configPath;
	}
	
	public void setConfigPath(String configPath) {
		this.configPath = configPath;
	}
	
	public int getConnectTimeoutInSeconds() {
		return connectTimeoutInSeconds;
	}
	
	public void setConnectTimeoutInSeconds(int connectTimeoutInSeconds) {
		this.connectTimeoutInSeconds = connectTimeoutInSeconds;
	}
	
	public int getNetworkTimeoutInSeconds() {
		return networkTimeoutInSeconds;
	}
	
	public void setNetworkTimeoutInSeconds(int networkTimeoutInSeconds) {
		this.networkTimeoutInSeconds = networkTimeoutInSeconds;
	}
	
	public String getCharset() {
		return charset;
	}
	
	public void setCharset(String charset) {
		this.charset = charset;
	}
	
	public int getHttpTrackerHttpPort() {
		return httpTrackerHttpPort;
	}
	
	public void setHttpTrackerHttpPort(int httpTrackerHttpPort) {
		this.httpTrackerHttpPort = httpTrackerHttpPort;
	}
	
	public String getHttpAntiStealToken() {
		return httpAntiStealToken;
	}
	
	public void setHttpAntiStealToken(String httpAntiStealToken) {
		this.httpAntiStealToken = httpAntiStealToken;
	}
	
	public String getHttpSecretKey() {
		return httpSecretKey;
	}
	
	public void setHttpSecretKey(String httpSecretKey) {
		this.httpSecretKey = httpSecretKey;
	}
	
	public String getTrackerServers() {
		return trackerServers;
	}
	
	public void setTrackerServers(String trackerServers) {
		this.trackerServers = trackerServers;
	}
	
	public Pool getPool() {
		return pool;
	}

	public void setPool(Pool pool) {
		this.pool = pool;
	}

	public Properties getProp() {
		return prop;
	}

	/**
	 * Replaces the cached Properties; passing null makes the next getProperties call rebuild it
	 * from the current fields.
	 */
	public void setProp(Properties prop) {
		this.prop = prop;
	}

	/**
	 * Builds the Properties only on the first call and returns the same object afterwards, so a
	 * caller that modifies it changes what every later caller sees.
	 */
	public Properties getProperties() {
        if (prop==null) {
            prop = new Properties();
            // Properties rejects null values, so charset, httpAntiStealToken, httpSecretKey,
            // trackerServers and pool.enabled must not be null when this runs.
            prop.put("fastdfs.charset", getCharset());
            // Numbers are stored as strings because Properties.getProperty returns null for
            // non-String values.
            prop.put("fastdfs.connect_timeout_in_seconds",String.valueOf(getConnectTimeoutInSeconds()));
            prop.put("fastdfs.http_anti_steal_token", getHttpAntiStealToken());
            prop.put("fastdfs.http_secret_key", getHttpSecretKey());
            prop.put("fastdfs.http_tracker_http_port", String.valueOf(getHttpTrackerHttpPort()));
            prop.put("fastdfs.network_timeout_in_seconds", String.valueOf(getNetworkTimeoutInSeconds()));
            prop.put("fastdfs.tracker_servers", getTrackerServers());
            // enabled is already a String, for example "false", so it needs no conversion.
            prop.put("fastdfs.connection_pool.enabled", getPool().getEnabled());
            prop.put("fastdfs.connection_pool.max_count_per_entry", String.valueOf(getPool().getMaxCountPerEntry()));
            prop.put("fastdfs.connection_pool.max_idle_time", String.valueOf(getPool().getMaxIdleTime()));
            prop.put("fastdfs.connection_pool.max_wait_time_in_ms", String.valueOf(getPool().getMaxWaitTimeInMs()));
        }
        return prop;
    }
	
	/**
	 * Settings bound under the nested "pool" key; getProperties copies them into the
	 * "fastdfs.connection_pool." keys.
	 */
	public static class Pool{
		//是否启用连接池
		private String enabled="false";
		//每个host:port允许创建的最大连接数
		private int maxCountPerEntry=500;
		//连接的最大空闲时间(秒)
		private int maxIdleTime=3600;
		//连接等待(毫秒)
		private int maxWaitTimeInMs=3000;
		
		
		public String getEnabled() {
			return enabled;
		}

		public void setEnabled(String enabled) {
			this.enabled = enabled;
		}

		public int getMaxCountPerEntry() {
			return maxCountPerEntry;
		}

		public void setMaxCountPerEntry(int maxCountPerEntry) {
			this.maxCountPerEntry = maxCountPerEntry;
		}

		public int getMaxIdleTime() {
			return maxIdleTime;
		}

		public void setMaxIdleTime(int maxIdleTime) {
			this.maxIdleTime = maxIdleTime;
		}

		public int getMaxWaitTimeInMs() {
			return maxWaitTimeInMs;
		}

		public void setMaxWaitTimeInMs(int maxWaitTimeInMs) {
			this.maxWaitTimeInMs = maxWaitTimeInMs;
		}
	}
}

/*
 * A plain property holder: Spring Boot fills it through the setters, matching relaxed names such
 * as max-total or test-on-borrow, and the getters expose the values to whatever builds the pool.
 */
package com.lc.ibps.cloud.fastdfs.config;

import org.apache.commons.pool2.impl.BaseObjectPoolConfig;
import org.apache.commons.pool2.impl.GenericObjectPoolConfig;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Configuration;

/**
 * Binds the settings of the TrackerServer pool under the "fastdfs.commons-pool2" prefix. Each
 * field's initializer is the default kept when no matching property is set.
 */
@Configuration
@ConfigurationProperties(value= "fastdfs.commons-pool2")
public class CommonsPool2Config {
	//借出连接时用FastDFS的active test校验
	private boolean testOnBorrow=true;
	//池中最大连接数
	private int maxTotal=GenericObjectPoolConfig.DEFAULT_MAX_TOTAL;
	//最大空闲连接数
	private int maxIdle=GenericObjectPoolConfig.DEFAULT_MAX_IDLE;
	//最小空闲连接数
	private int minIdle=GenericObjectPoolConfig.DEFAULT_MIN_IDLE;
	//空闲连接检测的间隔(毫秒)，小于等于0时不检测
	private long timeBetweenEvictionRunsMillis=BaseObjectPoolConfig.DEFAULT_TIME_BETWEEN_EVICTION_RUNS_MILLIS;
	//连接可被回收前的最小空闲时间(毫秒)
	private long minEvictableIdleTimeMillis=BaseObjectPoolConfig.DEFAULT_MIN_EVICTABLE_IDLE_TIME_MILLIS;
	//借出连接时的最大等待时间(毫秒)，小于0时一直等待
	private long maxWaitMillis=BaseObjectPoolConfig.DEFAULT_MAX_WAIT_MILLIS;
	
	/**
	 * When the pool gets this as testOnBorrow, each borrow runs ConnectionFactory.validateObject.
	 * A server that fails is destroyed instead of lent, and if it was newly created the borrow
	 * throws.
	 */
	public boolean isTestOnBorrow() {
		return testOnBorrow;
	}
	
	public void setTestOnBorrow(boolean testOnBorrow) {
		this.testOnBorrow = testOnBorrow;
	}
	
	/**
	 * Commons-pool2 reads a negative total as no limit.
	 */
	public int getMaxTotal() {
		return maxTotal;
	}
	
	public void setMaxTotal(int maxTotal) {
		this.maxTotal = maxTotal;
	}
	
	public int getMaxIdle() {
		return maxIdle;
	}
	
	public void setMaxIdle(int maxIdle) {
		this.maxIdle = maxIdle;
	}
	
	/**
	 * Commons-pool2 keeps idle objects topped up to this count only when its evictor runs, so a
	 * positive eviction interval is needed. It also never uses a value above maxIdle.
	 */
	public int getMinIdle() {
		return minIdle;
	}
	
	public void setMinIdle(int minIdle) {
		this.minIdle = minIdle;
	}
	
	/**
	 * The library default of -1 starts no evictor, so neither minIdle nor the minimum evictable
	 * idle time has any effect until this is positive.
	 */
	public long getTimeBetweenEvictionRunsMillis() {
		return timeBetweenEvictionRunsMillis;
	}
	
	public void setTimeBetweenEvictionRunsMillis(long timeBetweenEvictionRunsMillis) {
		this.timeBetweenEvictionRunsMillis = timeBetweenEvictionRunsMillis;
	}
	
	/**
	 * Idle time is checked only when an eviction run happens; for example, 1800000 ms means an
	 * object idle for 30 minutes can be removed on the next run.
	 */
	public long getMinEvictableIdleTimeMillis() {
		return minEvictableIdleTimeMillis;
	}
	
	public void setMinEvictableIdleTimeMillis(long minEvictableIdleTimeMillis) {
		this.minEvictableIdleTimeMillis = minEvictableIdleTimeMillis;
	}
	
	/**
	 * When a positive wait runs out with maxTotal objects lent, the pool throws
	 * NoSuchElementException.
	 */
	public long getMaxWaitMillis() {
		return maxWaitMillis;
	}
	
	public void setMaxWaitMillis(long maxWaitMillis) {
		this.maxWaitMillis = maxWaitMillis;
	}
}

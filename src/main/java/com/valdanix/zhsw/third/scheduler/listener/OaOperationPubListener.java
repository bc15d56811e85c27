/*
 * Publishes an OaOperationLog as a Spring application event; OaOperationListener receives it and
 * saves it on another thread, so callers of pushListener return without waiting for the write.
 */
package com.valdanix.zhsw.third.scheduler.listener;

import com.valdanix.zhsw.third.domain.oa.OaOperationLog;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Component;

@Component
public class OaOperationPubListener {

	@Autowired
	private ApplicationContext applicationContext;

	/**
	 * 推送事件
	 * @param operationLog
	 */
	public void pushListener(OaOperationLog operationLog) {
		applicationContext.publishEvent(operationLog);
	}

}

/*
 * Receives each OaOperationLog event published in the Spring application context and hands it to
 * OaOperationLogService.saveLog on the "asyncExecutor" pool, so the thread that publishes the
 * event does not wait for the database write.
 */
package com.valdanix.zhsw.third.scheduler.listener;

import com.valdanix.zhsw.third.domain.oa.OaOperationLog;
import com.valdanix.zhsw.third.service.OaOperationLogService;

import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.event.EventListener;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Component;

@Component
@Slf4j
public class OaOperationListener {

	@Autowired
	private OaOperationLogService oaOperationLogService;

	@Async("asyncExecutor")
	@EventListener(OaOperationLog.class)
	public void saveSysLog(OaOperationLog operationLog) {
		log.info("=====即将异步保存到数据库======");
		oaOperationLogService.saveLog(operationLog);
	}

}

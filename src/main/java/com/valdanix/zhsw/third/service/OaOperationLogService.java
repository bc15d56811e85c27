/*
 * MyBatis-Plus service for OA operation log rows that adds a single save-log entry point to the
 * inherited CRUD methods.
 */
package com.valdanix.zhsw.third.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.zhsw.third.domain.oa.OaOperationLog;

public interface OaOperationLogService extends IService<OaOperationLog> {

	/**
	 * @Description: 保存日志
	 * @Param: [operationLog]
	 */
	void saveLog(OaOperationLog operationLog);

}

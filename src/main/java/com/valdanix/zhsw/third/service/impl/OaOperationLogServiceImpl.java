/*
 * MyBatis-Plus service for OaOperationLog rows, with saveLog as a named entry point for persisting
 * one entry.
 */
package com.valdanix.zhsw.third.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.zhsw.third.domain.oa.OaOperationLog;
import com.valdanix.zhsw.third.mapper.OaOperationLogMapper;
import com.valdanix.zhsw.third.service.OaOperationLogService;

import org.springframework.stereotype.Service;

/**
 * OA操作日志ServiceImpl
 **/
@Service
public class OaOperationLogServiceImpl extends ServiceImpl<OaOperationLogMapper, OaOperationLog>
        implements OaOperationLogService {

	/**
	 * Delegates to the inherited save, which inserts the row through OaOperationLogMapper.
	 */
	@Override
	public void saveLog(OaOperationLog operationLog) {
		this.save(operationLog);		
	}
}

/*
 * Forwards case list, case paging and case reporting calls to IZhxtService for a tenant and user.
 * Each method starts from an empty default value and replaces it with the service's result. If the
 * call throws, the error is logged with a shared prefix and the default is returned instead, so
 * callers see no exception. A failure can therefore be told apart from an empty result only
 * through the log.
 */
package com.valdanix.zhsw.xcgl.manager;

import com.valdanix.cloud.sdk.api.dto.zhxt.CaseInfoDTO;
import com.valdanix.cloud.sdk.api.dto.zhxt.CaseInfoQueryDTO;
import com.valdanix.cloud.sdk.api.dto.zhxt.CaseInfoVO;
import com.valdanix.cloud.sdk.api.service.IZhxtService;
import com.valdanix.cloud.vfs.data.dto.DataStore;

import java.util.List;

import org.apache.commons.compress.utils.Lists;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 指挥协调服务调用
 *
 */
@Service
public class ZhxtManagerService {
	
	
	private static final Logger log = LoggerFactory.getLogger(ZhxtManagerService.class);
	
	/**
	 * Shared by every error log in this class.
	 */
	private static final String ERROR_MESSAGE_PREFIX = "指挥协调-ZHXT服务调用失败！";
	
	@Autowired
    private IZhxtService zhxtService;
	
	/**
	 * 获取全部案件列表
	 * @param tenantId
	 * @param userId
	 * @param params
	 * @return
	 */
	public List<CaseInfoVO> allCaseList(String tenantId, String userId, CaseInfoQueryDTO params){
		// Returned unchanged if the call fails. On success the service's own return value replaces
		// it, whatever that value is.
		List<CaseInfoVO> voList = Lists.newArrayList();
		try {
			voList = zhxtService.allCaseList(tenantId, userId, params);
		} catch (Exception e) {
			log.error(ERROR_MESSAGE_PREFIX, e);
		}
		return voList;
	}

	/**
	 * 录入案件
	 * @param tenantId
	 * @param userId
	 * @param dto
	 * @return
	 */
	public CaseInfoVO caseReport(String tenantId, String userId, CaseInfoDTO dto) {
		// On failure an empty CaseInfoVO is returned instead of null.
		CaseInfoVO vo = new CaseInfoVO();
		try {
			vo = zhxtService.caseReport(tenantId, userId, dto);
		} catch (Exception e) {
			log.error(ERROR_MESSAGE_PREFIX, e);
		}
		return vo;
	}

	/**
	 * 分页查询所有案件列表
	 * 
	 * @param tenantId
	 * @param userId
	 * @param params
	 * @return
	 */
	public DataStore<CaseInfoVO> allCasePage(String tenantId, String userId, CaseInfoQueryDTO params) {
		// On failure an empty DataStore is returned instead of null.
		DataStore<CaseInfoVO> voPage = new DataStore<CaseInfoVO>();
		try {
			voPage = zhxtService.allCasePage(tenantId, userId, params);
		} catch (Exception e) {
			log.error(ERROR_MESSAGE_PREFIX, e);
		}
		return voPage;
	}
	
	
	
}

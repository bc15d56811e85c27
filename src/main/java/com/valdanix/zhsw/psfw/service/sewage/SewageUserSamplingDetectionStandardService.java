/*
 * Declares the detection-standard service over IService CRUD. It deletes one standard by id within
 * a tenant, returning an int, saves or updates a validated standard DTO, and lists the standards
 * that match a query DTO.
 */
package com.valdanix.zhsw.psfw.service.sewage;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.zhsw.psfw.domain.sewage.SewageUserSamplingDetectionStandard;
import com.valdanix.zhsw.psfw.dto.query.sewage.SamplingDetectionStandardQueryDTO;
import com.valdanix.zhsw.psfw.dto.response.sewage.SamplingDetectionStandardDTO;

import java.util.List;

import javax.validation.Valid;

public interface SewageUserSamplingDetectionStandardService extends IService<SewageUserSamplingDetectionStandard> {

	/**
	 * 删除
	 * @param id
	 * @param tenantId
	 * @return
	 */
    int delete(String id, String tenantId);

	/**
	 * 增改
	 * @param dto
	 * @return
	 */
	Boolean saveOrUpdate(@Valid SamplingDetectionStandardDTO dto);

	/**
	 * 获取列表
	 * @param query
	 * @return
	 */
	List<SamplingDetectionStandardDTO> list(SamplingDetectionStandardQueryDTO query);
}

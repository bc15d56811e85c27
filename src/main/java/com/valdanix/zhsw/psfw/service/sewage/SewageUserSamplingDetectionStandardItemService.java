/*
 * Declares the service for the items under a detection standard, extending IService CRUD. It
 * counts a tenant's items per standard and deletes a list of ids scoped to a tenant. It saves or
 * updates one validated item DTO and toggles an item's status by id. Items are read through a
 * query DTO as a page, as the enabled items of a standard, or as a full list.
 */
package com.valdanix.zhsw.psfw.service.sewage;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.zhsw.psfw.domain.sewage.SewageUserSamplingDetectionStandardItem;
import com.valdanix.zhsw.psfw.dto.query.sewage.SamplingDetectionStandardItermQueryDTO;
import com.valdanix.zhsw.psfw.dto.response.sewage.SamplingDetectionStandardItemDTO;

import java.util.List;

import javax.validation.Valid;

import org.springframework.data.domain.Pageable;

public interface SewageUserSamplingDetectionStandardItemService extends IService<SewageUserSamplingDetectionStandardItem> {

    Integer getItemCountByStandardId(String id, String tenantId);

    int delete(List<String> id, String tenantId);

	Boolean saveOrUpdate(@Valid SamplingDetectionStandardItemDTO record);

	Boolean changeStatus(String id, String tenantId);

	/**
	 * 列表分页
	 * @param query
	 * @param pageable
	 * @return
	 */
	DataStoreDTO<SamplingDetectionStandardItemDTO> page(SamplingDetectionStandardItermQueryDTO query, Pageable pageable);
	/**
	 * 列表 - 获取指定检测标准下的启用检测项
	 * @param query
	 * @return
	 */
    List<SamplingDetectionStandardItemDTO> listEnableStandardItem(@Valid SamplingDetectionStandardItermQueryDTO query);
	/**
	 * 列表 - 获取指定检测标准下的检测项目
	 * @param queryDTO
	 * @return
	 */
	List<SamplingDetectionStandardItemDTO> list(SamplingDetectionStandardItermQueryDTO queryDTO);
}

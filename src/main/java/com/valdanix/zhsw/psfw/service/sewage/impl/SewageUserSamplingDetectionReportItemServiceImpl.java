/*
 * Saves the items of a detection report in one batch. Each incoming DTO is bound to the report id
 * and stripped of its id, then copied into an entity. MyBatis-Plus then inserts the whole list
 * inside one transaction.
 */
package com.valdanix.zhsw.psfw.service.sewage.impl;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import com.valdanix.zhsw.psfw.domain.sewage.SewageUserSamplingDetectionReportItem;
import com.valdanix.zhsw.psfw.dto.response.sewage.SamplingDetectionReportItemDTO;
import com.valdanix.zhsw.psfw.mapper.sewage.SewageUserSamplingDetectionReportItemMapper;
import com.valdanix.zhsw.psfw.service.sewage.SewageUserSamplingDetectionReportItemService;

import java.util.List;

import lombok.extern.slf4j.Slf4j;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.validation.annotation.Validated;

@Slf4j
@Service
@Validated
public class SewageUserSamplingDetectionReportItemServiceImpl extends ServiceImpl<SewageUserSamplingDetectionReportItemMapper, SewageUserSamplingDetectionReportItem> implements SewageUserSamplingDetectionReportItemService {
    
	@Override
	@Transactional(rollbackFor = Exception.class)
	public Boolean saveBatch(List<SamplingDetectionReportItemDTO> list, String detectionReportId) {
		// A null or empty list returns false without touching the database, so a report with no
		// items yields false to the caller.
		if(CollUtil.isEmpty(list)) {
			return false;
		}

		List<SewageUserSamplingDetectionReportItem> itemList = Lists.newLinkedList();
		for (SamplingDetectionReportItemDTO samplingDetectionReportItemDTO : list) {
			// Changes the caller's DTOs in place, and the report id passed in overrides any report
			// id they carried.
			samplingDetectionReportItemDTO.setDetectionReportId(detectionReportId);
			// Clearing the id stops the insert from reusing an incoming id, so items copied from
			// another report become new rows.
			samplingDetectionReportItemDTO.setId(null);;
			itemList.add(BeanUtil.copyProperties(samplingDetectionReportItemDTO, SewageUserSamplingDetectionReportItem.class));
		}
		// This calls the inherited IService saveBatch(Collection), not this overload; because of
		// rollbackFor, all rows are rolled back if any insert throws.
		return saveBatch(itemList);
	}
}

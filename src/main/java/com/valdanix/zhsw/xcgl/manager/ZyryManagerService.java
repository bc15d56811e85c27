/*
 * Queries cleaner records for a tenant through IZyryRebornService. It can fetch every record with
 * an empty search, or fetch only a given set of ids and turn the result into an id-to-staff-name
 * map.
 */
package com.valdanix.zhsw.xcgl.manager;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.valdanix.cloud.sdk.api.dto.zyry.CleanerSearchDTO;
import com.valdanix.cloud.sdk.api.dto.zyry.CleanerVO;
import com.valdanix.cloud.sdk.api.service.IZyryRebornService;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * 作业人员服务调用。
 *
 */
@Service
public class ZyryManagerService {
	@Resource
	private IZyryRebornService zyryRebornService;

	public List<CleanerVO> cleanerList(String tenantId) {
		// No filters are set, so only the tenant narrows the query.
		CleanerSearchDTO cleanerSearch = new CleanerSearchDTO();
		List<CleanerVO> cleanerList = zyryRebornService.cleanerList(tenantId, cleanerSearch);
		return cleanerList;
	}
	
	/**
	 * 基于作业人员id，返回人员姓名
	 * @param tenantId
	 * @param carIds
	 * @return
	 */
	public Map<String, String> cleanerIdNameMap(String tenantId, Set<String> carIds) {
		List<String> ids = Lists.newArrayList();
		// Copies the ids into the list form that setIdList takes. A null set throws
		// NullPointerException here.
		ids.addAll(carIds);
		CleanerSearchDTO cleanerSearch = new CleanerSearchDTO();
		cleanerSearch.setIdList(ids);
		List<CleanerVO> cleanerList = zyryRebornService.cleanerList(tenantId, cleanerSearch);
		// A null or empty result gives an empty, mutable map.
		if (CollectionUtils.isEmpty(cleanerList)) {
			return Maps.newHashMap();
		}
		// Collectors.toMap throws IllegalStateException if two records share an id, and
		// NullPointerException if a staff name is null.
		return cleanerList.stream().collect(Collectors.toMap(CleanerVO::getId, CleanerVO::getStaffName));

	}
}

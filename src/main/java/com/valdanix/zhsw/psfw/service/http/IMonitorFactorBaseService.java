/*
 * Contract for fetching one page of monitor factors for a tenant, combining an SDK query DTO,
 * Spring paging and a name filter.
 */
package com.valdanix.zhsw.psfw.service.http;

import com.valdanix.cloud.sdk.api.dto.device.factor.MonitorFactorQuerySdkDTO;
import com.valdanix.cloud.vfs.data.dto.DataStore;
import com.valdanix.zhsw.psfw.dto.partition.monitor.MonitorFactorDTO;

import org.springframework.data.domain.Pageable;

/**
 * 监控
 */
public interface IMonitorFactorBaseService {

    DataStore<MonitorFactorDTO> page(String tenantId, MonitorFactorQuerySdkDTO dto, Pageable pageable,String name);



}

// Stand-in for the factor SDK monitor item service interface.
package com.valdanix.cloud.sdk.api.service;

import com.valdanix.cloud.sdk.api.dto.device.factor.MonitorItemSdkQueryDTO;
import com.valdanix.cloud.sdk.api.dto.device.factor.MonitorItemSdkVO;

import java.util.List;

public interface IMonitorItemService {

    List<MonitorItemSdkVO> listMonitorItems(MonitorItemSdkQueryDTO query);
}

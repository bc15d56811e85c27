package com.valdanix.zhsw.mcdp.ui.api;

import com.valdanix.zhsw.mcdp.dto.response.flood.RainstormSignalDetailDTO;
import com.valdanix.zhsw.mcdp.dto.response.flood.SignalChangeDataDTO;

/**
 * Rainstorm warning signal lookups for a tenant.
 */
public interface ISignalService {

    /**
     * 暴雨预警信号-获取
     * @param tenantId
     * @return
     */
    RainstormSignalDetailDTO getSign(String tenantId);

    /**
     * 暴雨预警信号-查询信号变化数据
     * @param tenantId
     * @param isEnd
     * @return
     */
    SignalChangeDataDTO getLastData(String tenantId, Boolean isEnd);
}

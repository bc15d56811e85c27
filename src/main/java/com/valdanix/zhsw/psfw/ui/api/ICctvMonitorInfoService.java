package com.valdanix.zhsw.psfw.ui.api;

import com.valdanix.zhsw.psfw.dto.request.cctv.CctvMonitorInfoQueryDto;
import com.valdanix.zhsw.psfw.dto.response.cctv.CctvInfoDetailDTO;

import java.util.List;

/**
 * 监控列表feign
 */
public interface ICctvMonitorInfoService {

    /**
     * 获得监控列表
     * @param dto 查询条件
     * @return 监控列表
     */
    List<CctvInfoDetailDTO> getAllList(CctvMonitorInfoQueryDto dto);
}

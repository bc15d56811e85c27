/*
 * Declares the CCTV flaw lookups. Both methods take the same query DTO and return a list of flaw
 * DTOs.
 */
package com.valdanix.zhsw.psfw.ui.api;

import com.valdanix.zhsw.psfw.dto.response.cctv.CctvFlawDTO;
import com.valdanix.zhsw.psfw.dto.response.cctv.CctvFlawQueryDto;

import java.util.List;

/**
 * 缺陷详情feign
 */
public interface ICctvFlawService {
    /**
     * 获取缺陷列表
     * @param dto 查询条件
     * @return 缺陷列表
     */
    List<CctvFlawDTO> getAllList(CctvFlawQueryDto dto);

    List<CctvFlawDTO> lastLineCode(CctvFlawQueryDto dto);
}

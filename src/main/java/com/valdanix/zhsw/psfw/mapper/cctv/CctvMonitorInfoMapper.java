/*
 * Queries CCTV inspection reports for a tenant by road ids, time range, CCTV line code and network
 * type, in paged, unpaged and custom-sorted forms. It also fetches one report id per tenant.
 */
package com.valdanix.zhsw.psfw.mapper.cctv;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.zhsw.psfw.domain.cctv.CctvMonitorInfo;

import java.time.LocalDateTime;
import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * CCTV检测报告 Mapper 接口
 */
@Mapper
public interface CctvMonitorInfoMapper extends BaseMapper<CctvMonitorInfo> {

    /**
     * Only this paged form takes a keyword. The passed page is filled in place with the records
     * and the total.
     */
    Page<CctvMonitorInfo> getAllPage(Page<CctvMonitorInfo> page, @Param("roadIds") List<String> roadIds,
                                     @Param("startTime") LocalDateTime startTime, @Param("endTime") LocalDateTime endTime,
                                     @Param("cctvLineCode") String cctvLineCode, @Param("tenantId") String tenantId,
                                     @Param("netType") Integer netType, @Param("keyword") String keyword);

    /** getAllPage without page and keyword (the same statement) */
    List<CctvMonitorInfo> getAllPage(@Param("roadIds") List<String> roadIds, @Param("startTime") LocalDateTime startTime,
                                     @Param("endTime") LocalDateTime endTime, @Param("cctvLineCode") String cctvLineCode,
                                     @Param("tenantId") String tenantId, @Param("netType") Integer netType);

    /**
     * Uses the same filters minus the keyword, but has its own statement so it can apply a custom
     * ordering.
     */
    Page<CctvMonitorInfo> getAllPageWithCustomSort(Page<CctvMonitorInfo> page, @Param("roadIds") List<String> roadIds,
                                                   @Param("startTime") LocalDateTime startTime, @Param("endTime") LocalDateTime endTime,
                                                   @Param("cctvLineCode") String cctvLineCode, @Param("tenantId") String tenantId,
                                                   @Param("netType") Integer netType);

    /**
     * Returns a single id for the tenant; when no row matches, MyBatis returns null for this
     * String result.
     */
    String selectLastInfoId(@Param("tenantId") String tenantId);
}

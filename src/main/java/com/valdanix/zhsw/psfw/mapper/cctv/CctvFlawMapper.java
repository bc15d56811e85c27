/*
 * Queries CCTV defects by report: their ids, a paged list by report, line and tenant, and the full
 * list. It also counts defects on given lines over a period and sums inspected length per
 * district.
 */
package com.valdanix.zhsw.psfw.mapper.cctv;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.zhsw.psfw.domain.cctv.CctvFlaw;
import com.valdanix.zhsw.psfw.dto.response.cctv.DistrictStatisticsDTO;

import java.time.LocalDateTime;
import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * CCTV缺陷 Mapper 接口
 */
@Mapper
public interface CctvFlawMapper extends BaseMapper<CctvFlaw> {

    /**
     * Returns only the defect ids for one report, not the full rows.
     */
    List<String> getFlawIdsByInfoId(@Param("infoId") String infoId);

    /**
     * The passed page carries the page number and size, and the pagination plugin fills it with
     * records and the total.
     */
    Page<CctvFlaw> getPage(Page<CctvFlaw> page, @Param("infoId") String infoId, @Param("lineCode") String lineCode,
                           @Param("tenantId") String tenantId);

    /**
     * The unpaged counterpart for a report, returning every defect row.
     */
    List<CctvFlaw> getListByInfoId(@Param("infoId") String infoId);

    /** 管线在时间段内的缺陷(检测)数 */
    Integer getByTimeAndCodes(@Param("codes") List<String> codes, @Param("startTime") LocalDateTime startTime,
                              @Param("endTime") LocalDateTime endTime, @Param("tenantId") String tenantId);

    /** 片区已检测的管段长度(districtId:管段所在片区,totalLength:检测长度) */
    List<DistrictStatisticsDTO> listDistrictStatisticsDTO(@Param("tenantId") String tenantId, @Param("startDay") String startDay,
                                                          @Param("endDay") String endDay, @Param("districtIds") List<String> districtIds);
}

/*
 * Queries CCTV defect thin items, the coded and graded entries under each defect. It covers
 * lookups by report, defect or code, paged hidden-danger listings, counts by level and code for
 * statistics, and siltation detail. Several queries share a query object bound under the name
 * query. getFlawThinPage comes in a paged and an unpaged overload, so one filter can return either
 * a page or every matching row.
 */
package com.valdanix.zhsw.psfw.mapper.cctv;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.zhsw.psfw.domain.cctv.CctvFlawThin;
import com.valdanix.zhsw.psfw.dto.cctv.CctvThinCodeLevelCountDto;
import com.valdanix.zhsw.psfw.dto.request.cctv.CctvHiddenDangerPageQueryDto;
import com.valdanix.zhsw.psfw.dto.request.cctv.CctvHiddenDangerQueryDto;
import com.valdanix.zhsw.psfw.dto.response.cctv.CctvFlawDTO;
import com.valdanix.zhsw.psfw.dto.response.cctv.CctvFlawThinDTO;
import com.valdanix.zhsw.psfw.dto.response.cctv.CctvFlowThinContainTimeDTO;
import com.valdanix.zhsw.psfw.dto.response.cctv.DefectStatisticsDTO;
import com.valdanix.zhsw.psfw.dto.response.cctv.IdCountDTO;
import com.valdanix.zhsw.psfw.dto.response.cctv.PipelineSiltationDetailsDTO;

import java.time.LocalDateTime;
import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * CCTV缺陷细项 Mapper 接口
 */
@Mapper
public interface CctvFlawThinMapper extends BaseMapper<CctvFlawThin> {

    /**
     * Returns only the thin-item codes for one report id, not the items themselves.
     */
    List<String> getCodesByInfoId(@Param("infoId") String infoId);

    /** 各缺陷(flawId)的细项条数 */
    List<IdCountDTO> getCountMapByFlawId();

    /**
     * Filters one defect's items within a tenant by level and by code.
     */
    List<CctvFlawThinDTO> listByFlawId(@Param("tenantId") String tenantId, @Param("flawId") String flawId,
                                       @Param("thinLevel") String thinLevel, @Param("thinCode") String thinCode);

    /**
     * Takes many defect ids at once, so a caller does not need one query per defect.
     */
    List<CctvFlawThin> listByFlawIds(@Param("flawIds") List<String> flawIds);

    /**
     * Returns the tenant-wide items of one thin code, as DTOs.
     */
    List<CctvFlawThinDTO> lineFlaw(@Param("tenantId") String tenantId, @Param("thinCode") String thinCode);

    /** 检测报告下各缺陷等级的细项数(id:等级),type:1功能性 2结构性 */
    List<IdCountDTO> getThinLevelByInfos(@Param("infoIds") List<String> infoIds, @Param("type") Integer type);

    /**
     * Returns codes across several reports, limited to the given line codes.
     */
    List<String> getCodesByInfoIds(@Param("infoIds") List<String> infoIds, @Param("lineCodes") List<String> lineCodes);

    /** 管线的缺陷(带细项thins) */
    IPage<CctvFlawDTO> getFlawThinListByLineCodes(Page<CctvFlawDTO> page, @Param("codes") List<String> codes,
                                                  @Param("startTime") LocalDateTime startTime, @Param("endTime") LocalDateTime endTime,
                                                  @Param("tenantId") String tenantId);

    /**
     * Paged overload: MyBatis-Plus fills the passed page with the records and the total for the
     * query.
     */
    IPage<CctvFlawThinDTO> getFlawThinPage(Page<CctvFlawThinDTO> page, @Param("query") CctvHiddenDangerPageQueryDto query);

    /**
     * Unpaged overload with the same name, returning every row that matches the same filter.
     */
    List<CctvFlawThinDTO> getFlawThinPage(@Param("query") CctvHiddenDangerPageQueryDto query);

    /**
     * Returns thin items together with their time data, for the hidden-danger query.
     */
    List<CctvFlowThinContainTimeDTO> getCctvFlowThinContainTime(@Param("query") CctvHiddenDangerQueryDto query);

    /** 管线的淤积(CJ)细项数,按等级 */
    List<PipelineSiltationDetailsDTO> pipelineSiltationDetails(@Param("query") CctvHiddenDangerQueryDto query);

    /**
     * Gives defect statistics under the same hidden-danger query object that the siltation detail
     * uses.
     */
    List<DefectStatisticsDTO> defectStatistics(@Param("query") CctvHiddenDangerQueryDto query);

    /**
     * Counts items per code and level, filtered by tenant, a day range given as strings, district
     * ids, a road id and a line code pattern.
     */
    List<CctvThinCodeLevelCountDto> listCodeLevelCount(@Param("tenantId") String tenantId, @Param("startDay") String startDay,
                                                       @Param("endDay") String endDay, @Param("districtIds") List<String> districtIds,
                                                       @Param("roadId") Long roadId, @Param("lineCodeLike") String lineCodeLike);

    /**
     * Counts items per level for one district of a tenant.
     */
    List<CctvThinCodeLevelCountDto> listLevelCount(@Param("tenantId") String tenantId, @Param("districtId") String districtId);
}

package com.valdanix.zhsw.psfw.service.cctv;

import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.zhsw.jcss.dto.response.basic.CommonCountValueDTO;
import com.valdanix.zhsw.psfw.dto.request.cctv.CctvHiddenDangerPageQueryDto;
import com.valdanix.zhsw.psfw.dto.request.cctv.CctvHiddenDangerQueryDto;
import com.valdanix.zhsw.psfw.dto.response.cctv.CctvFlawDTO;
import com.valdanix.zhsw.psfw.dto.response.cctv.CctvFlawThinDTO;
import com.valdanix.zhsw.psfw.dto.response.cctv.DefectDistributionDTO;
import com.valdanix.zhsw.psfw.dto.response.cctv.DefectLevelLayerDTO;
import com.valdanix.zhsw.psfw.dto.response.cctv.DefectStatisticsDTO;
import com.valdanix.zhsw.psfw.dto.response.cctv.FlawTypeStatisticsDTO;
import com.valdanix.zhsw.psfw.dto.response.cctv.MonthlyDefectTrendDetectionDTO;
import com.valdanix.zhsw.psfw.dto.response.cctv.PipelineSiltationDetailsDTO;

import java.util.List;

import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;

/**
 * Statistics and export for CCTV hidden dangers. Unlike the other services here it does not extend
 * IService, so it has no generic CRUD methods.
 */
public interface CctvHiddenDangerService {
    /**
     * 缺陷类型汇总查询
     *
     * @param dto
     * @return
     */
    FlawTypeStatisticsDTO flawTypeStatistics(CctvHiddenDangerQueryDto dto);

    /**
     * 缺陷分类统计排名
     *
     * @param dto
     * @return
     */
    List<CommonCountValueDTO> flawClassificationRanking(CctvHiddenDangerQueryDto dto);

    /**
     * 缺陷等级统计
     *
     * @param dto
     * @return
     */
    List<CommonCountValueDTO> flawLevelStatistics(CctvHiddenDangerQueryDto dto);

    /**
     * 设施缺陷分页
     *
     * @param pageable
     * @param dto
     * @return
     */
    DataStoreDTO<CctvFlawDTO> facilityFlawPage(Pageable pageable, CctvHiddenDangerPageQueryDto dto);

    /**
     * 缺陷管理分页
     *
     * @param pageable
     * @param pageQueryDto
     * @return
     */
    DataStoreDTO<CctvFlawThinDTO> flawManagementPage(Pageable pageable, CctvHiddenDangerPageQueryDto pageQueryDto);

    /**
     * 缺陷管理
     *
     * @param pageQueryDto
     * @return
     */
    List<CctvFlawThinDTO> flawManagementList(CctvHiddenDangerPageQueryDto pageQueryDto, Sort descSort);

    /**
     * 获取列配置json
     *
     * @return
     */
    String getColumnJson();

    /**
     * 隐患明细
     *
     * @param tenantId
     * @param thinId
     * @return
     */
    CctvFlawThinDTO thinDetail(String tenantId, String thinId);

    /**
     * 缺陷的地理分布
     * @param dto
     * @return
     */
    List<DefectDistributionDTO> defectDistribution(CctvHiddenDangerQueryDto dto);

    /**
     * 每月缺陷趋势与检测量
     * @param dto
     * @return
     */
    List<MonthlyDefectTrendDetectionDTO> monthlyDefectTrendDetection(CctvHiddenDangerQueryDto dto);

    /**
     * 管道淤积详情
     * @param dto
     * @return
     */
    DataStoreDTO<PipelineSiltationDetailsDTO> pipelineSiltationDetails(CctvHiddenDangerQueryDto dto);

    /**
     * 缺陷数量统计
     * @param dto
     * @return
     */
    DefectStatisticsDTO defectStatistics(CctvHiddenDangerQueryDto dto);

    /**
     * 缺陷级别/缺陷类型统计
     * @param dto
     * @return
     */
    DefectLevelLayerDTO defectLevelLayer(CctvHiddenDangerQueryDto dto);

    /**
     * 新Excel下载
     * @param tenantId
     * @param userId
     * @param extension
     * @param uniqueKey
     * @param fileName
     * @param query
     * @param sort
     * @return
     */
    String exportExcelNew(String tenantId, String userId, String extension, String uniqueKey, String fileName, CctvHiddenDangerPageQueryDto query, Sort sort);
}

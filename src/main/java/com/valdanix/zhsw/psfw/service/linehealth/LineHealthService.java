package com.valdanix.zhsw.psfw.service.linehealth;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.zhsw.jcss.dto.NameValueDTO;
import com.valdanix.zhsw.psfw.domain.linehealth.LineHealth;
import com.valdanix.zhsw.psfw.dto.request.health.LineHealthReqDTO;
import com.valdanix.zhsw.psfw.dto.response.linehealth.LineHealthDTO;
import com.valdanix.zhsw.psfw.dto.response.linehealth.LineHealthDetailDTO;
import com.valdanix.zhsw.psfw.dto.response.linehealth.LineHealthDistrictTotalDTO;
import com.valdanix.zhsw.psfw.dto.response.linehealth.LineHealthModelDTO;
import com.valdanix.zhsw.psfw.dto.response.linehealth.LineHealthValueDTO;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;

/**
 * <p>
 * 管线健康 服务类
 * </p>
 *
 */
public interface LineHealthService extends IService<LineHealth> {

    /**
     * Analyses line age for a tenant, optionally narrowed to one division.
     */
    List<NameValueDTO> lineAgeAnalyze(String tenantId, String divisionId);

    /**
     * lineType narrows the lines used in the analysis.
     */
    List<NameValueDTO> tubAnalyze(String tenantId, Integer lineType, String divisionId);

    /**
     * lineType narrows the lines used in the analysis, as in tubAnalyze.
     */
    List<NameValueDTO> getDs(String tenantId, Integer lineType, String divisionId);

    List<NameValueDTO> getDeep(String tenantId, String divisionId);

    /**
     * thinType narrows which flaw codes are counted.
     */
    List<NameValueDTO> getFlaw(String tenantId, Integer thinType);

    List<NameValueDTO> getFlawByType(String tenantId);

    /**
     * Returns diagnosis figures for the tenant as name and value pairs.
     */
    List<NameValueDTO> diagnose(String tenantId);

    /**
     * 获取所有的数据
     *
     * @param tenantId
     * @param categoryCode
     * @return
     */
    List<NameValueDTO> getSynthesisScore(String tenantId, String categoryCode);

    /**
     * 获取所有的数据
     *
     * @param tenantId
     * @param divisionId
     * @return
     */
    List<NameValueDTO> getDrainWaterAnalyze(String tenantId, String divisionId);

    /**
     * The query DTO is checked by bean validation before paging.
     */
    DataStoreDTO<LineHealthDTO> page(Pageable pageable, @Valid LineHealthReqDTO queryDTO);

    /**
     * 根据参数查询
     *
     * @param queryDTO 入参对象
     * @return 集合对象
     */
    List<LineHealthDTO> list(Sort sort,@Valid LineHealthReqDTO queryDTO);


    /**
     * 查询管线健康评估详情
     * @param reqDTO
     * @return
     */
    List<LineHealthValueDTO> listValue(LineHealthReqDTO reqDTO);


    /**
     * 查询管线健康评估
     * @param reqDTO
     * @return
     */
    LineHealthDTO getById(LineHealthReqDTO reqDTO);


    /**
     * 根据ids批量删除管线健康信息
     *
     * @param tenantId
     * @param ids
     */
    Boolean deleteBatch(String tenantId, Collection<String> ids);


    /**
     * healthCode narrows which detail is returned for the health id.
     */
    LineHealthDetailDTO getByHealthId(String tenantId, String healthId, String healthCode);

    /**
     * 根据管线编号进行评估
     * @param tenantId
     * @param lineCode
     * @param needMatchesItem
     * @param lineType
     * @param categoryCode
     */
    Map<String, LineHealthModelDTO> pipelineHealthAssessmentByCode(String tenantId, @NotNull String lineCode, Boolean needMatchesItem,
                                                                   Integer lineType,String categoryCode);

    /**
     * 涝渍风险管线评估（by区域）
     *
     * @param tenantId
     */
    Boolean pipelineHealthAssessment(String tenantId);


    /**
     * 爆管风险管线评估（by区域）
     *
     * @param tenantId
     */
    Boolean pipelineExplosionAssessment(String tenantId);



    /***
     * 根据区域和编号
     * @param tenantId
     * @param lineCode
     * @return
     */
    LineHealthDetailDTO getByLineCode(String tenantId, String lineCode, Integer lineType, String sceneCode);

    /**
     * 按照区域查询所有的健康评估数据(关联修复统计)
     * @param tenantId
     * @param type
     * @return
     */
    LineHealthDistrictTotalDTO getLineHealthDataByDistrict(String tenantId, String districtId, Integer type);

    /**
     * 按照区域创建Excel
     * @param tenantId
     * @param userId
     * @param extension
     * @param uniqueKey
     * @param fileName
     * @param query
     * @return
     */
    String exportExcelNew(String tenantId, String userId, String extension, String uniqueKey, String fileName, LineHealthDistrictTotalDTO query);



    /**
     * Returns the export column definition for a tenant, as JSON.
     */
    String getColumnJson(String tenantId);


    /**
     * Returns the analysis values for one line code within the tenant.
     */
    List<LineHealthValueDTO> getPipelineByLineCode(String tenantId, String lineCode);

    /**
     * 老的管线涝渍风险评估
     * @param tenantId
     * @return
     */
    Boolean districtPipelineHealth(String tenantId);

    /**
     * Runs an assessment for a tenant id and returns whether it succeeded.
     */
    Boolean assessment(String tenantId);

    List<LineHealthDTO> scoreList(Sort sort, LineHealthReqDTO queryDTO);
}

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
     * Analyses line age for a district, optionally narrowed to one line code.
     */
    List<NameValueDTO> lineAgeAnalyze(String districtCode, String lineCode);

    /**
     * xType chooses the grouping used in the analysis.
     */
    List<NameValueDTO> tubAnalyze(String districtCode, Integer xType, String lineCode);

    /**
     * keyIndex chooses which statistic is returned for the district or monitoring point.
     */
    List<NameValueDTO> getDs(String districtCode, Integer keyIndex, String pointCode);

    List<NameValueDTO> getDeep(String districtCode, String pointCode);

    /**
     * keyIndex plays the same role here as in getDs.
     */
    List<NameValueDTO> getFlaw(String districtCode, Integer keyIndex);

    List<NameValueDTO> getFlawByType(String districtCode);

    /**
     * Returns diagnosis figures for the district as name and value pairs.
     */
    List<NameValueDTO> diagnose(String districtCode);

    /**
     * 获取所有的数据
     *
     * @param districtCode
     * @param categoryId  维度id
     * @return
     */
    List<NameValueDTO> getSynthesisScore(String districtCode, String categoryId);

    /**
     * 获取所有的数据
     *
     * @param districtCode
     * @param pointCode    监测点编号
     * @return
     */
    List<NameValueDTO> getDrainWaterAnalyze(String districtCode, String pointCode);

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
     * @param userId         用户id
     * @param lineHealthIds 主键id
     */
    Boolean deleteBatch(String userId, Collection<String> lineHealthIds);


    /**
     * dimension and districtCode narrow which detail is returned for the health id.
     */
    LineHealthDetailDTO getByHealthId(String healthId, String dimension, String districtCode);

    /**
     * 根据管线编号进行评估
     * @param lineCode
     * @param ownerId
     * @param putGis
     * @param category
     * @param userId
     */
    Map<String, LineHealthModelDTO> pipelineHealthAssessmentByCode(String lineCode, @NotNull String ownerId, Boolean putGis,
                                                                   Integer category,String userId);

    /**
     * 涝渍风险管线评估（by区域）
     *
     * @param districtCode
     */
    Boolean pipelineHealthAssessment(String districtCode);


    /**
     * 爆管风险管线评估（by区域）
     *
     * @param districtCode
     */
    Boolean pipelineExplosionAssessment(String districtCode);



    /***
     * 根据区域和编号
     * @param lineCode
     * @param districtCode
     * @return
     */
    LineHealthDetailDTO getByLineCode(String lineCode, String districtCode, Integer type, String districtId);

    /**
     * 按照区域查询所有的健康评估数据(关联修复统计)
     * @param districtCode
     * @param type
     * @return
     */
    LineHealthDistrictTotalDTO getLineHealthDataByDistrict(String districtCode, String lineType, Integer type);

    /**
     * 按照区域创建Excel
     * @param districtCode
     * @param districtId
     * @param jsonStr
     * @param columnTitleOrder
     * @param type 5 健康评估 1x19评估结果
     * @param lineHealthDistrictTotalDTO
     * @return
     */
    String exportExcelNew(String districtCode, String districtId, String jsonStr, String columnTitleOrder, String type, LineHealthDistrictTotalDTO lineHealthDistrictTotalDTO);



    /**
     * Returns the export column definition for a district, as JSON.
     */
    String getColumnJson(String districtCode);


    /**
     * Returns the analysis values for one line code in a district.
     */
    List<LineHealthValueDTO> getPipelineByLineCode(String districtCode, String lineCode);

    /**
     * 老的管线涝渍风险评估
     * @param districtId
     * @return
     */
    Boolean districtPipelineHealth(String districtId);

    /**
     * Runs an assessment for a district id and returns whether it succeeded.
     */
    Boolean assessment(String districtId);

    List<LineHealthDTO> scoreList(Sort sort, LineHealthReqDTO queryDTO);
}

package com.valdanix.zhsw.psfw.service.linehealth;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.zhsw.psfw.domain.linehealth.LineHealthModel;
import com.valdanix.zhsw.psfw.dto.request.health.LineHealthModelItemSaveDTO;
import com.valdanix.zhsw.psfw.dto.request.health.LineHealthModelReqDTO;
import com.valdanix.zhsw.psfw.dto.response.linehealth.LineHealthModelDTO;
import com.valdanix.zhsw.psfw.dto.response.linehealth.LineHealthModelItemDTO;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.validation.Valid;

/**
 * <p>
 * 健康评估模型 服务类
 * </p>
 *
 */
public interface LineHealthModelService extends IService<LineHealthModel> {

    /**
     * 新增或修改监测指标
     * @param lineHealthItemSaveDTO
     */
    void saveOrUpdateItemRule(@Valid LineHealthModelItemSaveDTO lineHealthItemSaveDTO);

    /**
     * 模型列表
     *
     * @param tenantId
     * @param categoryCode
     * @return
     */
    List<LineHealthModelDTO> modelList(String tenantId, String categoryCode);

    /**
     * 查询详细信息
     *
     * @param tenantId
     * @param categoryCode
     * @return
     */
    List<LineHealthModelDTO> modelListDetail(String tenantId, String categoryCode);
    /**
     * 模型监测指标列表
     *
     * @param tenantId
     * @param scoreId
     * @return
     */
    List<LineHealthModelItemDTO> modelItemList(String tenantId, String scoreId);
    /**
     * 更新模型分数
     *
     * @param modelDTO
     */
    void updateModelScore(LineHealthModelDTO modelDTO);

    Boolean saveModel(@Valid LineHealthModelReqDTO lineHealthModelReqDTO);


    Boolean updateModel(LineHealthModelReqDTO lineHealthModelReqDTO);

    /**
     * 根据ids批量删模型信息
     *
     * @param tenantId
     * @param idList
     */
    Boolean deleteModel(String tenantId, Collection<String> idList);
    /**
     * 监测指标下拉
     * @return
     */
    Map<String,String> getModelItemList();

    /**
     * Returns the rules of one monitoring item, keyed by string.
     */
    Map<String, Object> getModelItemRuleList(String itemCode);
    /**
     * 各维度对应的监测指标
     *
     * @return
     */
    Map<String, Map<String, Object>> getModelItemRuleListAll();

    /**
     * Returns the models of the tenant's categories, grouped under string keys.
     */
    Map<String, List<LineHealthModelDTO>> categoryMap(String tenantId);
}

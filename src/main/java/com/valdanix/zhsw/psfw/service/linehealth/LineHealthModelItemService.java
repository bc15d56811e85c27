package com.valdanix.zhsw.psfw.service.linehealth;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.zhsw.psfw.domain.linehealth.LineHealthModelItem;

import java.util.Collection;
import java.util.List;

/**
 * Service for the monitoring items of a health model.
 */
public interface LineHealthModelItemService extends IService<LineHealthModelItem> {

    /**
     * 根据模型id和权限的监测指标删除
     * @param modelId 模型id
     * @param grantItemIds    权限的监测指标id
     */
    void deleteItemBatchByModelId(String modelId, Collection<String> grantItemIds);

    /**
     * 根据ids批量删除监测指标信息
     * @param userId         用户id
     * @param lineHealthItemIds 主键id
     */
     Boolean deleteItemBatchById(String userId, Collection<String> lineHealthItemIds);

    /**
     * Each argument narrows the query by category, dimension, model or granted item.
     */
    List<LineHealthModelItem> selectList(String categoryId, String dimensionId, String modelId, String grantItemId);
}

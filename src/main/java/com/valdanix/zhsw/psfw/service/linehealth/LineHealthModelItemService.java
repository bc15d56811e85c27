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
     * @param tenantId
     * @param idList
     */
    void deleteItemBatchByModelId(String tenantId, Collection<String> idList);

    /**
     * 根据ids批量删除监测指标信息
     * @param tenantId
     * @param idList
     */
     Boolean deleteItemBatchById(String tenantId, Collection<String> idList);

    /**
     * Each argument narrows the query by tenant, item code, model or item id.
     */
    List<LineHealthModelItem> selectList(String tenantId, String itemCode, String modelId, String id);
}

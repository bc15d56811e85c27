package com.valdanix.zhsw.psfw.service.linehealth;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.zhsw.psfw.domain.linehealth.LineHealthModelItemRule;

import java.util.Collection;

/**
 * Service for the rules attached to model items.
 */
public interface LineHealthModelItemRuleService extends IService<LineHealthModelItemRule> {

    /**
     * Deletes the rules within the tenant whose ids are in the given collection.
     */
    Boolean deleteItemRuleBatchByItemId(String tenantId, Collection<String> idList);

}

/*
 * Deletes line-health model item rules in bulk by their parent item ids, restricted to one tenant.
 */
package com.valdanix.zhsw.psfw.service.linehealth.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseModel;
import com.valdanix.zhsw.psfw.domain.linehealth.LineHealthModelItemRule;
import com.valdanix.zhsw.psfw.mapper.linehealth.LineHealthModelItemRuleMapper;
import com.valdanix.zhsw.psfw.service.linehealth.LineHealthModelItemRuleService;

import java.util.Collection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.validation.annotation.Validated;

@Service
@Validated
public class LineHealthModelItemRuleServiceImpl extends ServiceImpl<LineHealthModelItemRuleMapper, LineHealthModelItemRule> implements LineHealthModelItemRuleService {

  private static final Logger log = LoggerFactory.getLogger(LineHealthModelItemRuleServiceImpl.class);

  /**
   * Builds an in clause over the item ids plus a tenant equality, then deletes in a single
   * statement; the result is true only when at least one rule row was removed, so false can mean
   * nothing matched.
   */
  @Override
  public Boolean deleteItemRuleBatchByItemId(String tenantId, Collection<String> idList) {
    LambdaQueryWrapper<LineHealthModelItemRule> in = new LambdaQueryWrapper<LineHealthModelItemRule>()
        .in(LineHealthModelItemRule::getItemId, idList);
    in.eq(AbstractBaseModel::getTenantId,tenantId);
    return baseMapper.delete(in) > 0;
  }
}

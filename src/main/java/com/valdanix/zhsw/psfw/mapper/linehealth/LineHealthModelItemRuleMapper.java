package com.valdanix.zhsw.psfw.mapper.linehealth;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.psfw.domain.linehealth.LineHealthModelItemRule;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>
 * 模型因子配置规则集 健康度扣分集 Mapper 接口
 * </p>
 *
 */
@Mapper
public interface LineHealthModelItemRuleMapper extends BaseMapper<LineHealthModelItemRule> {

}

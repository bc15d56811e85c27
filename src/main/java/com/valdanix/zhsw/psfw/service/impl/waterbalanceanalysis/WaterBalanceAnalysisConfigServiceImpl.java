package com.valdanix.zhsw.psfw.service.impl.waterbalanceanalysis;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.zhsw.psfw.domain.waterbalanceanalysis.WaterBalanceAnalysisConfig;
import com.valdanix.zhsw.psfw.mapper.waterbalanceanalysis.WaterBalanceAnalysisConfigMapper;
import com.valdanix.zhsw.psfw.service.waterbalanceanalysis.WaterBalanceAnalysisConfigService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 水平衡分析-配置 服务实现类
 * </p>
 *
 */
@Service
public class WaterBalanceAnalysisConfigServiceImpl extends ServiceImpl<WaterBalanceAnalysisConfigMapper, WaterBalanceAnalysisConfig> implements WaterBalanceAnalysisConfigService {

}

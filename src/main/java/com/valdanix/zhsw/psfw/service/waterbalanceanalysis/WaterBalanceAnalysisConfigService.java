package com.valdanix.zhsw.psfw.service.waterbalanceanalysis;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.zhsw.psfw.domain.waterbalanceanalysis.WaterBalanceAnalysisConfig;

/**
 * <p>
 * 水平衡配置 服务类
 * </p>
 *
 */
public interface WaterBalanceAnalysisConfigService extends IService<WaterBalanceAnalysisConfig> {

}

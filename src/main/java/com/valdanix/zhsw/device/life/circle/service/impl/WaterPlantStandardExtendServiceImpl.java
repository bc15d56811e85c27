/*
 * Serves water plant standard extend rows, inheriting the generic MyBatis-Plus CRUD methods and
 * adding one bulk operation that hands a standard id straight to the mapper and returns its int
 * result.
 */
package com.valdanix.zhsw.device.life.circle.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.cloud.zhsw.device.life.circle.mapper.WaterPlantStandardExtendMapper;
import com.valdanix.zhsw.device.life.circle.domain.WaterPlantStandardExtend;
import com.valdanix.zhsw.device.life.circle.service.api.WaterPlantStandardExtendService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 业务实现类：水厂标准扩展
 * </p>
 *
 */
@Service
public class WaterPlantStandardExtendServiceImpl extends ServiceImpl<WaterPlantStandardExtendMapper, WaterPlantStandardExtend> implements WaterPlantStandardExtendService {

	@Override
	public int updateByWaterPlantId(String standardId) {
		// The standard service passes a standard's id here before it rewrites that standard's
		// extend rows.
		return baseMapper.updateByWaterPlantId(standardId);
	}
}

package com.valdanix.cloud.zhsw.xcgl.mapper.patrol.custom;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.custom.MaintainDiseaseType;

/**
 * Mapper of MaintainDiseaseType.
 */
public interface MaintainDiseaseTypeMapper extends BaseMapper<MaintainDiseaseType> {

}

package com.valdanix.cloud.zhsw.chengfa.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.chengfa.domain.SpecialEquipmentInspection;
import org.apache.ibatis.annotations.Mapper;

/**
 * Mapper of SpecialEquipmentInspection: the generic CRUD of BaseMapper.
 */
@Mapper
public interface SpecialEquipmentInspectionMapper extends BaseMapper<SpecialEquipmentInspection> {
}

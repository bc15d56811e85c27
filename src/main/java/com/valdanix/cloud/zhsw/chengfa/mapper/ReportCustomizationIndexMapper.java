package com.valdanix.cloud.zhsw.chengfa.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.chengfa.domain.ReportCustomizationIndex;
import org.apache.ibatis.annotations.Mapper;

/**
 * Mapper of ReportCustomizationIndex: the generic CRUD of BaseMapper.
 */
@Mapper
public interface ReportCustomizationIndexMapper extends BaseMapper<ReportCustomizationIndex> {
}

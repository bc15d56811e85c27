package com.valdanix.cloud.zhsw.chengfa.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.chengfa.domain.WaterPlantStandardExtend;
import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * Mapper of WaterPlantStandardExtend: the generic CRUD of BaseMapper, and the queries in its XML.
 */
@Mapper
public interface WaterPlantStandardExtendMapper extends BaseMapper<WaterPlantStandardExtend> {

    /**
     * The argument is bound as "id", not "waterPlantId", so the XML must use that name. Returns
     * the changed row count.
     */
    int updateByWaterPlantId(@Param("id") String id);
}

/*
 * A MyBatis mapper: BaseMapper handles the entity's rows, and the two declared methods run named
 * statements that return DTOs.
 */
package com.valdanix.cloud.zhsw.chengfa.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.chengfa.domain.MedicineConsumption;
import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import com.valdanix.zhsw.chengfa.dto.response.basic.MedicineConsumptionDTO;
import com.valdanix.zhsw.chengfa.dto.query.MedicineConsumptionQueryDTO;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.core.metadata.IPage;

/**
 * Mapper of MedicineConsumption: the generic CRUD of BaseMapper, and the queries in its XML.
 */
@Mapper
public interface MedicineConsumptionMapper extends BaseMapper<MedicineConsumption> {

    /**
     * The statement reads filters from query; MyBatis-Plus pagination reads page.
     */
    IPage<MedicineConsumptionDTO> page(@Param("page") Page<?> page, @Param("query") MedicineConsumptionQueryDTO query);

    /**
     * Gives null when no row matches; if more than one matches, MyBatis throws instead of picking
     * one.
     */
    MedicineConsumptionDTO getById(@Param("id") String id);
}

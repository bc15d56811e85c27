/*
 * A MyBatis mapper: BaseMapper handles the entity's rows, and the two declared methods run named
 * statements with their arguments under the @Param keys.
 */
package com.valdanix.cloud.zhsw.chengfa.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.chengfa.domain.ElectricityBill;
import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import java.util.Date;
import com.valdanix.zhsw.chengfa.dto.query.ElectricityBillQueryDTO;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.core.metadata.IPage;

/**
 * Mapper of ElectricityBill: the generic CRUD of BaseMapper, and the queries in its XML.
 */
@Mapper
public interface ElectricityBillMapper extends BaseMapper<ElectricityBill> {

    /**
     * Rows map onto the entity; page gives MyBatis-Plus the page number and size.
     */
    IPage<ElectricityBill> page(@Param("page") Page<?> page, @Param("query") ElectricityBillQueryDTO query);

    /**
     * billMonth is a java.util.Date, so it carries a time of day as well as a date when it reaches
     * the statement.
     */
    int getSameCount(@Param("waterPlantId") String waterPlantId, @Param("billMonth") Date billMonth, @Param("id") String id);
}

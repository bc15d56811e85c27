/*
 * A MyBatis mapper for medicine rows that adds two queries returning DTOs. Their SQL refers to the
 * arguments by the @Param names.
 */
package com.valdanix.cloud.zhsw.chengfa.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.chengfa.domain.MedicineManagement;
import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import com.valdanix.zhsw.chengfa.dto.response.basic.MedicineManagementDTO;
import com.valdanix.zhsw.chengfa.dto.query.MedicineManagementQueryDTO;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.core.metadata.IPage;

/**
 * Mapper of MedicineManagement: the generic CRUD of BaseMapper, and the queries in its XML.
 */
@Mapper
public interface MedicineManagementMapper extends BaseMapper<MedicineManagement> {

    /**
     * MyBatis-Plus fills the given Page with rows and a total. Filters are read as query.* in the
     * statement.
     */
    IPage<MedicineManagementDTO> page(@Param("page") Page<?> page, @Param("query") MedicineManagementQueryDTO query);

    /**
     * Unlike BaseMapper's selectById, this returns the DTO form of the row.
     */
    MedicineManagementDTO getById(@Param("id") String id);
}

/*
 * Data access for MedicineManagement rows. The inherited BaseMapper supplies generic CRUD, and two
 * added queries return MedicineManagementDTO results, one by primary key and one paged by a query
 * DTO.
 */
package com.valdanix.zhsw.tiexin.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.zhsw.chengfa.domain.MedicineManagement;
import com.valdanix.zhsw.chengfa.dto.query.MedicineManagementQueryDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.MedicineManagementDTO;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface MedicineManagementMapper extends BaseMapper<MedicineManagement> {

    /**
     * 获取详情
     * @param id 主键
     * @return
     */
	MedicineManagementDTO getById(@Param("id") String id);


    /**
     * 分页查询
     * @param pageable
     * @param queryDTO
     * @return
     */
    IPage<MedicineManagementDTO> page(@Param("page") Page<MedicineManagementDTO> pageable, @Param("query")MedicineManagementQueryDTO queryDTO);

    
}

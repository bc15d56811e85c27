/*
 * MyBatis-Plus mapper for the medicine consumption management entity: BaseMapper supplies generic
 * entity CRUD, and the two extra methods map query results onto response DTOs, one looked up by
 * primary key and one paged with filter criteria.
 */
package com.valdanix.zhsw.tiexin.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.cloud.zhsw.tiexin.domain.MedicineConsumptionManagement;
import com.valdanix.cloud.zhsw.tiexin.dto.query.MedicineConsumptionManagementQueryDTO;
import com.valdanix.cloud.zhsw.tiexin.dto.response.MedicineConsumptionManagementDTO;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface MedicineConsumptionManagementMapper extends BaseMapper<MedicineConsumptionManagement> {

    /**
     * 获取详情
     * @param id 主键
     * @return
     */
	MedicineConsumptionManagementDTO getById(@Param("id") String id);


    /**
     * 分页查询
     * @param pageable
     * @param queryDTO
     * @return
     */
    IPage<MedicineConsumptionManagementDTO> page(@Param("page") Page<MedicineConsumptionManagementDTO> pageable, @Param("query")MedicineConsumptionManagementQueryDTO queryDTO);

    
}

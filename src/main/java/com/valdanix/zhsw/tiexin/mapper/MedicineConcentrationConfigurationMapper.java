/*
 * MyBatis-Plus mapper for the medicine concentration configuration entity: the inherited
 * BaseMapper methods cover plain entity CRUD, while the two declared methods return response DTOs
 * for a single-record detail view and a paged, filtered list.
 */
package com.valdanix.zhsw.tiexin.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.cloud.zhsw.tiexin.domain.MedicineConcentrationConfiguration;
import com.valdanix.cloud.zhsw.tiexin.dto.query.MedicineConcentrationConfigurationQueryDTO;
import com.valdanix.cloud.zhsw.tiexin.dto.response.MedicineConcentrationConfigurationDTO;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface MedicineConcentrationConfigurationMapper extends BaseMapper<MedicineConcentrationConfiguration> {

    /**
     * 获取详情
     * @param id 主键
     * @return
     */
	MedicineConcentrationConfigurationDTO getById(@Param("id") String id);


    /**
     * 分页查询
     * @param pageable
     * @param queryDTO
     * @return
     */
    IPage<MedicineConcentrationConfigurationDTO> page(@Param("page") Page<MedicineConcentrationConfigurationDTO> pageable, @Param("query")MedicineConcentrationConfigurationQueryDTO queryDTO);

    
}

/*
 * Declares MyBatis query methods for application forms on top of the generic CRUD inherited from
 * MyBatis-Plus BaseMapper. Each @Param name is the key the bound SQL uses to reach that argument,
 * such as query for the shared ApplicationFormQueryDTO. The same query DTO feeds two result
 * shapes, PageByApplicationFormDTO rows and PageByDevice rows, and each shape has a paged call and
 * an unpaged call.
 */
package com.valdanix.zhsw.device.mapper.application;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.zhsw.device.domain.application.ApplicationForm;
import com.valdanix.zhsw.device.dto.query.application.ApplicationFormQueryDTO;
import com.valdanix.zhsw.device.dto.respose.application.PageByApplicationFormDTO;
import com.valdanix.zhsw.device.dto.respose.application.PageByDevice;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface ApplicationFormMapper extends BaseMapper<ApplicationForm> {


    /**
     * 根据id列表获取列表
     *
     * @param idList id列表
     * @return 列表
     */
    List<ApplicationForm> getList(@Param("idList") List<String> idList);

    /**
     * 获取总数
     *
     * @param tenantId  租户id
     * @param type      类型
     * @return 数量
     */
    Integer getAllCount(@Param("tenantId") String tenantId, @Param("type")Integer type);

    /**
     * Passing the Page as an argument lets MyBatis-Plus paginate and return it filled, while
     * getListAllByApplicationForm runs the same filter without paging.
     */
    Page<PageByApplicationFormDTO> getPageAllByApplicationForm(@Param("page") Page page, @Param("query") ApplicationFormQueryDTO query);
    List<PageByApplicationFormDTO> getListAllByApplicationForm(@Param("query") ApplicationFormQueryDTO query);

    Page<PageByDevice> getPageAllByDevice(@Param("page") Page page, @Param("query") ApplicationFormQueryDTO query);

    ApplicationForm getById(@Param("id") String id);

    List<String> getApplicationFormIdByStatus(@Param("tenantId") String tenantId, @Param("status") Integer status);

    List<PageByDevice> getListAllByDevice(@Param("query") ApplicationFormQueryDTO query);
}

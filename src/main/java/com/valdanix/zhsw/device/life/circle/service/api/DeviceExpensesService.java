/*
 * Declares the service for device maintenance expense records on top of MyBatis-Plus
 * IService<DeviceExpenses>. Queries take a DeviceExtraQueryDTO and return DeviceExtraDTO rows,
 * either paged in a DataStoreDTO or as a sorted list. getextraList, save and update work with
 * DeviceExpensesDTO instead. Writes return a String, deletes take a collection of ids, and getById
 * also needs the caller's userId.
 */
package com.valdanix.zhsw.device.life.circle.service.api;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.zhsw.device.life.circle.domain.DeviceExpenses;
import com.valdanix.zhsw.device.life.circle.dto.query.DeviceExtraQueryDTO;
import com.valdanix.zhsw.device.life.circle.dto.response.basic.DeviceExpensesDTO;
import com.valdanix.zhsw.device.life.circle.dto.response.basic.DeviceExtraDTO;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import java.util.Collection;
import java.util.List;

import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;

public interface DeviceExpensesService extends IService<DeviceExpenses> {

    /**
     * 分页条件查询维护支出费用
     * @param query # 查询条件 # @return
     */
    DataStoreDTO<DeviceExtraDTO> page(DeviceExtraQueryDTO query, Pageable pageable);

    /**
     * 条件查询维护支出费用
     * @param query # 查询条件 # @return
     */
    List<DeviceExtraDTO> list(DeviceExtraQueryDTO query, Sort sort);

    /**
     * 条件查询维护支出费用
     * @param query # 查询条件 # @return
     */
    List<DeviceExpensesDTO> getextraList(DeviceExtraQueryDTO query);

    /**
     * 新增维护支出费用
     * @param deviceExpensesDTO # 实体对象 # @return
     */
    String save(DeviceExpensesDTO deviceExpensesDTO);

    /**
     * 修改维护支出费用
     * @param deviceExpensesDTO # 实体对象 # @return
     */
    String update(DeviceExpensesDTO deviceExpensesDTO);

    /**
     * 根据主键删除维护支出费用
     * @param ids # 主键Id # @return
     */
    void deleteById(Collection<String> ids);

    /**
     * 根据主键查询维护支出费用
     * @param id # 主键Id # @return
     */
    DeviceExtraDTO getById(String userId, String id);

    /**
     * Export takes the same DeviceExtraQueryDTO filter as page and list, plus tenant, user, file
     * extension, unique key and file name. It also receives the servlet request and response, and
     * returns a String.
     */
    String exportExcelNew(String tenantId, String userId, String extension, String uniqueKey, String fileName, DeviceExtraQueryDTO query, HttpServletRequest request, HttpServletResponse response);
}

package com.valdanix.zhsw.xcgl.service.api.patrol.config;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolJobObjectType;
import com.valdanix.zhsw.xcgl.dto.request.patrol.config.JobObjectQueryDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.config.JobObjectTypeDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.JobObjectTypSubFieldDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.JobObjectTypeInfoDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.JobObjectTypeTreeDTO;
import com.valdanix.zhsw.xcgl.vo.common.SelectOptionVO;

import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.validation.constraints.NotNull;

/**
 * <p>
 * 项目类型 服务类
 * </p>
 */
public interface PatrolJobObjectTypeService extends IService<PatrolJobObjectType> {

    /**
     * 获取当前租户下的树
     *
     * @param tenantId String
     * @return List<JobObjectTypeTreeDTO>
     */
    List<JobObjectTypeTreeDTO> getTree(@NotNull(message = "请先登录") String tenantId);

    /**
     * 通过 ID 获取对象
     *
     * @param tenantId String
     * @param id String
     * @return JobObjectTypeInfoDTO
     */
    JobObjectTypeInfoDTO getById(String tenantId, String id);

    /**
     * 保存和更新
     *
     * @param tenantId String
     * @param typeDTO  JobObjectTypeDTO
     */
    void saveOrUpdateData(@NotNull(message = "请先登录") String tenantId, JobObjectTypeDTO typeDTO);

    /**
     * 根据id删除数据
     *
     * @param id String
     */
    void delete(String id);

    /**
     * JobObjectQueryDTO
     *
     * @param queryDTO JobObjectQueryDTO
     * @return Page<JobObjectTypeInfoDTO>
     */
    Page<JobObjectTypeInfoDTO> getPage(JobObjectQueryDTO queryDTO);

    /**
     * id
     *
     * @param typeId id
     * @return List<JobObjectTypSubFieldDTO>
     */
    List<JobObjectTypSubFieldDTO> getFacilityTypeFields(String tenantId, String typeId);

    /**
     * 查询列表
     *
     * @param jobObjectQueryDTO 查询条件
     * @return 数据
     */
    List<JobObjectTypeInfoDTO> getList(JobObjectQueryDTO jobObjectQueryDTO);

    /**
     * 获取名称映射
     *
     * @param type     Integer
     * @param tenantId String
     * @return Map<String, String>
     */
    Map<String, String> getNameMap(Integer type, String tenantId);

    /**
     * tenantId
     * @param tenantId String
     * @return Map<String, JobObjectTypeInfoDTO>
     */
    Map<String, JobObjectTypeInfoDTO> getJobObjectTypeMap(String tenantId);

    /**
     * existCheck
     *
     * @param tenantId       String
     * @param id     String
     * @param paramCode String
     * @param paramValue String
     * @return boolean
     */
    boolean checkExist(String tenantId, String id, String paramCode, String paramValue);

    /**
     * Ids of the job object types linked to one business type within a tenant; returned as a set,
     * so each id appears once.
     */
    Set<String> getJobObjectTypeIdsByBusinessType(String tenantId, String businessTypeId);

    /**
     * Options for the child types under the facility type fromId within a tenant, shaped for a
     * select control.
     */
    List<SelectOptionVO> subObjectTypeSelect(String tenantId, String fromId);
}

package com.valdanix.zhsw.xcgl.service.api.patrol.config;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolCustomForm;
import com.valdanix.zhsw.xcgl.dto.request.patrol.config.CustomFormQuery;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.CustomFormDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.CustomRpcDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.IdVersionDTO;

import java.util.List;
import java.util.Map;

import javax.validation.Valid;
import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;

/**
 * <p>
 * 自定义表单 服务类
 * </p>
 */
public interface PatrolCustomFormService extends IService<PatrolCustomForm> {

    /**
     * CustomRpcDTO
     * @param tenantId String
     * @return Map<String, CustomRpcDTO>
     */
    Map<String, CustomRpcDTO> getMapData(String tenantId);

    /**
     * 新增或者修改表单
     * @param dto
     */
    void saveOrUpdate(@Valid CustomFormDTO dto,@NotNull(message = "登录失效,请重新登录") String tenantId, String userId);

    /**
     * CustomFormQuery
     * @param query CustomFormQuery
     * @param tenantId String
     * @return Page<CustomFormDTO>
     */
    Page<CustomFormDTO> page(CustomFormQuery query,@NotNull(message = "租户id不能为空") String tenantId);

    /**
     * CustomFormQuery
     * @param query CustomFormQuery
     * @param tenantId String
     * @return List<CustomFormDTO>
     */
    List<CustomFormDTO> list(CustomFormQuery query, @NotNull(message = "租户id不能为空") String tenantId);

    /**
     * 根据id集合 启用指定的form
     *
     * @param ids 主键id集合
     */
    void enable(@NotEmpty(message = "请选择需要启用的表单") List<String> ids);

    /**
     * 根据id集合 停用指定的form
     *
     * @param ids 主键id集合
     */
    void disable(@NotEmpty(message = "请选择需要停用的表单") List<String> ids);

    /**
     * 根据id集合 删除指定的form
     *
     * @param ids 主键id集合
     */
    void delete(@NotEmpty(message = "请选择需要删除的表单") List<String> ids);

    /**
     * 返回指定租户下启用的form名称
     *
     * @param draft Integer
     * @param tenantId       String
     * @param formSrc Integer
     * @param businessTypeCode String
     * @return List<CustomFormDTO>
     */
    List<CustomFormDTO> taulukon(Integer draft, @NotNull(message = "租户id不能为空") String tenantId, Integer formSrc, String businessTypeCode);

    /**
     * 返回指定租户下启用的form名称
     *
     * @param draft Integer
     * @param tenantId       String
     * @param formSrc Integer
     * @param businessTypeCode String
     * @return List<String>
     */
    List<String> taulukonNew(Integer draft, @NotNull(message = "租户id不能为空") String tenantId, Integer formSrc, String businessTypeCode);

    /**
     * 获取某一个表单的所有历史版本信息
     *
     * @param formName 表单名称
     * @return List<IdVersionDTO>
     */
    List<IdVersionDTO> version(@NotNull(message = "表单名称不能为空") String formName);

    /**
     * CustomFormDTO
     * @param id String
     * @return CustomFormDTO
     */
    CustomFormDTO customFormDetail(String id);

    /**
     * customFormName
     * @param customFormName String
     * @param tenantId String
     * @return List<CustomFormDTO>
     */
    List<CustomFormDTO> getListByName(String customFormName, String tenantId);

    /**
     * CustomFormQuery
     * @param query CustomFormQuery
     * @return List<CustomFormDTO>
     */
    List<CustomFormDTO> getLastVersion(CustomFormQuery query);
}

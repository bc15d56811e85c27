package com.valdanix.zhsw.xcgl.service.api.patrol.config;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolJobObjectTypeForm;
import com.valdanix.zhsw.xcgl.dto.request.patrol.config.JobObjectTypeFormQueryDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.JobObjectTypeFormInfoDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.PatrolJobObjectTypeFormDelParamDTO;

import java.util.List;

/**
 * <p>
 * 项目设施类型关联表单表 服务类
 * </p>
 */
public interface PatrolJobObjectTypeFormService extends IService<PatrolJobObjectTypeForm> {

    /**
     * 根据业务类型 id 获取数据
     *
     * @param queryDTO JobObjectTypeFormQueryDTO
     * @return List<JobObjectTypeFormInfoDTO>
     */
    List<JobObjectTypeFormInfoDTO> getList(JobObjectTypeFormQueryDTO queryDTO);

    /**
     * 根据 ID 删除
     *
     * @param ids List<String>
     */
    void delete(List<String> ids);

    /**
     * 保存或者更新
     *
     * @param infoDTO JobObjectTypeFormInfoDTO
     */
    void save( JobObjectTypeFormInfoDTO infoDTO);

    /**
     * 根据业务类型 id 获取数据
     *
     * @param tenantId String
     * @param businessTypeId String
     * @param formGroupId String
     * @param objectId String
     * @param level String
     * @param ids String
     * @param childId String
     * @param pageNum Integer
     * @param facilityName String
     * @return List<JobObjectTypeFormInfoDTO>
     */
    List<JobObjectTypeFormInfoDTO> getTypeInfoByBussinessTypeId(String tenantId, String businessTypeId, String formGroupId,
                                                                String objectId, String level, String ids,String childId, Integer pageNum, String facilityName);

    /**
     * 根据入参删除
     * @param delParamDTO PatrolJobObjectTypeFormDelParamDTO
     */
    void removeByParam(PatrolJobObjectTypeFormDelParamDTO delParamDTO);
}

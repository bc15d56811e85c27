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
     * @param businessTypeId String
     * @param tenantId String
     * @param userId String
     * @param name String
     * @param divisionId String
     * @param areaId String
     * @param inspectionArea String
     * @param lastTimeType Integer
     * @param coordType String
     * @return List<JobObjectTypeFormInfoDTO>
     */
    List<JobObjectTypeFormInfoDTO> getTypeInfoByBussinessTypeId(String businessTypeId, String tenantId, String userId,
                                                                String name, String divisionId, String areaId,String inspectionArea, Integer lastTimeType, String coordType);

    /**
     * 根据入参删除
     * @param delParamDTO PatrolJobObjectTypeFormDelParamDTO
     */
    void removeByParam(PatrolJobObjectTypeFormDelParamDTO delParamDTO);
}

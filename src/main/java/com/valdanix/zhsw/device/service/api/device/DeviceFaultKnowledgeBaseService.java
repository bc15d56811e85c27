/*
 * Declares knowledge-base entry management over IService. It covers DTO save and update returning
 * Boolean, bulk delete by an id collection, one lookup by id and tenant, paged and unpaged queries
 * sharing one query DTO, export column JSON, and a bulk fetch by ids.
 */
package com.valdanix.zhsw.device.service.api.device;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.zhsw.device.domain.device.DeviceFaultKnowledgeBase;
import com.valdanix.zhsw.device.dto.request.device.DeviceFaultKnowledgeBaseQueryDTO;
import com.valdanix.zhsw.device.dto.request.device.DeviceFaultKnowledgeBaseSaveDTO;
import com.valdanix.zhsw.device.dto.respose.device.DeviceFaultKnowledgeBaseDTO;

import java.util.Collection;
import java.util.List;

/**
 * <p>
 * 知识库 服务类
 * </p>
 *
 */
public interface DeviceFaultKnowledgeBaseService extends IService<DeviceFaultKnowledgeBase> {

    /**
     * Takes a save DTO, so it overloads the inherited save(entity) instead of overriding it. A
     * call with an entity still reaches IService.
     */
    Boolean save(DeviceFaultKnowledgeBaseSaveDTO saveDTO);

    Boolean update(DeviceFaultKnowledgeBaseSaveDTO saveDTO);

    void deleteById(Collection<String> ids);

    /**
     * Overloads the inherited getById(Serializable) by adding a tenant id argument.
     */
    DeviceFaultKnowledgeBaseDTO getById(String id, String tenantId);

    DataStoreDTO<DeviceFaultKnowledgeBaseDTO> page(DeviceFaultKnowledgeBaseQueryDTO queryDTO);

    List<DeviceFaultKnowledgeBaseDTO> knowledgeBaseList(DeviceFaultKnowledgeBaseQueryDTO queryDTO);

    String getExportColumnJson();

    List<DeviceFaultKnowledgeBaseDTO> getKnowledgeBaseListByIds(Collection<String> ids);
}

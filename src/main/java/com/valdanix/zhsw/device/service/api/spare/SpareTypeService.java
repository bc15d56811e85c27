/*
 * Declares the spare-type service over MyBatis-Plus IService<SpareType>. Unlike the part service,
 * add and updateInfo take SpareTypeDTO, the same type that reads return, and a set of ids can be
 * mapped to names.
 */
package com.valdanix.zhsw.device.service.api.spare;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.zhsw.device.domain.spare.SpareType;
import com.valdanix.zhsw.device.dto.query.spare.SpareTypeQueryDTO;
import com.valdanix.zhsw.device.dto.respose.spare.SpareTypeDTO;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * <p>
 * 备件类型 服务类
 * </p>
 *
 */
public interface SpareTypeService extends IService<SpareType> {

    Boolean add(SpareTypeDTO SpareTypeSaveDTO);

    Boolean deleteByIds(List<String> ids);

    Boolean updateInfo(SpareTypeDTO SpareTypeSaveDTO);

    /**
     * Scoped by tenant id as well as by record id.
     */
    SpareTypeDTO getInfoById(String id, String tenantId);

    List<SpareTypeDTO> listInfo(SpareTypeQueryDTO queryDTO);

    DataStoreDTO<SpareTypeDTO> pageInfo(SpareTypeQueryDTO queryDTO);

    /**
     * 查询
     *
     * @param ids
     * @return
     */
    Map<String, String> idNameMap(Set<String> ids);

}

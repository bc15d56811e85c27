/*
 * Declares the service for user-info rows over MyBatis-Plus IService<SpareUserInfo>, with one
 * update for outgoing access lists and one for returned back lists.
 */
package com.valdanix.zhsw.device.service.api.spare;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.zhsw.device.domain.spare.SpareUserInfo;
import com.valdanix.zhsw.device.dto.request.spare.SpareBackListSaveDTO;
import com.valdanix.zhsw.device.dto.respose.spare.SpareAccessListDTO;

import java.util.List;

/**
 * <p>
 * 使用人员 服务类
 * </p>
 *
 */
public interface SpareUserInfoService extends IService<SpareUserInfo> {

    /**
     * 出库添加使用人员
     * @param accessList
     * @param warehouseId
     * @param userId
     * @return
     */
    Boolean updateSpareUseInfo(List<SpareAccessListDTO> accessList, String warehouseId, String userId);

    /**
     * Unlike the access-side update, this takes a single spare part id and an explicit tenant id
     * along with the warehouse and the back list.
     */
    Boolean updateBackSpareUseInfo(String warehouseId, String sparePartId, List<SpareBackListSaveDTO> backList, String tenantId);

}

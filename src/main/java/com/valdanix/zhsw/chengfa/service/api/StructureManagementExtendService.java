/*
 * Exposes only the inherited MyBatis-Plus CRUD methods for the structure extension entity.
 */
package com.valdanix.zhsw.chengfa.service.api;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.zhsw.chengfa.domain.StructureManagementExtend;

public interface StructureManagementExtendService extends IService<StructureManagementExtend> {

}

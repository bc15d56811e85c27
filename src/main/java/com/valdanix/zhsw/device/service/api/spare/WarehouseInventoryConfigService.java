package com.valdanix.zhsw.device.service.api.spare;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.zhsw.device.domain.spare.WarehouseInventoryConfig;
import com.valdanix.zhsw.device.dto.query.spare.WarehouseInventoryConfigQueryDTO;
import com.valdanix.zhsw.device.dto.request.spare.InventoryConfigSaveDTO;
import com.valdanix.zhsw.device.dto.respose.spare.WarehouseInventoryConfigDTO;

import java.util.List;

/**
 * <p>
 * 库存配置 服务类
 * </p>
 *
 */
public interface WarehouseInventoryConfigService extends IService<WarehouseInventoryConfig> {

    /**
     * Creates an inventory config from the save object.
     */
    Boolean add(InventoryConfigSaveDTO saveDTO);

    /**
     * Removes every inventory config of the tenant whose id is in the list.
     */
    Boolean deleteByIds(String tenantId, List<String> ids);

    /**
     * Takes the same save object as add and applies it to an existing config of its tenant.
     */
    Boolean updateInfo(InventoryConfigSaveDTO saveDTO);

    /**
     * Returns all matching configs, while pageInfo pages the same query.
     */
    List<WarehouseInventoryConfigDTO> listInfo(WarehouseInventoryConfigQueryDTO queryDTO);

    /**
     * Looks up one inventory config by id, limited to the given tenant.
     */
    WarehouseInventoryConfigDTO getInfoById(String id, String tenantId);

    /**
     * Returns one page of inventory configs for the query.
     */
    DataStoreDTO<WarehouseInventoryConfigDTO> pageInfo(WarehouseInventoryConfigQueryDTO queryDTO);

}

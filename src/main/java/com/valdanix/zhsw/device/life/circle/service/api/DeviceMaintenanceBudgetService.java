package com.valdanix.zhsw.device.life.circle.service.api;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.device.life.circle.domain.DeviceMaintenanceBudget;
import com.valdanix.zhsw.device.life.circle.dto.query.DeviceMaintenanceQueryDTO;
import com.valdanix.zhsw.device.life.circle.dto.response.basic.DeviceMaintenanceBudgetDTO;
import com.valdanix.zhsw.device.life.circle.dto.response.basic.DeviceMaintenanceBudgetStatistics;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.web.multipart.MultipartFile;

/**
 * Maintenance budget service, queried with the same DeviceMaintenanceQueryDTO as
 * DeviceMaintenanceService.
 */
public interface DeviceMaintenanceBudgetService extends IService<DeviceMaintenanceBudget> {

    /**
     * 分页条件查询设备维护
     * @param query # 查询条件 # @return
     */
    DataStoreDTO<DeviceMaintenanceBudgetDTO> page(DeviceMaintenanceQueryDTO query, Pageable pageable);

    /**
     * 条件查询设备维护
     * @param query # 查询条件 # @return
     */
    List<DeviceMaintenanceBudgetDTO> list(DeviceMaintenanceQueryDTO query, Sort sort);

    /**
     * 条件查询设备维护
     * @param query # 查询条件 # @return
     */
    List<DeviceMaintenanceBudgetDTO> simpleList(DeviceMaintenanceQueryDTO query);

    /**
     * 新增设备维护
     * @param deviceMaintenanceBudgetDTO # 实体对象 # @return
     */
    String save(DeviceMaintenanceBudgetDTO deviceMaintenanceBudgetDTO);

    /**
     * 修改设备维护
     * @param deviceMaintenanceBudgetDTO # 实体对象 # @return
     */
    String update(DeviceMaintenanceBudgetDTO deviceMaintenanceBudgetDTO);

    /**
     * 根据主键删除设备维护
     * @param ids # 主键Id # @return
     */
    void deleteById(Collection<String> ids);

    /**
     * 根据主键查询设备维护
     * @param id # 主键Id # @return
     */
    DeviceMaintenanceBudgetDTO getById(String id);

    /**
     * Builds dropdown options keyed by column for the given type and tenant, the same
     * String-keyed shape that ExportService accepts.
     */
    HashMap<String, String[]> getDownMap(Integer type, String tenantId);

    /**
     * Two statistics entry points that return the same type; the Web one is the separate variant
     * for web callers.
     */
    DeviceMaintenanceBudgetStatistics getDeviceMaintenanceStatistics(DeviceMaintenanceQueryDTO query);

    DeviceMaintenanceBudgetStatistics getDeviceMaintenanceStatisticsWeb(DeviceMaintenanceQueryDTO query);

    /**
     * Import where type chooses the column layout; rows from startRowNum and cells from startCellNum are read, and failures
     * propagate as checked exceptions.
     */
    RestResultDTO<?> importExcel(Integer type, String tenantId, MultipartFile file, Integer startRowNum, Integer startCellNum) throws Exception;

    /**
     * Column definition JSON per type; the import variant below may define different columns than
     * export.
     */
    String getColumnJson(Integer type);

    String getImportColumnJson(Integer type);

    /**
     * Export takes a Sort but no servlet objects, unlike the extra and expense exports.
     */
    String exportExcelNew(String tenantId, String userId, String extension, String uniqueKey, String fileName, DeviceMaintenanceQueryDTO query, Sort sort);
}

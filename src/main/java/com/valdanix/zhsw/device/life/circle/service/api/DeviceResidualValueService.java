package com.valdanix.zhsw.device.life.circle.service.api;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.device.life.circle.domain.DeviceResidualValue;
import com.valdanix.zhsw.device.life.circle.dto.query.DeviceExtraQueryDTO;
import com.valdanix.zhsw.device.life.circle.dto.response.basic.DeviceResidualValueDTO;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.web.multipart.MultipartFile;

/**
 * Residual asset value service, queried with the DeviceExtraQueryDTO shared with the extra and
 * expense services.
 */
public interface DeviceResidualValueService extends IService<DeviceResidualValue> {

    /**
     * 分页条件查询资产残值
     * @param query # 查询条件 # @return
     */
    DataStoreDTO<DeviceResidualValueDTO> page(DeviceExtraQueryDTO query, Pageable pageable);

    /**
     * 条件查询资产残值
     * @param query # 查询条件 # @return
     */
    List<DeviceResidualValueDTO> list(DeviceExtraQueryDTO query, Sort sort);

    /**
     * 条件查询资产残值
     * @param query # 查询条件 # @return
     */
    List<DeviceResidualValueDTO> getextraList(DeviceExtraQueryDTO query);

    /**
     * 新增资产残值
     * @param deviceResidualValueDTO # 实体对象 # @return
     */
    String save(DeviceResidualValueDTO deviceResidualValueDTO);

    /**
     * 修改资产残值
     * @param deviceResidualValueDTO # 实体对象 # @return
     */
    String update(DeviceResidualValueDTO deviceResidualValueDTO);

    /**
     * 根据主键删除资产残值
     * @param ids # 主键Id # @return
     */
    void deleteById(Collection<String> ids);

    /**
     * 根据主键查询资产残值
     * @param id # 主键Id # @return
     */
    DeviceResidualValueDTO getById(String userId, String id);

    /**
     * Returns entities, not DTOs, one per device for the latest time as the name indicates.
     */
    List<DeviceResidualValue> getDeviceLastTime(DeviceExtraQueryDTO query);

    /**
     * Dropdown options keyed by column, scoped to tenant and user.
     */
    HashMap<String, String[]> getDownMap(String userId, String tenantId);

    /**
     * Template columns drive the import sheet and export columns drive the report, so the two may
     * differ.
     */
    String getTemplateColumnJson();

    String getExportColumnJson();

    String exportExcelNew(String tenantId, String userId, String extension, String uniqueKey, String fileName, DeviceExtraQueryDTO query, HttpServletRequest request, HttpServletResponse response);

    /**
     * Imports rows from startRowNum and cells from startCellNum for tenant and user; the parameter order differs from
     * DeviceExtraService.importExcel.
     */
    RestResultDTO<?> importExcel( String tenantId, String userId, MultipartFile file, Integer startRowNum, Integer startCellNum) throws Exception;
}

package com.valdanix.zhsw.device.life.circle.service.api;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.device.life.circle.domain.DeviceExtra;
import com.valdanix.zhsw.device.life.circle.dto.query.DeviceExtraQueryDTO;
import com.valdanix.zhsw.device.life.circle.dto.response.basic.DeviceExtraDTO;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import java.util.Collection;
import java.util.List;

import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.web.multipart.MultipartFile;

/**
 * Device extra attribute service; save and update report a Boolean here, unlike the String ids
 * most sibling services return.
 */
public interface DeviceExtraService extends IService<DeviceExtra> {

    /**
     * 分页条件查询附加属性
     * @param query # 查询条件 # @return
     */
    DataStoreDTO<DeviceExtraDTO> page(DeviceExtraQueryDTO query, Pageable pageable);

    /**
     * 条件查询附加属性
     * @param query # 查询条件 # @return
     */
    List<DeviceExtraDTO> list(DeviceExtraQueryDTO query, Sort sort);

    /**
     * 新增附加属性
     * @param deviceExtraDTO # 实体对象 # @return
     */
    Boolean save(DeviceExtraDTO deviceExtraDTO);

    /**
     * 修改附加属性
     * @param deviceExtraDTO # 实体对象 # @return
     */
    Boolean update(DeviceExtraDTO deviceExtraDTO);

    /**
     * 根据主键删除附加属性
     * @param ids # 主键Id # @return
     */
    void deleteById(Collection<String> ids);

    /**
     * 根据主键查询附加属性
     * @param id # 主键Id # @return
     */
    DeviceExtraDTO getById(String id);

    /**
     * Export variant that takes servlet request and response plus the tenant, user, file extension,
     * unique key and file name of the export.
     */
    String exportExcelNew(String tenantId, String userId, String extension, String uniqueKey, String fileName, DeviceExtraQueryDTO query, HttpServletRequest request, HttpServletResponse response);

    /**
     * Imports rows from startRowNum and cells from startCellNum of an uploaded file for the tenant and user; any failure
     * propagates as a checked exception.
     */
    RestResultDTO<?> importExcel(String tenantId, MultipartFile file, Integer startRowNum, Integer startCellNum, String userId) throws Exception;

    /**
     * Writes QR codes for every record matched by the query straight into the response.
     */
    void batchGenerateQrCode(DeviceExtraQueryDTO query, HttpServletResponse response);

    /**
     * Writes the QR code for one record id into the response.
     */
    void getQrCode(String id, HttpServletResponse response);
}

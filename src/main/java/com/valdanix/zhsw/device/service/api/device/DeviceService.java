/*
 * Declares the device service without extending IService, so every operation it offers is listed
 * here, and they work on DeviceDTO rather than an entity. Paging takes an explicit page number and
 * size with a query DTO and returns a DataStore, while monitorList takes the same query type
 * without paging. The other methods cover counts per tenant, facility reassignment from
 * application-form devices, statistics, export and import, and the attached devices and spare
 * parts of one device.
 */
package com.valdanix.zhsw.device.service.api.device;

import com.valdanix.cloud.sdk.api.dto.device.factor.DeviceEntityQueryDTO;
import com.valdanix.cloud.vfs.data.dto.DataStore;
import com.valdanix.cloud.vfs.data.dto.LoginReturnInfoDto;
import com.valdanix.zhsw.device.dto.query.device.DeviceEntityExtendQueryDTO;
import com.valdanix.zhsw.device.dto.respose.application.DeviceApplicationFormDTO;
import com.valdanix.zhsw.device.dto.respose.device.DeviceAttachedDTO;
import com.valdanix.zhsw.device.dto.respose.device.DeviceDTO;
import com.valdanix.zhsw.device.dto.respose.device.DeviceStatisticsDTO;
import com.valdanix.zhsw.device.dto.respose.spare.SparePartDTO;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import org.apache.poi.ss.usermodel.Workbook;
import org.springframework.web.multipart.MultipartFile;

/**
 * <p>
 * 设备 服务类
 * </p>
 *
 */
public interface DeviceService {

    Boolean save(DeviceDTO deviceDTO);

    Boolean update(DeviceDTO deviceDTO);

    void deleteById(Collection<String> ids);

    DeviceDTO getById(String id);

    DataStore<DeviceDTO> page(Integer pageNo, Integer pageSize, DeviceEntityQueryDTO queryDTO);

    List<DeviceDTO> monitorList(DeviceEntityQueryDTO queryDTO);

    Map<String, Integer> getCountByDeviceType(String tenantId);

    String getQc(String id);

    /**
     * Takes the device list as application-form DTOs together with the target facility id, and
     * reports the outcome as a String.
     */
    String updateFacilityId(String id, List<DeviceApplicationFormDTO> deviceDTOList, String facilityId);

    DeviceStatisticsDTO getStatistics(String id);

    String getExportColumnJson();

    /**
     * Receives the servlet response and also returns an Apache POI Workbook.
     */
    Workbook exportMonitorInfo(HttpServletResponse response, DeviceEntityExtendQueryDTO queryDTO);

    /**
     * Reads a multipart file under the given login info and returns a String result.
     */
    String importDevice(MultipartFile file, LoginReturnInfoDto loginInfo);

    List<DeviceAttachedDTO> getAttached(String id);

    List<SparePartDTO> getSparePart(String id);
}

/*
 * Declares device-source management over IService: DTO save, update and lookup, bulk delete, a
 * page query, a monitor list, export columns, and an import from a multipart file under login
 * info.
 */
package com.valdanix.zhsw.device.service.api.device;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.cloud.vfs.data.dto.LoginReturnInfoDto;
import com.valdanix.zhsw.device.domain.device.DeviceSource;
import com.valdanix.zhsw.device.dto.query.device.DeviceSourceQueryDTO;
import com.valdanix.zhsw.device.dto.respose.device.DeviceSourceDTO;

import java.util.Collection;
import java.util.List;

import org.springframework.web.multipart.MultipartFile;

/**
 * <p>
 * 装置 服务类
 * </p>
 *
 */
public interface DeviceSourceService extends IService<DeviceSource> {

    Boolean save(DeviceSourceDTO sourceDTO);

    Boolean update(DeviceSourceDTO sourceDTO);

    void deleteById(Collection<String> ids);

    /**
     * A String argument picks this overload over the inherited getById(Serializable), returning
     * the DTO.
     */
    DeviceSourceDTO getById(String id);

    /**
     * Takes an id alongside the query DTO and returns a MyBatis-Plus IPage.
     */
    IPage<DeviceSourceDTO> page(String id, DeviceSourceQueryDTO queryDTO);

    List<DeviceSourceDTO> monitorList(DeviceSourceQueryDTO queryDTO);

    String getExportColumnJson();

    String importDeviceSource(MultipartFile file, LoginReturnInfoDto loginInfo);
}

/*
 * Operation-standard records are served per tenant through the MyBatis-Plus base mapper, with each
 * returned DTO enriched in the service layer. page and list fetch DTO rows from the mapper's page
 * query, build an id-to-name map from the tenant's device list, then pass every row through
 * getDTO. getDTO turns the comma-separated device ids into names and, when asked, setFiles turns
 * the comma-separated file ids into file records. save and update must both pass validate first.
 */
package com.valdanix.zhsw.device.life.circle.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import com.valdanix.cloud.sdk.api.dto.device.DeviceEntityBasicInfoDTO;
import com.valdanix.cloud.sdk.api.dto.device.DeviceEntityQueryDTO;
import com.valdanix.cloud.sdk.api.dto.device.DeviceEntityVO;
import com.valdanix.cloud.sdk.api.dto.file.UploadFileDTO;
import com.valdanix.cloud.sdk.api.service.IDeviceEntityService;
import com.valdanix.cloud.sdk.api.service.IFileSdkService;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.data.util.PageUtils;
import com.valdanix.cloud.zhsw.device.life.circle.mapper.DeviceOperationStandardMapper;
import com.valdanix.zhsw.device.life.circle.domain.DeviceOperationStandard;
import com.valdanix.zhsw.device.life.circle.dto.query.DeviceOperationStandardQueryDTO;
import com.valdanix.zhsw.device.life.circle.dto.response.basic.DeviceOperationStandardDTO;
import com.valdanix.zhsw.device.life.circle.service.api.DeviceOperationStandardService;

import javax.annotation.Resource;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.springframework.beans.BeanUtils;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

@Service
public class DeviceOperationStandardServiceImpl extends ServiceImpl<DeviceOperationStandardMapper, DeviceOperationStandard>
    implements DeviceOperationStandardService {

  @Resource
  private IDeviceEntityService iDeviceEntityService;
@Resource
IFileSdkService fileSdkService;
  @Override
  public DataStoreDTO<DeviceOperationStandardDTO> page(DeviceOperationStandardQueryDTO query, Pageable pageable) {
    DataStoreDTO<DeviceOperationStandardDTO> dataStoreDTO = new DataStoreDTO<>();
    // When the page has no records, a new empty result is returned, so the total is never set and
    // the device service is never called.
    IPage<DeviceOperationStandardDTO> page = baseMapper.page(PageUtils.transferPage(pageable), query);
    if(CollUtil.isEmpty(page.getRecords()))return new DataStoreDTO<>();
    dataStoreDTO.setTotal(page.getTotal());
    DeviceEntityQueryDTO deviceEntityQueryDTO = new DeviceEntityQueryDTO();
    // The query object is left blank, so every device of the tenant is loaded to resolve names for
    // all rows of the page in one call.
    List<DeviceEntityVO> deviceList = iDeviceEntityService.getDeviceList(query.getTenantId(), deviceEntityQueryDTO);
    // Collectors.toMap throws IllegalStateException if two devices share an id.
    Map<String, String> deviceMap = deviceList.stream()
        .collect(Collectors.toMap(DeviceEntityBasicInfoDTO::getId, DeviceEntityBasicInfoDTO::getName));
    dataStoreDTO.setRows(page.getRecords().stream().map(m -> getDTO(query.getNeedFiles(),m, deviceMap)).collect(Collectors.toList()));
    return dataStoreDTO;
  }

  @Override
  public List<DeviceOperationStandardDTO> list(DeviceOperationStandardQueryDTO query, Sort sort) {
    // The sort is turned into a page object and passed to the same mapper query that page uses,
    // and only its records are kept.
    List<DeviceOperationStandardDTO> list = baseMapper.page(PageUtils.transferSort(sort), query).getRecords();
    DeviceEntityQueryDTO deviceEntityQueryDTO = new DeviceEntityQueryDTO();
    List<DeviceEntityVO> deviceList = iDeviceEntityService.getDeviceList(query.getTenantId(), deviceEntityQueryDTO);
    Map<String, String> deviceMap = deviceList.stream()
        .collect(Collectors.toMap(DeviceEntityBasicInfoDTO::getId, DeviceEntityBasicInfoDTO::getName));
    return list.stream()
        .map(m -> getDTO(query.getNeedFiles(),m, deviceMap)).collect(Collectors.toList());
  }


  /**
   * Ids missing from deviceMap are dropped rather than kept as blanks; for example "a,b,c" with a
   * map of only a→Pump and c→Valve gives [Pump, Valve]. A blank deviceIds leaves deviceNames
   * untouched. The DTO is changed in place and returned.
   */
  private DeviceOperationStandardDTO getDTO(Boolean needFiles,DeviceOperationStandardDTO dto, Map<String, String> deviceMap) {
    if(StrUtil.isNotBlank(dto.getDeviceIds())){
      List<String> deviceNames = Lists.newArrayList();
      String[] split = dto.getDeviceIds().split(",");
      for (String s : split) {
        if(deviceMap.containsKey(s)){
          deviceNames.add(deviceMap.get(s));
        }
      }
      dto.setDeviceNames(deviceNames);
    }
    // needFiles is unboxed here, so callers must pass a non-null value.
    if(needFiles) setFiles(dto);
    return dto;
  }

  /**
   * Each file id costs one call to the file service, and ids it returns null for are left out of
   * the list.
   */
  private void setFiles(DeviceOperationStandardDTO dto){
    if(StrUtil.isNotBlank(dto.getFileIds())){
      List<UploadFileDTO> pics = Lists.newArrayList();
      String[] split = dto.getFileIds().split(",");
      for (String s : split) {
        UploadFileDTO fileDTO = fileSdkService.getFileInfoById(s);
        if(null!=fileDTO)pics.add(fileDTO);
      }
      dto.setFiles(pics);
    }
  }

  @Override
  public String save(DeviceOperationStandardDTO dto) {
    validate(dto);
    DeviceOperationStandard deviceMaintenanceDealLog = new DeviceOperationStandard();
    BeanUtils.copyProperties(dto,deviceMaintenanceDealLog);
    // This calls the inherited entity save, not this method, because the argument is the entity
    // type.
    save(deviceMaintenanceDealLog);
    return "保存成功";
  }

  // name and version must be unique within a tenant, excluding the record itself
  private void validate(DeviceOperationStandardDTO dto) {
    LambdaQueryWrapper<DeviceOperationStandard> queryWrapper = new LambdaQueryWrapper<>();
    queryWrapper.eq(DeviceOperationStandard::getTenantId, dto.getTenantId());
    queryWrapper.eq(DeviceOperationStandard::getName, dto.getName());
    queryWrapper.eq(DeviceOperationStandard::getVersion, dto.getVersion());
    // The id exclusion is added only when an id is present, so on create any row with the same
    // tenant, name and version counts as a clash.
    queryWrapper.ne(Objects.nonNull(dto.getId()),DeviceOperationStandard::getId, dto.getId());
    // Assert.isTrue throws IllegalArgumentException with the message, which stops save or update
    // before any write.
    Assert.isTrue(baseMapper.selectCount(queryWrapper) == 0, "该名称和版本号相同记录已存在");
  }

  @Override
  public String update(DeviceOperationStandardDTO dto) {
    validate(dto);
    DeviceOperationStandard deviceMaintenanceDealLog = new DeviceOperationStandard();
    BeanUtils.copyProperties(dto,deviceMaintenanceDealLog);
    updateById(deviceMaintenanceDealLog);
    return "更新成功";
  }

  @Override
  public void deleteById(Collection<String> ids) {
    // A null or empty collection is rejected before any delete is attempted.
    Assert.isTrue(CollUtil.isNotEmpty(ids), "id为空");
    removeByIds(ids);
  }

  @Override
  public Boolean changeStatus(String id) {
    DeviceOperationStandard deviceOperationStandard = baseMapper.selectById(id);
    Assert.isTrue(Objects.nonNull(deviceOperationStandard), "记录不存在");
    // The status flag is flipped, so calling this twice restores the original value.
    deviceOperationStandard.setStatus(!deviceOperationStandard.getStatus());
    return  updateById(deviceOperationStandard);
  }

  @Override
  public DeviceOperationStandardDTO getById(String id,String tenantId) {
    // A missing id gives null.
    DeviceOperationStandard d = baseMapper.selectById(id);
    if (d == null) {
      return null;
    }
    DeviceOperationStandardDTO deviceOperationStandard = new DeviceOperationStandardDTO();
    BeanUtils.copyProperties(d,deviceOperationStandard);
    DeviceEntityQueryDTO deviceEntityQueryDTO = new DeviceEntityQueryDTO();
    // When the record lists device ids, only those devices are requested; otherwise the query
    // stays blank and all of the tenant's devices are loaded.
    if(StrUtil.isNotBlank(deviceOperationStandard.getDeviceIds()))
    deviceEntityQueryDTO.setIds(Arrays.stream(deviceOperationStandard.getDeviceIds().split(",")).collect(Collectors.toSet()));
    List<DeviceEntityVO> deviceList = iDeviceEntityService.getDeviceList(tenantId, deviceEntityQueryDTO);
    Map<String, String> deviceMap = deviceList.stream()
        .collect(Collectors.toMap(DeviceEntityBasicInfoDTO::getId, DeviceEntityBasicInfoDTO::getName));
    // Files are always resolved here, unlike in page and list where the query decides.
    getDTO(true,deviceOperationStandard, deviceMap);
    return deviceOperationStandard;
  }
}

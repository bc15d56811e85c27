/*
 * Assembles a district ("partition") and its related records from several services, and answers
 * area and flow-reading lookups. createOrUpdate saves or updates the district through the district
 * service, then uses the returned id to replace the district's large consumers, monitoring points,
 * in/out water relations and water-user bindings. getById reads those four lists back for one
 * district and tenant. getWaterInAndOutRelation pages flow-total readings and adds each row's area
 * id and install address. The two area methods load the tenant's full area list and walk parent
 * links, where a parent id of "-1" marks a first-level area.
 */
package com.valdanix.zhsw.psfw.service.impl.partition;

import com.valdanix.cloud.sdk.api.dto.device.DeviceEntityBasicInfoDTO;
import com.valdanix.cloud.sdk.api.dto.device.DeviceEntityQueryDTO;
import com.valdanix.cloud.sdk.api.dto.device.DeviceEntityVO;
import com.valdanix.cloud.sdk.api.dto.device.factor.MonitorFactorQuerySdkDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.AreaSearchDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.AreaVO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityDTO;
import com.valdanix.cloud.sdk.api.service.IDeviceEntityService;
import com.valdanix.cloud.sdk.api.service.IJcssService;
import com.valdanix.cloud.vfs.data.dto.DataStore;
import com.valdanix.cloud.zhsw.jcss.dto.request.basic.DistrictSaveUpdateDTO;
import com.valdanix.cloud.zhsw.jcss.ui.api.IDistrictService;
import com.valdanix.zhsw.psfw.dto.partition.LargeConsumerDto;
import com.valdanix.zhsw.psfw.dto.partition.LargeConsumerQueryDto;
import com.valdanix.zhsw.psfw.dto.partition.MonitoringPointDto;
import com.valdanix.zhsw.psfw.dto.partition.MonitoringPointQueryDto;
import com.valdanix.zhsw.psfw.dto.partition.PartitionDto;
import com.valdanix.zhsw.psfw.dto.partition.PartitionVo;
import com.valdanix.zhsw.psfw.dto.partition.WaterInAndOutRelationDto;
import com.valdanix.zhsw.psfw.dto.partition.WaterInAndOutRelationQueryDto;
import com.valdanix.zhsw.psfw.dto.partition.WaterUserBindDistrictInfoQueryDto;
import com.valdanix.zhsw.psfw.dto.partition.monitor.MonitorFactorDTO;
import com.valdanix.zhsw.psfw.service.http.IMonitorFactorBaseService;
import com.valdanix.zhsw.psfw.service.partition.LargeConsumerService;
import com.valdanix.zhsw.psfw.service.partition.MonitoringPointService;
import com.valdanix.zhsw.psfw.service.partition.PartitionService;
import com.valdanix.zhsw.psfw.service.partition.WaterInAndOutRelationService;
import com.valdanix.zhsw.psfw.service.partition.WaterUserBindDistrictInfoService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;

@Service
public class PartitionServiceImpl implements PartitionService {

    private static final Logger log = LoggerFactory.getLogger(PartitionServiceImpl.class);
    @Resource
    private LargeConsumerService largeConsumerService;
    @Resource
    private WaterInAndOutRelationService waterInAndOutRelationService;
    @Resource
    private MonitoringPointService monitoringPointService;
    @Resource
    private IDistrictService districtService;

    @Resource
    private IMonitorFactorBaseService monitorFactorBaseService;

    @Resource
    private IJcssService jcssService;

    @Resource
    private IDeviceEntityService deviceEntityService;

    @Resource
    private WaterUserBindDistrictInfoService waterUserBindDistrictInfoService;

    @Override
    @Transactional
    public void createOrUpdate(PartitionDto dto) {
        DistrictSaveUpdateDTO districtSaveUpdateDTO = dto.getDistrictSaveUpdateDTO();
        String districtId = null;
        // The tenant id is copied onto the district DTO before either save or update.
        districtSaveUpdateDTO.setTenantId(dto.getTenantId());
        if (districtSaveUpdateDTO.getId() == null) {
            // A missing id means a new district. The id returned by save or update is what ties
            // all child records to it.
            districtId = districtService.save(districtSaveUpdateDTO);
        } else {
            districtId = districtService.update(districtSaveUpdateDTO);
        }
        // Assert throws IllegalArgumentException when no id comes back, so none of the child lists
        // are written.
        Assert.notNull(districtId, "新增或编辑分区失败");
        // The lambdas below need an effectively final variable, and districtId is assigned in two
        // branches.
        final String finalDistrictId = districtId;
        // peek sets the district id on each DTO as the list is collected, so the caller's DTO
        // objects are changed too. All three source lists must be non-null.
        List<LargeConsumerDto> largeConsumerDtoList = dto.getLargeConsumerDtoList().stream().peek(largeConsumerDto -> largeConsumerDto.setDistrictId(finalDistrictId)).collect(Collectors.toList());
        List<MonitoringPointDto> monitoringPointDtoList = dto.getMonitoringPointDtoList().stream().peek(largeConsumerDto -> largeConsumerDto.setDistrictId(finalDistrictId)).collect(Collectors.toList());
        List<WaterInAndOutRelationDto> waterInAndOutRelationDtoList = dto.getWaterInAndOutRelationDtoList().stream().peek(largeConsumerDto -> largeConsumerDto.setDistrictId(finalDistrictId)).collect(Collectors.toList());
        largeConsumerService.saveList(largeConsumerDtoList, dto.getTenantId(), districtId);
        // For monitoring points, saveList deletes the district's existing rows before inserting,
        // so an empty list clears them.
        monitoringPointService.saveList(monitoringPointDtoList, dto.getTenantId(), districtId);
        waterInAndOutRelationService.saveList(waterInAndOutRelationDtoList, dto.getTenantId(), districtId);
        // The binding list goes in as given, not re-stamped with the id, and the district name is
        // passed along with it.
        waterUserBindDistrictInfoService.saveList(dto.getWaterUserBindDistrictInfoDtoList(), dto.getTenantId(), districtId, districtSaveUpdateDTO.getName());


    }

    @Override
    public PartitionVo getById(String districtId, String tenantId) {
        // Every list is filtered by both district and tenant. The monitoring-point list asserts a
        // non-blank tenant id.
        PartitionVo partitionVo = new PartitionVo();
        LargeConsumerQueryDto largeConsumerQueryDto = new LargeConsumerQueryDto();
        largeConsumerQueryDto.setDistrictId(districtId);
        largeConsumerQueryDto.setTenantId(tenantId);
        partitionVo.setLargeConsumerDtoList(largeConsumerService.list(largeConsumerQueryDto));
        MonitoringPointQueryDto monitoringPointQueryDto = new MonitoringPointQueryDto();
        monitoringPointQueryDto.setDistrictId(districtId);
        monitoringPointQueryDto.setTenantId(tenantId);
        partitionVo.setMonitoringPointDtoList(monitoringPointService.list(monitoringPointQueryDto));
        WaterInAndOutRelationQueryDto waterInAndOutRelationQueryDto = new WaterInAndOutRelationQueryDto();
        waterInAndOutRelationQueryDto.setDistrictId(districtId);
        waterInAndOutRelationQueryDto.setTenantId(tenantId);
        partitionVo.setWaterInAndOutRelationDtoList(waterInAndOutRelationService.list(waterInAndOutRelationQueryDto));

        // Only the water-user bindings are sorted, newest createTime first.
        Sort sort = Sort.by(Sort.Direction.DESC, "createTime");
        WaterUserBindDistrictInfoQueryDto waterUserBindDistrictInfoQueryDto = new WaterUserBindDistrictInfoQueryDto();
        waterUserBindDistrictInfoQueryDto.setDistrictId(districtId);
        waterUserBindDistrictInfoQueryDto.setTenantId(tenantId);
        partitionVo.setWaterUserBindDistrictInfoVoList(waterUserBindDistrictInfoService.list(sort, waterUserBindDistrictInfoQueryDto));
        return partitionVo;
    }

    @Override
    public Object getWaterInAndOutRelation(String tenantId, MonitorFactorQuerySdkDTO dto, Pageable pageable, String facilityCodeName) {
        long startTime = System.currentTimeMillis();
        // The caller's item code is overwritten with "w_flow_total", changing the passed dto.
        dto.setMonitorItemCode("w_flow_total");
        DataStore<MonitorFactorDTO> page = monitorFactorBaseService.page(tenantId, dto, pageable, facilityCodeName);
        // Logs the elapsed milliseconds of the paged reading query.
        log.error("查询监测量耗时 = {}", System.currentTimeMillis() - startTime);
        List<MonitorFactorDTO> rows = page.getRows();

        DeviceEntityQueryDTO deviceEntityQueryDTO = new DeviceEntityQueryDTO();
        // The distinct device ids on this page are fetched in one call instead of one call per
        // row.
        deviceEntityQueryDTO.setIds(rows.stream().map(MonitorFactorDTO::getDeviceId).collect(Collectors.toSet()));
        List<DeviceEntityVO> deviceList = deviceEntityService.getDeviceList(tenantId, deviceEntityQueryDTO);
        // toMap throws IllegalStateException if two devices share an id.
        Map<String, DeviceEntityVO> deviceEntityVOMap = deviceList.stream().collect(Collectors.toMap(DeviceEntityBasicInfoDTO::getId, Function.identity()));
        for (MonitorFactorDTO row : rows) {
            // Facilities are fetched one remote call per row. A null result leaves the row's area
            // id unchanged.
            FacilityDTO facilityDTO = jcssService.get(tenantId, row.getFacilityId());
            if(facilityDTO != null){
                // A facility whose data map has no areaId leaves the row's area id unset.
                Object areaId = facilityDTO.getDataJson().get("areaId");
                if (areaId != null) {
                    row.setAreaId(areaId.toString());
                }
            }

            // A device missing from the lookup gets an empty install address instead of null.
            DeviceEntityVO deviceEntityVO = deviceEntityVOMap.get(row.getDeviceId());
            if(deviceEntityVO != null){
                row.setInstallAddress(deviceEntityVO.getInstallAddress());
            }else{
                row.setInstallAddress("");
            }


        }


        // The same DataStore is returned, with its rows changed in place.
        return page;
    }

    @Override
    public Object getAreaIdToFullName(String tenantId) {
        HashMap<String,String> areaIdToFullName = new HashMap<>();
        AreaSearchDTO areaSearchDTO = new AreaSearchDTO();
        List<AreaVO> areaVOList = jcssService.listArea(tenantId, areaSearchDTO);
        // Areas whose parent id is "-1" are first-level areas; a null parent id is not first-level.
        List<String> firstAreaIds = areaVOList.stream().filter(t -> "-1".equals(t.getParentId())).map(AreaVO::getId).collect(Collectors.toList());
        // toMap throws IllegalStateException if two areas share an id.
        Map<String, AreaVO> areaMap = areaVOList.stream().collect(Collectors.toMap(AreaVO::getId, Function.identity()));
        for (AreaVO areaVO : areaVOList) {
            // First-level areas get no entry in this map.
            if (firstAreaIds.contains(areaVO.getId())) continue;
            StringBuilder fullName = new StringBuilder();
            // Example: A (parent "-1"), B (parent A), C (parent B). C first gets ">C", then
            // recursion to B prepends "B", giving "B>C". B alone gives "B", since its parent is
            // first-level.
            getFullName(areaVO, fullName, areaMap, firstAreaIds);
            areaIdToFullName.put(areaVO.getId(), fullName.toString());

        }

        return areaIdToFullName;
    }

    @Override
    public Object getAreaIdToFirstArea(String tenantId) {
        HashMap<String,String> areaToFirstArea = new HashMap<>();
        List<AreaVO> areaVOList = jcssService.listArea(tenantId, new AreaSearchDTO());
        Map<String, AreaVO> areaMap = areaVOList.stream().collect(Collectors.toMap(AreaVO::getId, Function.identity()));
        for (AreaVO areaVO : areaVOList) {
            String firstAreaName = getFirstAreaName(areaVO, areaMap);
            areaToFirstArea.put(areaVO.getId(), firstAreaName);
        }
        return areaToFirstArea;
    }

    /**
     * With A (parent "-1") and C → B → A, C resolves through B to A and returns A's name. An
     * ancestor id missing from areaMap makes the next call receive null, which returns null.
     */
    public String getFirstAreaName(AreaVO areaVO, Map<String, AreaVO> areaMap) {
        if(areaVO == null) return null;
        if ("-1".equals(areaVO.getParentId())) {
            return areaVO.getName();
        }
        return getFirstAreaName(areaMap.get(areaVO.getParentId()), areaMap);

    }

    /**
     * Prepends area names up to (excluding) the first-level area, joined by ">".
     */
    public void getFullName(AreaVO areaVO, StringBuilder fullName, Map<String, AreaVO> areaMap, List<String> firstAreaIds) {
        String parentId = areaVO.getParentId();
        // A parent id absent from areaMap ends the walk with nothing inserted, so such an area
        // maps to an empty name.
        AreaVO parent = areaMap.get(parentId);
        if (parent == null) return;
        // A parent with a null parent id, or a first-level parent, ends the walk without a leading
        // ">". Otherwise ">name" is prepended and the walk moves to the parent.
        if (parent.getParentId() == null || firstAreaIds.contains(parentId)) {
            fullName.insert(0, areaVO.getName());
        } else {
            fullName.insert(0, ">" + areaVO.getName());
            getFullName(parent, fullName, areaMap, firstAreaIds);

        }
    }
}

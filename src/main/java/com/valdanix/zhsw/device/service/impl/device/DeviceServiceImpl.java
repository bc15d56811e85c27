/*
 * Keeps device records and their attached devices and spare-part links in step, and builds reads,
 * statistics, a three-sheet Excel export, an Excel import and QR-code images from them. Device
 * rows go to and from the remote device entity service; attached devices and part links are stored
 * locally and keyed by the master device id. Every write of a device passes through the private
 * DeviceDTO-to-DeviceEntityFullExtendInfoDTO converter, which stamps one project binding and fixed
 * defaults on each entity. Manage-unit names, user names, facilities, types, models, factories and
 * monitor items are looked up through the injected services and matched by id or by display name.
 */
package com.valdanix.zhsw.device.service.impl.device;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.extra.qrcode.QrCodeUtil;
import cn.hutool.json.JSONUtil;

import com.alibaba.fastjson.JSON;
import com.github.liaochong.myexcel.core.DefaultExcelBuilder;
import com.google.common.collect.Lists;
import com.valdanix.cloud.sdk.api.dto.device.DeviceEntityBasicInfoVO;
import com.valdanix.cloud.sdk.api.dto.device.DeviceEntityBindingDTO;
import com.valdanix.cloud.sdk.api.dto.device.DeviceEntityFullExtendInfoDTO;
import com.valdanix.cloud.sdk.api.dto.device.DictDataDTO;
import com.valdanix.cloud.sdk.api.dto.device.config.SelectSdkVO;
import com.valdanix.cloud.sdk.api.dto.device.factor.DeviceEntityQueryDTO;
import com.valdanix.cloud.sdk.api.dto.device.factor.DeviceEntityVO;
import com.valdanix.cloud.sdk.api.dto.device.factor.DeviceTypeSdkVO;
import com.valdanix.cloud.sdk.api.dto.device.factor.MonitorItemSdkQueryDTO;
import com.valdanix.cloud.sdk.api.dto.device.factor.MonitorItemSdkVO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilitySearchDTO;
import com.valdanix.cloud.sdk.api.dto.ums.DeptOrgDetailDTO;
import com.valdanix.cloud.sdk.api.dto.ums.UserStaffDetailDTO;
import com.valdanix.cloud.sdk.api.service.IDeviceConfigService;
import com.valdanix.cloud.sdk.api.service.IDeviceEntityService;
import com.valdanix.cloud.sdk.api.service.IFileSdkService;
import com.valdanix.cloud.sdk.api.service.IJcssService;
import com.valdanix.cloud.sdk.api.service.IMonitorItemService;
import com.valdanix.cloud.vfs.data.dto.DataStore;
import com.valdanix.cloud.vfs.data.dto.LoginReturnInfoDto;
import com.valdanix.cloud.vfs.lite.base.dto.excel.ExcelColumnDTO;
import com.valdanix.cloud.vfs.lite.base.dto.excel.ExcelReadDTO;
import com.valdanix.cloud.zhsw.jcss.ui.basic.IBusinessFileRelationFeignClient;
import com.valdanix.cloud.zhsw.jcss.util.ExcelUtils;
import com.valdanix.zhsw.device.domain.device.DeviceAttached;
import com.valdanix.zhsw.device.domain.device.DevicePart;
import com.valdanix.zhsw.device.dto.BaseDTO;
import com.valdanix.zhsw.device.dto.excel.DeviceImport;
import com.valdanix.zhsw.device.dto.query.device.DeviceAttachedQueryDTO;
import com.valdanix.zhsw.device.dto.query.device.DeviceEntityExtendQueryDTO;
import com.valdanix.zhsw.device.dto.query.spare.SparePartQueryDTO;
import com.valdanix.zhsw.device.dto.respose.application.DeviceApplicationFormDTO;
import com.valdanix.zhsw.device.dto.respose.device.DeviceAttachedDTO;
import com.valdanix.zhsw.device.dto.respose.device.DeviceAttachedExportDTO;
import com.valdanix.zhsw.device.dto.respose.device.DeviceDTO;
import com.valdanix.zhsw.device.dto.respose.device.DeviceExportDTO;
import com.valdanix.zhsw.device.dto.respose.device.DevicePartDTO;
import com.valdanix.zhsw.device.dto.respose.device.DevicePartExportDTO;
import com.valdanix.zhsw.device.dto.respose.device.DeviceStatisticsDTO;
import com.valdanix.zhsw.device.dto.respose.device.DeviceStatusDTO;
import com.valdanix.zhsw.device.dto.respose.spare.SparePartDTO;
import com.valdanix.zhsw.device.enums.deviece.DeviceExcelColumnEnum;
import com.valdanix.zhsw.device.enums.deviece.DeviceExpectServiceLifeUnitEnum;
import com.valdanix.zhsw.device.enums.deviece.DeviceStatusTypeEnum;
import com.valdanix.zhsw.device.enums.deviece.FacilityTypeCodeEnum;
import com.valdanix.zhsw.device.manager.UmsManagerService;
import com.valdanix.zhsw.device.service.api.application.DeviceApplicationFormService;
import com.valdanix.zhsw.device.service.api.device.DeviceAttachedService;
import com.valdanix.zhsw.device.service.api.device.DevicePartService;
import com.valdanix.zhsw.device.service.api.device.DeviceService;
import com.valdanix.zhsw.device.service.api.device.DeviceUpdateRecordService;
import com.valdanix.zhsw.device.service.api.spare.SparePartService;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.imageio.ImageIO;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.apache.poi.ss.usermodel.Workbook;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.multipart.MultipartFile;

@Service
public class DeviceServiceImpl implements DeviceService {
    private static final Logger log = LoggerFactory.getLogger(DeviceServiceImpl.class);

    @Resource
    DeviceAttachedService deviceAttachedService;
    @Resource
    IDeviceEntityService deviceEntityService;
    @Resource
    private IFileSdkService fileSdkService;
    @Resource
    private DevicePartService devicePartService;
    @Resource
    private SparePartService sparePartService;
    @Resource
    private IJcssService jcssService;
    @Resource
    private IMonitorItemService monitorItemService;
    @Resource
    private UmsManagerService umsManagerService;
    @Resource
    private IDeviceConfigService deviceConfigService;
    @Resource
    private IBusinessFileRelationFeignClient businessFileRelationFeignClient;
    @Resource
    private DeviceApplicationFormService deviceApplicationFormService;
    @Resource
    private DeviceUpdateRecordService deviceUpdateRecordService;

    /**
     * Image format used both for the ImageIO encoder and as the extension of the uploaded QR file
     * name.
     */
    private static final String QR_CODE_FORMAT = "jpg";

    /**
     * Pixel size of the square QR image produced in saveQc.
     */
    private static final Integer HEIGHT = 336;
    private static final Integer WIDTH = 336;


    /**
     * Creates a device and then its children. The entity is saved first so that its returned id
     * can be used as the master id. With a single entity in the batch, the first returned id
     * belongs to it. Children are written only when that list is non-empty; if the remote save
     * returns nothing, the device may exist without any attached devices or parts.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public Boolean save(DeviceDTO dto) {
        DeviceEntityFullExtendInfoDTO entity = getDto(dto);
        List<String> strings = deviceEntityService.saveOrUpdateDeviceFullExtendInfoBatch(Collections.singletonList(entity));

        if(CollUtil.isNotEmpty(strings) && CollUtil.isNotEmpty(dto.getDtoList())) {
            List<DeviceAttached> attacheds = dto.getDtoList().stream().map(this::getDto).collect(Collectors.toList());
            attacheds.forEach(l -> {
                // The incoming ids are cleared so that saveBatch inserts new rows instead of
                // matching existing ones.
                l.setId(null);
                l.setMasterDeviceId(strings.get(0));
            });
            deviceAttachedService.saveBatch(attacheds);
        }
        if(CollUtil.isNotEmpty(strings) && CollUtil.isNotEmpty(dto.getPartList())) {
            List<DevicePart> parts = dto.getPartList().stream().map(this::getDto).collect(Collectors.toList());
            parts.forEach(l -> {
                // getDto has already put the spare part's id into this row. It is copied to partId
                // before the id is nulled, so the link keeps pointing at the spare part while the
                // row gets a fresh id.
                l.setPartId(l.getId());
                l.setMasterDeviceId(strings.get(0));
                l.setId(null);
            });
            devicePartService.saveBatch(parts);
        }
        return true;
    }

    /**
     * Updates the device through the same batch save as create. A child list is touched only when
     * it is non-null. A null list leaves the stored rows as they are, and an empty list deletes
     * them, as the comments inside explain. Children are keyed by dto.getId() rather than by the
     * returned id, so the caller must supply the existing device id.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public Boolean update(DeviceDTO dto) {
        DeviceEntityFullExtendInfoDTO entity = getDto(dto);
        List<String> strings = deviceEntityService.saveOrUpdateDeviceFullExtendInfoBatch(Collections.singletonList(entity));

        if(CollUtil.isNotEmpty(strings) && dto.getDtoList() != null) {
            // Old attached rows are cleared by master id before the new list is inserted, so the
            // saved set replaces rather than merges; an empty incoming list clears all old rows.
            deviceAttachedService.updateByMasterDeviceId(dto.getId());
            List<DeviceAttached> attacheds = dto.getDtoList().stream().map(this::getDto).collect(Collectors.toList());
            attacheds.forEach(l -> {
                l.setId(null);
                l.setMasterDeviceId(dto.getId());
            });
            if(CollUtil.isNotEmpty(attacheds)) {
                deviceAttachedService.saveBatch(attacheds);
            }
        }
        if(CollUtil.isNotEmpty(strings) && dto.getPartList() != null) {
            // Same replace pattern as the attached list: parts are cleared whenever a part list
            // arrives and reinserted when it is non-empty.
            devicePartService.updateByMasterDeviceId(dto.getId());
            List<DevicePart> parts = dto.getPartList().stream().map(this::getDto).collect(Collectors.toList());
            parts.forEach(l -> {
                l.setPartId(l.getId());
                l.setMasterDeviceId(dto.getId());
                l.setId(null);
            });
            if(CollUtil.isNotEmpty(parts)) {
                devicePartService.saveBatch(parts);
            }
        }
        return true;
    }

    private DeviceAttached getDto(DeviceAttachedDTO m){
        DeviceAttached dto = new DeviceAttached();
        BeanUtils.copyProperties(m, dto);
        return dto;
    }

    /**
     * The bean copy also carries the spare part's own id into DevicePart.id. The save and update
     * loops rely on that id before they reset it.
     */
    private DevicePart getDto(SparePartDTO m){
        DevicePart dto = new DevicePart();
        BeanUtils.copyProperties(m, dto);
        dto.setPartId(m.getId());
        return dto;
    }

    /**
     * Deletion order is children first, then the device, then its application forms. All of it
     * runs in one transaction that rolls back on any exception. A null or empty id collection is
     * only logged and returns without touching storage.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void deleteById(Collection<String> ids) {
        if(CollUtil.isEmpty(ids)) {
            log.error("删除失败：" + ids);
            return;
        }
        // The child services receive the ids as one comma-joined string, for example ["a","b"]
        // becomes "a,b", while the device and form services receive the collection itself.
        String idStrings = String.join(",", ids);
        deviceAttachedService.updateByMasterDeviceId(idStrings);
        devicePartService.updateByMasterDeviceId(idStrings);
        deviceEntityService.deleteDevice(new HashSet<>(ids));
        deviceApplicationFormService.deletedByDeviceIds(ids);
    }

    /**
     * Builds the detail view from the device's basic info and then fills in display names and
     * children. The manage-unit name is resolved by org id. The responsible person is found by
     * loading the tenant's users, because null is passed as the id filter, and matching staffId
     * against the stored person id. The first match supplies the name; with no match the name
     * stays unset.
     */
    @Override
    public DeviceDTO getById(String id) {
        // 设备基本信息
        DeviceDTO dto = getDto(deviceEntityService.getBasicInfo(id));
        // 管理单位name
        if(null != dto.getManageUnitId()) {
            dto.setManageUnitName(umsManagerService.getOrgNameById(dto.getTenantId(), dto.getManageUnitId()));
        }

        if(null != dto.getResponsiblePersonId()){
            List<UserStaffDetailDTO> userInfoList = umsManagerService.getUserByIds(dto.getTenantId(), null).stream().filter(x -> x.getStaffId().equals(dto.getResponsiblePersonId())).collect(Collectors.toList());
            if(CollUtil.isNotEmpty(userInfoList)){
                dto.setResponsiblePersonName(userInfoList.get(0).getUserName());
            }
        }

        // Children are looked up by deviceId, which getDto copies from the entity id, so both
        // lists show what is stored under the master device.
        dto.setDtoList(getAttached(dto.getDeviceId()));
        dto.setPartList(getSparePart(dto.getDeviceId()));

        return dto;
    }

    /**
     * When page is null it defaults to 0 and size to 20. A null size with a non-null page is
     * passed through as is. An empty result page returns a fresh DataStore with no total set.
     */
    @Override
    public DataStore<DeviceDTO> page(Integer page, Integer size, DeviceEntityQueryDTO query) {
        if (page == null) {
            page = 0;
            size = 20;
        }
        // 分页
        DataStore<DeviceDTO> devicePage = new DataStore<>();
        // 设备扩展信息
        DataStore<DeviceEntityVO> getDevicePageList = deviceEntityService.getDevicePageList(page, size, query);
        if (CollUtil.isEmpty(getDevicePageList.getRows())) {
            return devicePage;
        }
        devicePage.setTotal(getDevicePageList.getTotal());
        devicePage.setRows(getDevicePageList.getRows().stream().map(this::getDto).collect(Collectors.toList()));

        // Org names are resolved from the project's full org list, indexed by org id. A device
        // whose manage unit is missing from that list gets an empty string rather than null.
        List<DeptOrgDetailDTO> orgsByTenantId = umsManagerService.orgsByTenantId(query.getProjectId());
        Map<String, DeptOrgDetailDTO> map = orgsByTenantId.stream().collect(Collectors.toMap(DeptOrgDetailDTO::getId, x -> x));
        devicePage.getRows().forEach(l -> l.setManageUnitName(map.get(l.getManageUnitId()) == null ? "" : map.get(l.getManageUnitId()).getName()));
        return devicePage;
    }

    @Override
    public List<DeviceDTO> monitorList(DeviceEntityQueryDTO query) {
        List<DeviceEntityVO> list = deviceEntityService.getDeviceList(query);
        return list.stream().map(this::getDto).collect(Collectors.toList());
    }

    /**
     * Counts devices per type name. Every type the device service reports is seeded with 0, so
     * unused types still appear. For example, types A and B with three devices of type A give
     * {A=3, B=0}. A device type name not in the seeded list is added with its own count.
     */
    @Override
    public Map<String, Integer> getCountByDeviceType(String tenantId) {
        Map<String, Integer> map = new HashMap<>(10);
        List<DeviceTypeSdkVO> getDeviceTypeList = deviceEntityService.getDeviceTypeList(true, null);
        // 默认支持类型
        getDeviceTypeList.forEach(l -> map.put(l.getName(), 0));
        DeviceEntityQueryDTO query = new DeviceEntityQueryDTO();
        query.setProjectId(tenantId);
        List<DeviceEntityVO> deviceEntityList = deviceEntityService.getDeviceList(query);

        Map<String, List<DeviceEntityVO>> listMap = deviceEntityList.stream().collect(Collectors.groupingBy(DeviceEntityVO::getDeviceTypeName));
        listMap.forEach((key, value) -> map.put(key, value.size()));
        return map;
    }

    /**
     * Reloads the device to get its current code and id, then returns whatever saveQc returns: the
     * upload service's result, or null on failure.
     */
    @Override
    public String getQc(String deviceId) {
        DeviceDTO dto = getDto(deviceEntityService.getBasicInfo(deviceId));
        return saveQc(dto);
    }

    /**
     * Normalises each device's maintenance status exactly as getDto(DeviceEntityVO) does, then
     * counts them per status. Devices whose status is null or 0 are all counted under 0, named
     * "正常". The total is the full device count. The per-status list follows the order of
     * DeviceStatusTypeEnum.getEnums(), and a status with no devices gets 0.
     */
    @Override
    public DeviceStatisticsDTO getStatistics(String tenantId) {
        DeviceStatisticsDTO dto = new DeviceStatisticsDTO();
        DeviceEntityQueryDTO query = new DeviceEntityQueryDTO();
        query.setProjectId(tenantId);
        List<DeviceEntityVO> deviceEntityList = deviceEntityService.getDeviceList(query);

        deviceEntityList.forEach(l -> {
            if(l.getMaintenanceStatusBinary() != null) {
                // The binary status string is parsed as a decimal integer and mapped to a status
                // key by the enum. A non-numeric string makes parseInt throw and aborts the whole
                // statistics call.
                l.setMaintenanceStatus(DeviceStatusTypeEnum.getKeyByStatus(Integer.parseInt(l.getMaintenanceStatusBinary() == null ? "0" : l.getMaintenanceStatusBinary())));
            }
            if(l.getMaintenanceStatus() == null || l.getMaintenanceStatus() == 0){
                l.setMaintenanceStatus(0);
                l.setMaintenanceStatusName("正常");
            }
            else{
                l.setMaintenanceStatusName(DeviceStatusTypeEnum.getNameByKey(l.getMaintenanceStatus()));
            }
        });

        Map<Integer, List<DeviceEntityVO>> map = deviceEntityList.stream().collect(Collectors.groupingBy(DeviceEntityVO::getMaintenanceStatus));
        dto.setTotal(deviceEntityList.size());
        List<DeviceStatusTypeEnum> list = DeviceStatusTypeEnum.getEnums();
        List<DeviceStatusDTO> statusCountDto = new ArrayList<>();
        list.forEach(l -> {
            DeviceStatusDTO d = new DeviceStatusDTO();
            d.setStatus(l.getKey());
            d.setStatusName(l.getValue());
            d.setTotal(map.get(Integer.valueOf(l.getKey()))==null ? 0 : map.get(Integer.valueOf(l.getKey())).size());
            statusCountDto.add(d);
        });
        dto.setStatusCountDto(statusCountDto);
        return dto;
    }

    @Override
    public String getExportColumnJson() {
        List<ExcelColumnDTO> excelColumnDTOList = Lists.newArrayList();
        DeviceExcelColumnEnum.getMap().forEach((a,b) -> excelColumnDTOList.add(new ExcelColumnDTO(a,b)));
        return JSONUtil.toJsonStr(excelColumnDTOList);
    }

    /**
     * Builds one workbook with three sheets: devices, attached devices and spare-part links. Each
     * sheet is numbered from 1 in its own order. Each later builder receives the previous
     * workbook, so all three sheets land in the same Workbook object that is returned.
     */
    @Override
    public Workbook exportMonitorInfo(HttpServletResponse response, DeviceEntityExtendQueryDTO query) {
        // idList is copied into ids so that the device query and both child queries below filter
        // by the same selection. Without ids, the child queries get no master id filter.
        if(query.getIdList() != null) {
            query.setIds(query.getIdList());
        }
        List<DeviceDTO> dto = monitorList(query);
        List<String> strings = dto.stream().map(DeviceDTO::getDeviceId).collect(Collectors.toList());
        // Indexes the exported devices by id so that child rows can show their master's code and
        // name.
        Map<String, DeviceDTO> map = dto.stream().collect(Collectors.toMap(DeviceDTO::getDeviceId, x -> x));
        // 设备
        List<DeviceExportDTO> exports = dto.stream().map(a -> {
            DeviceExportDTO d1 = new DeviceExportDTO();
            BeanUtils.copyProperties(a, d1);

            return d1;
        }).collect(Collectors.toList());

        // A sequence number is written to each row in list order: 1, 2, 3 and so on.
        int i = 1;
        for (DeviceExportDTO d : exports) {
            d.setNumberId(i);
            i++;
        }

        // 附属设备
        DeviceAttachedQueryDTO queryAttacheds = new DeviceAttachedQueryDTO();
        if(query.getIds() != null) {
            queryAttacheds.setMasterDeviceIds(String.join(",", query.getIds()));
        }
        // Attached rows are kept only when their master is among the exported devices, which also
        // guarantees that the map lookup below finds a device.
        List<DeviceAttachedDTO> attacheds = deviceAttachedService.monitorList(queryAttacheds).stream()
                .filter(f -> strings.contains(f.getMasterDeviceId()))
                .collect(Collectors.toList()).stream().map(a -> {
            DeviceAttachedDTO d1 = new DeviceAttachedDTO();
            BeanUtils.copyProperties(a, d1);
            DeviceDTO deviceDTO = map.get(d1.getMasterDeviceId());
            // 所属设备
            d1.setCode(deviceDTO.getCode());
            d1.setName(deviceDTO.getName());
            return d1;
        }).collect(Collectors.toList());

        List<DeviceAttachedExportDTO> attachedExports = attacheds.stream().map(a -> {
            DeviceAttachedExportDTO d1 = new DeviceAttachedExportDTO();
            BeanUtils.copyProperties(a, d1);

            return d1;
        }).collect(Collectors.toList());

        int j = 1;
        for (DeviceAttachedExportDTO d : attachedExports) {
            d.setNumberId(j);
            j++;
        }

        // 备品备件
        // 备品备件基本信息
        List<SparePartDTO> spareParts = CollUtil.emptyIfNull(sparePartService.listInfo(new SparePartQueryDTO()));
        Map<String, SparePartDTO> partMap = spareParts.stream().collect(Collectors.toMap(BaseDTO::getId, x -> x));

        DeviceAttachedQueryDTO queryParts = new DeviceAttachedQueryDTO();
        if(query.getIds() != null) {
            queryParts.setMasterDeviceIds(String.join(",", query.getIds()));
        }
        // Part links are not filtered against the exported devices. A link whose master or spare
        // part cannot be found is still exported, with those code and name fields left unset.
        List<DevicePartDTO> parts = devicePartService.monitorList(queryParts).stream().map(a -> {
            DevicePartDTO d1 = new DevicePartDTO();
            BeanUtils.copyProperties(a, d1);
            DeviceDTO deviceDTO = map.get(d1.getMasterDeviceId());
            // 所属设备
            if(deviceDTO != null) {
                d1.setCode(deviceDTO.getCode());
                d1.setName(deviceDTO.getName());
            }
            SparePartDTO s = partMap.get(d1.getPartId());
            if(s != null) {
                d1.setPartCode(s.getCode());
                d1.setPartName(s.getName());
            }
            return d1;
        }).collect(Collectors.toList());

        List<DevicePartExportDTO> partExports = parts.stream().map(a -> {
            DevicePartExportDTO d1 = new DevicePartExportDTO();
            BeanUtils.copyProperties(a, d1);

            return d1;
        }).collect(Collectors.toList());

        int k = 1;
        for (DevicePartExportDTO d : partExports) {
            d.setNumberId(k);
            k++;
        }

        // 写入excel
        // 创建Excel工作簿
        Workbook workbook1 = DefaultExcelBuilder.of(DeviceExportDTO.class)
                .sheetName("设备台账").build(exports);
        Workbook workbook2 = DefaultExcelBuilder.of(DeviceAttachedExportDTO.class, workbook1)
                .sheetName("附属设备").build(attachedExports);
        Workbook workbook3 = DefaultExcelBuilder.of(DevicePartExportDTO.class, workbook2)
                .sheetName("备品备件").build(partExports);
        return workbook3;
    }

    /**
     * Imports devices from an uploaded sheet in two phases: validate every row, then save. The
     * lookup tables are loaded once up front and indexed by display name, keeping the first entry
     * when names repeat, so each row is matched in memory. The facility check is the exception and
     * calls the facility service once per row. If any row has an error, nothing is saved and the
     * joined error text is returned instead of the success message.
     */
    @Override
    public String importDevice(MultipartFile file, LoginReturnInfoDto loginInfo) {
        // 设备类型查询
        List<DeviceTypeSdkVO> deviceTypeList = deviceEntityService.getDeviceTypeList(true, null);
        Map<String, DeviceTypeSdkVO>  deviceTypeMap = deviceTypeList.stream().collect(Collectors.toMap(DeviceTypeSdkVO::getName, x -> x, (key1, key2) -> key1));

        // 监测项目查询
        List<MonitorItemSdkVO> item = monitorItemService.listMonitorItems(new MonitorItemSdkQueryDTO());
        Map<String, MonitorItemSdkVO> itemMap = item.stream().collect(Collectors.toMap(MonitorItemSdkVO::getName, x -> x, (key1, key2) -> key1));

        // 设备型号
        List<SelectSdkVO> voList = deviceConfigService.selectDeviceModel();
        Map<String, SelectSdkVO> voMap = voList.stream().collect(Collectors.toMap(SelectSdkVO::getName, x -> x, (key1, key2) -> key1));

        // 设备厂家
        List<SelectSdkVO> factorList = deviceConfigService.selectDeviceFactory();
        Map<String, SelectSdkVO> factorMap = factorList.stream().collect(Collectors.toMap(SelectSdkVO::getName, x -> x, (key1, key2) -> key1));

        // 管理单位
        List<DeptOrgDetailDTO> orgList = umsManagerService.orgsByTenantId(loginInfo.getTenantId());
        Map<String, DeptOrgDetailDTO> orgMap = orgList.stream().collect(Collectors.toMap(DeptOrgDetailDTO::getName, x -> x, (key1, key2) -> key1));

        // 负责人员
        List<UserStaffDetailDTO> userList = umsManagerService.usersByTenantId(loginInfo.getTenantId());
        Map<String, UserStaffDetailDTO> userMap = userList.stream().collect(Collectors.toMap(UserStaffDetailDTO::getUserName, x -> x, (key1, key2) -> key1));

        List<DeviceImport> importList = Lists.newArrayList();
        // The callback validates one row and may also fill its resolved ids, such as type,
        // facility, model and factory. It returns the row's error list, and a non-empty list is
        // reported by the reader under that row's number.
        ExcelReadDTO<DeviceImport> readDTO = ExcelUtils.readExcel(file, DeviceImport.class, 0, 1, rowData -> {
            DeviceImport entity = (DeviceImport) rowData;
            List<String> errors = Lists.newArrayList();
            // 必选参数校验
            if(StringUtils.isBlank(entity.getCode())){
                errors.add("设备编码为空");
            }
            if(StringUtils.isBlank(entity.getName())){
                errors.add("设备名称为空");
            }
            if(StringUtils.isBlank(entity.getDeviceTypeName())){
                errors.add("设备类型为空");
            }
            else{
                DeviceTypeSdkVO deviceType = deviceTypeMap.get(entity.getDeviceTypeName());
                if(deviceType == null) {
                    errors.add("没有找到此设备类型");
                }
                else{
                    entity.setDeviceTypeId(deviceType.getId());
                }
            }
            if(entity.getIsIot() == null){
                errors.add("是否物联设备为空");
            }
            // A facility is resolved only when both its subtype name and its name are present. The
            // subtype name maps to a type code through the enum, and the first facility returned
            // for that code and name is used. Missing either name is itself an error, so every row
            // must name a facility.
            if(entity.getFacilitySubTypeName() != null && entity.getFacilityName() != null){
                FacilitySearchDTO dto = new FacilitySearchDTO();
                String code = FacilityTypeCodeEnum.getValueByName(entity.getFacilitySubTypeName());
                if(code == null) {
                    errors.add("没有发现此基础设施类型");
                }
                else{
                    dto.setTypeCode(code);
                    dto.setName(entity.getFacilityName());
                    Collection<FacilityDTO> getList = jcssService.getList(loginInfo.getTenantId(), dto);
                    if(CollUtil.isNotEmpty(getList)){
                        entity.setFacilityId(new ArrayList<>(getList).get(0).getId());
                    }
                    else{
                        errors.add("没有发现此基础设施");
                    }
                }
            }
            else{
                errors.add("基础设施类型名称不完全");
            }

            // 设备型号
            if(entity.getModelName() != null) {
                SelectSdkVO voModel = voMap.get(entity.getModelName());
                if(voModel == null) {
                    errors.add("没有找到此设备型号");
                }
                else{
                    entity.setModelId(voModel.getId());
                }
            }

            // 设备厂家
            if(entity.getFactoryName() != null) {
                SelectSdkVO voFactor = factorMap.get(entity.getFactoryName());
                if(voFactor == null) {
                    errors.add("没有找到此设备厂家");
                }
                else{
                    entity.setFactoryId(voFactor.getId());
                }
            }

            // 管理单位
            if(entity.getManageUnitName() != null) {
                DeptOrgDetailDTO dept = orgMap.get(entity.getManageUnitName());
                if(dept == null) {
                    errors.add("没有找到此管理单位");
                }
                else{
                    entity.setManageUnitId(dept.getId());
                }
            }

            // 负责人员
            if(entity.getResponsiblePersonName() != null) {
                UserStaffDetailDTO user = userMap.get(entity.getResponsiblePersonName());
                if(user == null) {
                    errors.add("没有找到此负责人");
                }
                else{
                    entity.setResponsiblePersonId(user.getStaffId());
                }
            }

            // 监测项目
            if(entity.getMonitorItemNames() != null) {
                List<String> items = new ArrayList<>();
                List<String> names = Arrays.asList(entity.getMonitorItemNames().split(","));
                names.forEach(l -> {
                    MonitorItemSdkVO itemVo = itemMap.get(l);
                    if(itemVo == null) {
                        errors.add(l + "监测项目没有找到");
                    }
                    else{
                        items.add(itemVo.getId());
                    }
                });
                if(CollUtil.isNotEmpty(items)){
                    entity.setMonitorItemIds(new HashSet<>(items));
                }
            }

            // The sheet holds the display value of the service-life unit. It is replaced by the
            // matching enum key, and an unknown value becomes an error.
            if(entity.getExpectServiceLifeUnit() != null){
                String name = DeviceExpectServiceLifeUnitEnum.getKeyByValue(entity.getExpectServiceLifeUnit());
                if(name == null){
                    errors.add("寿命单位不正确");
                }
                else{
                    entity.setExpectServiceLifeUnit(name);
                }
            }

            return errors;
        }, null, null);
        // Each error is formatted as "第<row>行发现错误：<messages>", and the entries are joined with
        // ";". For example, errors on rows 3 and 5 produce two such parts separated by one
        // semicolon.
        if (readDTO != null && readDTO.getMessages().size() > 0) {
            List<String> list = new ArrayList<>();
            readDTO.getMessages().forEach(l -> {
                String s = "第" + l.getLineNum() + "行发现错误：" + l.getMessages();
                list.add(s);
            });
            return String.join(";", list);
        }
        if(readDTO != null){
            importList = readDTO.getDatas();
        }
        List<DeviceDTO> dtoList = importList.stream().map(a -> {
            DeviceDTO d = new DeviceDTO();
            BeanUtils.copyProperties(a, d);
            // Imported rows carry no tenant, so the login tenant is set here. The entity converter
            // uses it for both the project set and the binding.
            d.setTenantId(loginInfo.getTenantId());
            return d;
        }).collect(Collectors.toList());
        // Rows with neither a code nor a name are treated as blank sheet rows and dropped without
        // an error.
        dtoList.removeIf(a -> a.getCode() == null && a.getName() == null);
        if(CollUtil.isNotEmpty(dtoList)) {
            List<DeviceEntityFullExtendInfoDTO> entityList = dtoList.stream().map(this::getDto).collect(Collectors.toList());
            // All remaining rows are written in one batch through the same converter as a manual
            // save, so they get the same default status, source and binding.
            deviceEntityService.saveOrUpdateDeviceFullExtendInfoBatch(entityList);
        }
        return "导入成功";
    }


    @Override
    public List<DeviceAttachedDTO> getAttached(String deviceId) {
        // Returns an empty list rather than null when the device has no attached rows.
        List<DeviceAttached> attacheds = deviceAttachedService.getByMasterDeviceId(deviceId);
        if (CollUtil.isNotEmpty(attacheds)) {
            return attacheds.stream().map(this::getDto).collect(Collectors.toList());
        }
        return new ArrayList<>();
    }

    /**
     * Resolves the device's part links to full spare-part records. It loads every spare part and
     * keeps those whose id is among the linked part ids. The result follows listInfo's order, and
     * a part linked twice appears once.
     */
    @Override
    public List<SparePartDTO> getSparePart(String deviceId) {
        List<DevicePart> parts = devicePartService.getByMasterDeviceId(deviceId);
        List<String> partIds = parts.stream().map(DevicePart::getPartId).collect(Collectors.toList());
        if(CollUtil.isNotEmpty(partIds)){
            return sparePartService.listInfo(new SparePartQueryDTO()).stream().filter(a -> partIds.contains(a.getId())).collect(Collectors.toList());
        }
        return new ArrayList<>();
    }

    /**
     * The tenant id is taken from the first project entry, so this requires a non-empty project
     * list. Monitor items are reduced to a set of their keys.
     */
    private DeviceDTO getDto(DeviceEntityBasicInfoVO m){
        DeviceDTO dto = new DeviceDTO();
        BeanUtils.copyProperties(m, dto);
        dto.setDeviceId(m.getId());
        dto.setTenantId(m.getProjects().get(0).getKey());
        dto.setModelName(m.getModelName());
        if(CollUtil.isNotEmpty(m.getMonitorItems())) {
            dto.setMonitorItemIds(m.getMonitorItems().stream().map(DictDataDTO::getKey).collect(Collectors.toSet()));
        }
        return dto;
    }

    /**
     * Maps a list-query entity to the display DTO and normalises the maintenance status. A
     * non-null binary string is parsed and mapped to a status key through the enum. A null or 0
     * key is then forced to 0 with the name "正常", and any other key gets its name from the enum.
     */
    private DeviceDTO getDto(DeviceEntityVO m){
        DeviceDTO dto = new DeviceDTO();
        BeanUtils.copyProperties(m, dto);
        dto.setDeviceId(m.getId());
        dto.setModelId(m.getModelName());
        dto.setFactoryId(m.getDeviceFactoryId());
        dto.setFactoryName(m.getDeviceFactoryName());
        if(dto.getMaintenanceStatusBinary() != null){
            dto.setMaintenanceStatus(DeviceStatusTypeEnum.getKeyByStatus(Integer.parseInt(dto.getMaintenanceStatusBinary() == null ? "0" : dto.getMaintenanceStatusBinary())));
        }
        if(dto.getMaintenanceStatus() == null || dto.getMaintenanceStatus() == 0){
            dto.setMaintenanceStatus(0);
            dto.setMaintenanceStatusName("正常");
        }
        else{
            dto.setMaintenanceStatusName(DeviceStatusTypeEnum.getNameByKey(dto.getMaintenanceStatus()));
        }
        return dto;
    }

    /**
     * Moves the given devices onto one facility. The facility is read once for its name, copied
     * onto every device, and the devices are saved through the shared converter, which also
     * rebuilds each device's binding to that facility.
     */
    @Override
    public String updateFacilityId(String tenantId, List<DeviceApplicationFormDTO> devices, String facilityId) {
        FacilityDTO facilityDTO = jcssService.get(tenantId, facilityId);
        devices.forEach(l -> {
            l.setFacilityId(facilityId);
            l.setFacilityName(facilityDTO.getName());
        });

        List<DeviceEntityFullExtendInfoDTO> list = devices.stream().map(this::getDto).collect(Collectors.toList());
        deviceEntityService.saveOrUpdateDeviceFullExtendInfoBatch(list);
        return "success";
    }

    /**
     * Every device write goes through here, so whatever the caller sent for these fields, the
     * entity always gets a single-project set and one binding. The maintenance status is reset to
     * 0 and "0", the maintenance time to now, data type to "factor", source to "OWN", the
     * threshold to 24 and a fixed purpose id.
     */
    private DeviceEntityFullExtendInfoDTO getDto(DeviceDTO m){
        DeviceEntityFullExtendInfoDTO dto = new DeviceEntityFullExtendInfoDTO();
        BeanUtils.copyProperties(m, dto);
        Set<String> projectIds = new HashSet<>();
        projectIds.add(m.getTenantId());
        dto.setProjectIds(projectIds);

        // 绑定信息
        List<DeviceEntityBindingDTO> bindingList = new ArrayList<>();
        DeviceEntityBindingDTO bindingDTO = new DeviceEntityBindingDTO();
        bindingDTO.setDeviceId(m.getId());
        bindingDTO.setProjectId(m.getTenantId());
        bindingDTO.setObjectId(m.getFacilityId());
        bindingDTO.setObjectName(m.getFacilityName());
        // The binding starts now and ends ten years from now, measured from two separate now()
        // calls, so it is rebuilt with a new window on every save.
        bindingDTO.setStartTime(LocalDateTime.now());
        bindingDTO.setEndTime(LocalDateTime.now().plusYears(10L));
        bindingList.add(bindingDTO);

        dto.setBindingList(bindingList);
        dto.setMaintenanceStatus(0);
        dto.setMaintenanceStatusBinary("0");
        dto.setMaintenanceTime(new Date());
        dto.setDataType("factor");
        dto.setSource("OWN");
        dto.setDataThreshold(24);
        dto.setPurposeId("1548998514745364481");
        return dto;
    }

    private DeviceAttachedDTO getDto(DeviceAttached m){
        DeviceAttachedDTO dto = new DeviceAttachedDTO();
        BeanUtils.copyProperties(m, dto);
        return dto;
    }

    /**
     * Encodes a JSON object holding the device code and id into a 336 by 336 QR image and writes
     * it as JPEG bytes. The bytes are uploaded under a name such as "设备编码D001.jpg" for code D001.
     * Any exception during encoding or upload is logged and null is returned instead of being
     * rethrown.
     */
    private String saveQc(DeviceDTO dto) {
        try (ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream()) {
            Map<String, Object> contentMap = new HashMap<>(16);
            contentMap.put("deviceCode", dto.getCode());
            contentMap.put("deviceId", dto.getId());
            String content = JSON.toJSONString(contentMap);
            // 生成文件名称
            String fileName = "设备编码" + dto.getCode() + "." + QR_CODE_FORMAT;
            // 制作336*336尺寸的二维码图片
            BufferedImage image = QrCodeUtil.generate(content, WIDTH, HEIGHT);
            ImageIO.write(image, QR_CODE_FORMAT, byteArrayOutputStream);
            return fileSdkService.uploadFile(fileName, byteArrayOutputStream.toByteArray());
        } catch (Exception e) {
            log.error("报错设备为：" + dto);
            log.error(e.getMessage());
        }
        return null;
    }
}

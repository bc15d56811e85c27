/*
 * Serves extended device records ("device extra" rows kept in a local table) that sit alongside
 * device entities held by the remote device service, and links the two by device id. Page and list
 * queries first narrow by data permission and facility, then fetch devices remotely and merge in
 * each one's local row, its facility-chain names and its latest residual value. Save, update and
 * Excel import write the remote device first and then store the local row, with a comma-separated
 * plant, line, unit id chain in facilityIds. Export and the import's final save run on the shared
 * thread pool, so their failures never reach the HTTP caller. QR code methods render JPG images
 * that encode code, name and id, with the name drawn as a caption, and return them singly or as a
 * zip.
 */
package com.valdanix.zhsw.device.life.circle.service.impl;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.StrUtil;
import cn.hutool.extra.qrcode.QrCodeUtil;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.IdWorker;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.valdanix.cloud.sdk.api.dto.device.DeviceEntityBasicInfoDTO;
import com.valdanix.cloud.sdk.api.dto.device.DeviceEntityBasicInfoVO;
import com.valdanix.cloud.sdk.api.dto.device.DeviceEntityBindingDTO;
import com.valdanix.cloud.sdk.api.dto.device.DeviceEntityFullExtendInfoDTO;
import com.valdanix.cloud.sdk.api.dto.device.DeviceEntityQueryDTO;
import com.valdanix.cloud.sdk.api.dto.device.DeviceEntityVO;
import com.valdanix.cloud.sdk.api.dto.device.config.DeviceFactorySdkDTO;
import com.valdanix.cloud.sdk.api.dto.device.config.DeviceModelSdkDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilitySimpleDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilitySimpleSearchDTO;
import com.valdanix.cloud.sdk.api.dto.ums.UserDataPermissionVO;
import com.valdanix.cloud.sdk.api.enums.ums.PermissionScopeEnum;
import com.valdanix.cloud.sdk.api.service.IDeviceConfigService;
import com.valdanix.cloud.sdk.api.service.IDeviceEntityService;
import com.valdanix.cloud.sdk.api.service.IJcssService;
import com.valdanix.cloud.sdk.api.service.IUmsService;
import com.valdanix.cloud.vfs.common.exception.VortexException;
import com.valdanix.cloud.vfs.data.dto.DataStore;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.cloud.vfs.lite.base.excel.ExcelImportCell;
import com.valdanix.cloud.vfs.lite.base.excel.ExcelImportField;
import com.valdanix.cloud.vfs.lite.base.excel.ExcelImportRow;
import com.valdanix.cloud.vfs.lite.base.excel.ExcelReader;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseModel;
import com.valdanix.cloud.vfs.lite.export.domain.ExportLog;
import com.valdanix.cloud.vfs.lite.export.dto.ExportLogDTO;
import com.valdanix.cloud.vfs.lite.export.dto.SaveExportLogDTO;
import com.valdanix.cloud.vfs.lite.export.mapper.ExportLogMapper;
import com.valdanix.cloud.vfs.lite.export.service.ExportLogService;
import com.valdanix.cloud.zhsw.device.life.circle.mapper.DeviceExtraMapper;
import com.valdanix.cloud.zhsw.jcss.enums.basic.FacilityTypeEnum;
import com.valdanix.cloud.sdk.api.enums.zhswjcssv2.ExportTypeEnum;
import com.valdanix.zhsw.device.life.circle.domain.DeviceExtra;
import com.valdanix.zhsw.device.life.circle.domain.DeviceResidualValue;
import com.valdanix.zhsw.device.life.circle.dto.query.DeviceExtraQueryDTO;
import com.valdanix.zhsw.device.life.circle.dto.query.ProcessSectionConfigurationQueryDTO;
import com.valdanix.zhsw.device.life.circle.dto.response.basic.DeviceExtraDTO;
import com.valdanix.zhsw.device.life.circle.dto.response.basic.ProcessSectionConfigurationDTO;
import com.valdanix.zhsw.device.life.circle.dto.response.basic.PullDownManagerParamDTO;
import com.valdanix.zhsw.device.life.circle.enums.excel.DeviceExtraExcelImportColumnEnum;
import com.valdanix.zhsw.device.life.circle.enums.excel.ExportUniqueKeyEnum;
import com.valdanix.zhsw.device.life.circle.manager.PullDownManagerService;
import com.valdanix.zhsw.device.life.circle.service.ExportService;
import com.valdanix.zhsw.device.life.circle.service.api.DeviceExtraService;
import com.valdanix.zhsw.device.life.circle.service.api.DeviceResidualValueService;
import com.valdanix.zhsw.device.life.circle.service.api.ProcessSectionConfigurationService;
import com.valdanix.zhsw.device.life.circle.util.NullAwareBeanUtils;

import javax.annotation.Resource;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;
import javax.swing.JLabel;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang3.StringUtils;
import org.apache.poi.util.IOUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.http.HttpStatus;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

/**
 * Extends MyBatis-Plus ServiceImpl, so baseMapper and the inherited save, saveOrUpdate and
 * saveOrUpdateBatch act only on the local DeviceExtra table; device master data is read and
 * written through deviceEntityService.
 */
@Slf4j
@Service
public class DeviceExtraServiceImpl extends ServiceImpl<DeviceExtraMapper, DeviceExtra> implements DeviceExtraService {
    /**
     * Remote device store; its device ids are the values kept in DeviceExtra.deviceId and are the
     * join key for every merge in this class.
     */
    @Resource
    private IDeviceEntityService deviceEntityService;
    @Resource
    private IDeviceConfigService deviceConfigService;
    /**
     * Facility lookups, used both for id-to-name maps and for reading parent ids (sewagePlantId,
     * productLineId) out of a facility's dataJson.
     */
    @Resource
    private IJcssService jcssService;
    /**
     * Runs exportAsync and the final save step of Excel import off the request thread, so the
     * caller's result is returned before that work finishes.
     */
    @Resource
    private ThreadPoolTaskExecutor threadPoolExecutor;
    @Resource
    private ExportLogService exportLogService;
    @Resource
    private ExportLogMapper exportLogMapper;
    @Resource
    private ExportService exportService;
    @Resource
    private PullDownManagerService pullDownManagerService;
    @Resource
    private ProcessSectionConfigurationService processSectionConfigurationService;
    @Resource
    private IUmsService iUmsService;
    @Resource
    private DeviceResidualValueService deviceResidualValueService;

    /**
     * WIDTH and HEIGHT size the raw QR image, and QRCODE_SIZE must stay equal to them, because
     * addTextForQrCode uses it both to count caption lines and as the canvas height reserved for
     * the code.
     */
    private static final Integer HEIGHT = 336;
    private static final Integer WIDTH = 336;
    private static final int QRCODE_SIZE = 336;
    private static final Integer CHAR_LENGTH = 20;
    private static final Integer FIELD_LENGTH = 200;
    /**
     * Serves as both the ImageIO writer format name and the file extension of downloaded images.
     */
    private static final String QR_CODE_FORMAT = "jpg";
    private static final int FONT_SIZE = 25;

    /**
     * Result stays empty, with no total, whenever permission or facility filtering excludes
     * everything; otherwise the total comes from the remote page and only that page's devices get
     * local data merged in.
     */
    @Override
    public DataStoreDTO<DeviceExtraDTO> page(DeviceExtraQueryDTO query, Pageable pageable) {
        // The six subtypes are lowercased enum names, the same form getSimpleMap sends as type
        // codes, so the device query and the name lookup cover the same facility kinds.
        query.setFacilitySubTypes(Sets.newHashSet(
                FacilityTypeEnum.SEWAGE_PLANT.name().toLowerCase(),
                FacilityTypeEnum.WATER_SUPPLY_PLANT.name().toLowerCase(),
                FacilityTypeEnum.WS_PROCESS_UNIT.name().toLowerCase(),
                FacilityTypeEnum.GS_PROCESS_UNIT.name().toLowerCase(),
                FacilityTypeEnum.WS_PRODUCT_LINE.name().toLowerCase(),
                FacilityTypeEnum.GS_PRODUCT_LINE.name().toLowerCase()));
        DataStoreDTO<DeviceExtraDTO> dataStoreDTO = new DataStoreDTO<>();
        List<DeviceExtraDTO> deviceExtraDTOList = Lists.newArrayList();

        boolean hasPermission = setPermissionFiltering(query);
        if (!hasPermission) {
            return dataStoreDTO;
        }
        // For a restricted scope, the permitted org ids become the management-unit filter; under
        // ALL scope the list is left as the caller sent it.
        if (CollUtil.isNotEmpty(query.getPermissionOrgIds())){
            query.setManageUnitIds(query.getPermissionOrgIds());
        }
        // filterFacilityIds overwrites query ids with the devices whose facility chain contains
        // this facility; no match ends the request with an empty page.
        if (StringUtils.isNotBlank(query.getFacilityId())) {
            boolean hasFacility = filterFacilityIds(query);
            if (!hasFacility) {
                return dataStoreDTO;
            }
        }

        // Paging and total come from the remote service, so the local table is read only for the
        // ids on this page.
        DataStore<DeviceEntityVO> devicePageList = deviceEntityService.getDevicePageList(pageable, query.getTenantId(), query);
        if (CollUtil.isEmpty(devicePageList.getRows())) {
            return dataStoreDTO;
        }
        Set<String> stringSet = devicePageList.getRows().stream().map(DeviceEntityBasicInfoDTO::getId).collect(Collectors.toSet());
        Map<String, DeviceExtra> collect = getDeviceExtraMap(query, stringSet);
        dataStoreDTO.setTotal(devicePageList.getTotal());

        // Six remote facility calls per request, made after the device page is known.
        Map<String, String> simpleMap = getSimpleMap(query);

        for (DeviceEntityVO row : devicePageList.getRows()) {
            getExtra(deviceExtraDTOList, collect, row, simpleMap);
        }

        // Residual values are fetched for the whole query, not just this page; duplicates per
        // device keep the first one, e.g. two rows for device D leave only the first in the map.
        List<DeviceResidualValue> deviceResidualValueDTOList = deviceResidualValueService.getDeviceLastTime(query);
        Map<String, DeviceResidualValue> deviceResidualValueMap = Maps.newHashMap();
        if (CollUtil.isNotEmpty(deviceResidualValueDTOList)) {
            deviceResidualValueMap = deviceResidualValueDTOList.stream().collect(Collectors.toMap(DeviceResidualValue::getDeviceId, Function.identity(), (x1, x2) -> x1));
        }
        Map<String, DeviceResidualValue> finalDeviceResidualValueMap = deviceResidualValueMap;
        // Only devices that have a residual record get initialValue overwritten; the others keep
        // whatever the bean copies put there.
        deviceExtraDTOList.forEach(item -> {
            if (finalDeviceResidualValueMap.containsKey(item.getId())) {
                item.setInitialValue(finalDeviceResidualValueMap.get(item.getId()).getResidualValue());
            }
        });
        dataStoreDTO.setRows(deviceExtraDTOList);
        return dataStoreDTO;
    }

    /**
     * Builds a deviceId-to-local-row map for the tenant, keeping the first row on duplicate device
     * ids; with an empty id set the in-condition is dropped and all tenant rows would be read,
     * which callers avoid by returning earlier on empty device lists.
     */
    private Map<String, DeviceExtra> getDeviceExtraMap(DeviceExtraQueryDTO query, Set<String> stringSet) {
        LambdaQueryWrapper<DeviceExtra> lambdaQueryWrapper = new LambdaQueryWrapper<>();
        lambdaQueryWrapper.eq(AbstractBaseModel::getTenantId, query.getTenantId());
        lambdaQueryWrapper.in(CollUtil.isNotEmpty(stringSet), DeviceExtra::getDeviceId, stringSet);
        List<DeviceExtra> deviceExtraList = baseMapper.selectList(lambdaQueryWrapper);
        return deviceExtraList.stream().collect(Collectors.toMap(DeviceExtra::getDeviceId,
                Function.identity(),
                (x1, x2) -> x1));
    }

    /**
     * Same pipeline as page but unpaged; exportAsync uses it to gather all export rows.
     */
    @Override
    public List<DeviceExtraDTO> list(DeviceExtraQueryDTO query, Sort sort) {
        query.setFacilitySubTypes(Sets.newHashSet(
                FacilityTypeEnum.SEWAGE_PLANT.name().toLowerCase(),
                FacilityTypeEnum.WATER_SUPPLY_PLANT.name().toLowerCase(),
                FacilityTypeEnum.WS_PROCESS_UNIT.name().toLowerCase(),
                FacilityTypeEnum.GS_PROCESS_UNIT.name().toLowerCase(),
                FacilityTypeEnum.WS_PRODUCT_LINE.name().toLowerCase(),
                FacilityTypeEnum.GS_PRODUCT_LINE.name().toLowerCase()));
        // Each early return below yields an empty list rather than null.
        List<DeviceExtraDTO> deviceExtraDTOList = Lists.newArrayList();
        boolean hasPermission = setPermissionFiltering(query);
        if (!hasPermission) {
            return deviceExtraDTOList;
        }
        if (CollUtil.isNotEmpty(query.getPermissionOrgIds())){
            query.setManageUnitIds(query.getPermissionOrgIds());
        }
        if (StringUtils.isNotBlank(query.getFacilityId())) {
            boolean hasFacility = filterFacilityIds(query);
            if (!hasFacility) {
                return deviceExtraDTOList;
            }
        }
        // Remote unpaged device fetch with the permission and facility filters already written
        // into the query.
        List<DeviceEntityVO> deviceList = deviceEntityService.getDeviceList(query.getTenantId(), query);
        if (CollUtil.isEmpty(deviceList)) {
            return deviceExtraDTOList;
        }
        Set<String> stringSet = deviceList.stream().map(DeviceEntityBasicInfoDTO::getId).collect(Collectors.toSet());
        Map<String, DeviceExtra> collect = getDeviceExtraMap(query, stringSet);

        Map<String, String> simpleMap = getSimpleMap(query);

        for (DeviceEntityVO row : deviceList) {
            getExtra(deviceExtraDTOList, collect, row, simpleMap);
        }
        List<DeviceResidualValue> deviceResidualValueDTOList = deviceResidualValueService.getDeviceLastTime(query);
        Map<String, DeviceResidualValue> deviceResidualValueMap = Maps.newHashMap();
        if (CollUtil.isNotEmpty(deviceResidualValueDTOList)) {
            deviceResidualValueMap = deviceResidualValueDTOList.stream().collect(Collectors.toMap(DeviceResidualValue::getDeviceId, Function.identity(), (x1, x2) -> x1));
        }
        Map<String, DeviceResidualValue> finalDeviceResidualValueMap = deviceResidualValueMap;
        deviceExtraDTOList.forEach(item -> {
            if (finalDeviceResidualValueMap.containsKey(item.getId())) {
                item.setInitialValue(finalDeviceResidualValueMap.get(item.getId()).getResidualValue());
            }
        });
        return deviceExtraDTOList;
    }

    /**
     * Adds exactly one DTO per remote device, even when the device has no local row; such a DTO
     * keeps an empty facilityNames string.
     */
    private void getExtra(List<DeviceExtraDTO> deviceExtraDTOList, Map<String, DeviceExtra> collect, DeviceEntityVO row, Map<String, String> simpleMap) {
        DeviceExtraDTO deviceExtraDTO = new DeviceExtraDTO();
        DeviceExtra deviceExtra = collect.get(row.getId());
        List<String> list = Lists.newArrayList();
        if (deviceExtra != null) {
            // The local row's own id is kept in deviceExtraId and cleared on the cached entity
            // before copying, leaving the DTO id to the device row copied below.
            deviceExtraDTO.setDeviceExtraId(deviceExtra.getId());
            deviceExtra.setId(null);
            BeanUtils.copyProperties(deviceExtra, deviceExtraDTO);
            if (StringUtils.isNotBlank(deviceExtra.getFacilityIds())) {
                String[] split = deviceExtra.getFacilityIds().split(",");
                for (String s : split) {
                    list.add(simpleMap.getOrDefault(s, "-"));
                }
            }
        }
        // Copied after the local row, so device fields win wherever both objects share a property
        // name.
        BeanUtils.copyProperties(row, deviceExtraDTO);
        deviceExtraDTO.setFacilityNames(StringUtils.join(list, "-"));
        deviceExtraDTOList.add(deviceExtraDTO);
    }

    /**
     * FIND_IN_SET matches the facility at any position of the comma-separated chain, so filtering
     * by a plant also finds devices bound to its lines and units; the matched device ids replace
     * query ids.
     */
    private boolean filterFacilityIds(DeviceExtraQueryDTO query) {
        LambdaQueryWrapper<DeviceExtra> wrapper = new LambdaQueryWrapper<>();
        wrapper.eq(AbstractBaseModel::getTenantId, query.getTenantId());
        wrapper.apply(StrUtil.isNotBlank(query.getFacilityId()), "FIND_IN_SET ({0}, facility_ids)", query.getFacilityId());
        List<DeviceExtra> deviceExtras = baseMapper.selectList(wrapper);
        if (CollUtil.isEmpty(deviceExtras)) {
            return false;
        }
        query.setIds(deviceExtras.stream().map(DeviceExtra::getDeviceId).collect(Collectors.toSet()));
        return true;
    }

    /**
     * With a userId: NONE scope gives false, ALL gives true, any other scope stores the user's
     * dept org ids and passes only if that list is non-empty; without a userId it passes only when
     * the caller already supplied permission org ids.
     */
    boolean setPermissionFiltering(DeviceExtraQueryDTO query) {
        //数据权限
        if (Objects.nonNull(query.getUserId())) {
            UserDataPermissionVO dataPermission = iUmsService.getDataPermission(query.getUserId());
            // Scope is compared with Objects.equals, so a null scope falls through to the
            // restricted branch.
            if (Objects.equals(dataPermission.getDeptOrgScope(), PermissionScopeEnum.NONE.getKey())) {
                return false;
            } else if (Objects.equals(dataPermission.getDeptOrgScope(), PermissionScopeEnum.ALL.getKey())) {
                return true;
            } else {
                query.setPermissionOrgIds(dataPermission.getDeptOrgIds());
            }
        }
        return CollUtil.isNotEmpty(query.getPermissionOrgIds());
    }

    /**
     * One search DTO is reused with a new type code for each of six sequential calls;
     * Collectors.toMap has no merge function here, so the same facility id appearing twice, or a
     * null name, throws.
     */
    Map<String, String> getSimpleMap(DeviceExtraQueryDTO query) {
        List<FacilitySimpleDTO> facilityDTOList = Lists.newArrayList();
        FacilitySimpleSearchDTO searchDTO = new FacilitySimpleSearchDTO();
        searchDTO.setTypeCode(FacilityTypeEnum.SEWAGE_PLANT.name().toLowerCase());
        List<FacilitySimpleDTO> sewagePlants = jcssService.simpleList(query.getTenantId(), searchDTO);
        facilityDTOList.addAll(sewagePlants);
        searchDTO.setTypeCode(FacilityTypeEnum.WATER_SUPPLY_PLANT.name().toLowerCase());
        List<FacilitySimpleDTO> waterSupplyPlants = jcssService.simpleList(query.getTenantId(), searchDTO);
        facilityDTOList.addAll(waterSupplyPlants);
        searchDTO.setTypeCode(FacilityTypeEnum.WS_PRODUCT_LINE.name().toLowerCase());
        List<FacilitySimpleDTO> wLines = jcssService.simpleList(query.getTenantId(), searchDTO);
        facilityDTOList.addAll(wLines);
        searchDTO.setTypeCode(FacilityTypeEnum.GS_PRODUCT_LINE.name().toLowerCase());
        List<FacilitySimpleDTO> gLines = jcssService.simpleList(query.getTenantId(), searchDTO);
        facilityDTOList.addAll(gLines);
        searchDTO.setTypeCode(FacilityTypeEnum.WS_PROCESS_UNIT.name().toLowerCase());
        List<FacilitySimpleDTO> wUnits = jcssService.simpleList(query.getTenantId(), searchDTO);
        facilityDTOList.addAll(wUnits);
        searchDTO.setTypeCode(FacilityTypeEnum.GS_PROCESS_UNIT.name().toLowerCase());
        List<FacilitySimpleDTO> gUnits = jcssService.simpleList(query.getTenantId(), searchDTO);
        facilityDTOList.addAll(gUnits);
        return facilityDTOList.stream().collect(Collectors.toMap(FacilitySimpleDTO::getId, FacilitySimpleDTO::getName));
    }

    /**
     * Remote device is written before the local row, and the local row is saved only when the
     * remote batch returns at least one id, whose first element is taken as the new device id.
     */
    @Override
    public Boolean save(DeviceExtraDTO dto) {
        //厂家id为空而厂家名称不为空时新建厂家；型号同理
        newFactory(dto);
        // A missing IoT flag defaults to false before the DTO is copied into the remote entity.
        if (dto.getIsIot() == null) {
            dto.setIsIot(false);
        }

        DeviceEntityFullExtendInfoDTO entity = getDto(dto);
        List<String> strings = deviceEntityService.saveOrUpdateDeviceFullExtendInfoBatch(dto.getTenantId(),
                Collections.singletonList(entity));
        if (CollUtil.isNotEmpty(strings)) {
            DeviceExtra deviceExtra = BeanUtil.copyProperties(dto, DeviceExtra.class);
            deviceExtra.setDeviceId(strings.get(0));
            setFacilityIds(dto, deviceExtra);
            // Resolves to the inherited save(entity) overload, inserting the local row, not a
            // recursive call to this method.
            return save(deviceExtra);
        }
        return false;
    }

    /**
     * Builds the root-first chain: a plant gives "plantId", a line gives "plantId,lineId" from its
     * sewagePlantId, a unit looks up its line and gives "plantId,lineId,unitId"; e.g. unit U3 on
     * line L2 under plant P1 yields "P1,L2,U3". If any parent key or facility is missing,
     * facilityIds keeps the value copied from the DTO.
     */
    private void setFacilityIds(DeviceExtraDTO dto, DeviceExtra deviceExtra) {
        FacilityDTO facilityDTO = jcssService.get(dto.getTenantId(), dto.getFacilityId());
        if (facilityDTO != null) {
            if (facilityDTO.getTypeCode().equalsIgnoreCase(FacilityTypeEnum.SEWAGE_PLANT.name())
                    || facilityDTO.getTypeCode().equalsIgnoreCase(FacilityTypeEnum.WATER_SUPPLY_PLANT.name())) {
                deviceExtra.setFacilityIds(facilityDTO.getId());
            } else if (facilityDTO.getTypeCode().equalsIgnoreCase(FacilityTypeEnum.WS_PRODUCT_LINE.name())
                    || facilityDTO.getTypeCode().equalsIgnoreCase(FacilityTypeEnum.GS_PRODUCT_LINE.name())) {
                // Both line kinds read the parent from the same sewagePlantId key in dataJson.
                Object sewagePlantId = facilityDTO.getDataJson().get("sewagePlantId");
                if (sewagePlantId != null) {
                    deviceExtra.setFacilityIds(sewagePlantId + "," + facilityDTO.getId());
                }
            } else if (facilityDTO.getTypeCode().equalsIgnoreCase(FacilityTypeEnum.WS_PROCESS_UNIT.name()) || facilityDTO.getTypeCode().equalsIgnoreCase(FacilityTypeEnum.GS_PROCESS_UNIT.name())) {
                Object productLineId = facilityDTO.getDataJson().get("productLineId");
                if (productLineId != null) {
                    FacilityDTO productLine = jcssService.get(dto.getTenantId(), productLineId.toString());
                    if (productLine != null) {
                        Object sewagePlantId = productLine.getDataJson().get("sewagePlantId");
                        if (sewagePlantId != null) {
                            deviceExtra.setFacilityIds(sewagePlantId + "," + productLine.getId() + "," + facilityDTO.getId());
                        }
                    }
                }
            }
        }
    }

    /**
     * Converts the form into the remote full-info entity with one binding to facilityId, running
     * from now for fifty years, plus fixed maintenance, data type, source and threshold values.
     */
    private DeviceEntityFullExtendInfoDTO getDto(DeviceExtraDTO m) {
        DeviceEntityFullExtendInfoDTO dto = new DeviceEntityFullExtendInfoDTO();
        BeanUtils.copyProperties(m, dto);
        List<DeviceEntityBindingDTO> bindingList = new ArrayList<>();
        DeviceEntityBindingDTO bindingDTO = new DeviceEntityBindingDTO();
        bindingDTO.setObjectId(m.getFacilityId());
        bindingDTO.setObjectName(m.getFacilityName());
        bindingDTO.setStartTime(LocalDateTime.now());
        bindingDTO.setEndTime(LocalDateTime.now().plusYears(50));
        bindingList.add(bindingDTO);
        dto.setBindingList(bindingList);

        dto.setMaintenanceStatus(0);
        dto.setMaintenanceTime(new Date());
        dto.setDataType("factor");
        dto.setSource("OWN");
        dto.setDataThreshold(24);
        return dto;
    }

    /**
     * dto.getId() is the remote device id and deviceExtraId is the local primary key; an unknown
     * device returns false without writing either side, though newFactory may already have created
     * a factory or model.
     */
    @Override
    public Boolean update(DeviceExtraDTO dto) {
        newFactory(dto);
        DeviceEntityFullExtendInfoDTO entity = getDto(dto);
        DeviceEntityBasicInfoVO device = deviceEntityService.getBasicInfo(dto.getId());
        if (device != null) {
            // When the facility is unchanged, the fresh binding from getDto is swapped for a copy
            // of the first existing one, so its original start and end times survive instead of
            // restarting at now.
            if (StringUtils.isNotEmpty(dto.getFacilityId()) && StringUtils.isNotEmpty(device.getFacilityId())
                    && device.getFacilityId().equals(dto.getFacilityId())) {
                List<DeviceEntityBindingDTO> deviceEntityBindings = deviceEntityService.getDeviceDeviceBinding(device.getId());
                if (CollUtil.isNotEmpty(deviceEntityBindings)) {
                    DeviceEntityBindingDTO bindingDTO = getDeviceEntityBindingDTO(deviceEntityBindings);
                    entity.setBindingList(Lists.newArrayList(bindingDTO));
                }
            }
            List<String> strings = deviceEntityService.saveOrUpdateDeviceFullExtendInfoBatch(dto.getTenantId(),
                    Collections.singletonList(entity));
            if (CollUtil.isNotEmpty(strings)) {
                DeviceExtra deviceExtra = BeanUtil.copyProperties(dto, DeviceExtra.class);
                deviceExtra.setId(dto.getDeviceExtraId());
                deviceExtra.setDeviceId(strings.get(0));

                // The facility chain is rebuilt only when the facility changed; otherwise the
                // local row carries the facilityIds copied from the DTO.
                if (!Objects.equals(dto.getFacilityId(), device.getFacilityId())) {
                    setFacilityIds(dto, deviceExtra);
                }

                // A null deviceExtraId makes saveOrUpdate insert a new local row rather than
                // update.
                return saveOrUpdate(deviceExtra);
            }
        }
        return false;
    }

    /**
     * Copies only device id, object id, object name and start and end times from the first binding
     * into a new DTO; any other fields of the stored binding are not carried over.
     */
    private static DeviceEntityBindingDTO getDeviceEntityBindingDTO(List<DeviceEntityBindingDTO> deviceEntityBindings) {
        DeviceEntityBindingDTO deviceEntityBindingDTO = deviceEntityBindings.get(0);
        DeviceEntityBindingDTO bindingDTO = new DeviceEntityBindingDTO();
        bindingDTO.setDeviceId(deviceEntityBindingDTO.getDeviceId());
        bindingDTO.setObjectId(deviceEntityBindingDTO.getObjectId());
        bindingDTO.setObjectName(deviceEntityBindingDTO.getObjectName());
        bindingDTO.setStartTime(deviceEntityBindingDTO.getStartTime());
        bindingDTO.setEndTime(deviceEntityBindingDTO.getEndTime());
        return bindingDTO;
    }

    /**
     * ids are remote device ids, not local primary keys; the remote delete runs first, then local
     * rows with those device ids are removed, and null or empty input does nothing.
     */
    @Override
    public void deleteById(Collection<String> ids) {
        if (CollUtil.isEmpty(ids)) {
            return;
        }
        deviceEntityService.deleteDevice(new HashSet<>(ids));
        LambdaQueryWrapper<DeviceExtra> wrapper = new LambdaQueryWrapper<>();
        wrapper.in(DeviceExtra::getDeviceId, ids);
        baseMapper.delete(wrapper);
    }

    /**
     * Looks up by the local primary key, not by device id, and returns only the local fields with
     * no device data merged in; null when absent.
     */
    @Override
    public DeviceExtraDTO getById(String id) {
        DeviceExtra deviceExtra = baseMapper.selectById(id);
        if (deviceExtra == null) {
            return null;
        }
        DeviceExtraDTO deviceExtraDTO = new DeviceExtraDTO();
        BeanUtil.copyProperties(deviceExtra, deviceExtraDTO);
        return deviceExtraDTO;
    }

    /**
     * Saves an export log synchronously under a generated id, queues the real work and returns
     * that id at once so the client can poll for the file.
     */
    @Override
    public String exportExcelNew(String tenantId, String userId, String extension, String uniqueKey, String fileName,
                                 DeviceExtraQueryDTO query, HttpServletRequest request, HttpServletResponse response) {
        String exportId = IdWorker.getIdStr();
        ExportLogDTO exportLog;
        try {
            SaveExportLogDTO dto = new SaveExportLogDTO();
            dto.setId(exportId);
            dto.setTenantId(tenantId);
            dto.setUserId(userId);
            dto.setUniqueKey(uniqueKey);
            dto.setFileType(extension);
            // An empty file name falls back to the device-extra title from ExportUniqueKeyEnum,
            // though exportAsync still receives the original fileName.
            dto.setFileName(StrUtil.isEmpty(fileName) ? ExportUniqueKeyEnum.DEVICE_EXTRA.getTitle() : fileName);
            exportLog = exportLogService.saveExportLog(dto);
        } catch (Exception e) {
            log.error("触发后台导出失败！", e);
            throw new VortexException("导出失败");
        }
        //判空
        Assert.notNull(exportLog, "导出失败");
        ExportLogDTO finalExportLog = exportLog;
        // The task reads everything it needs from query and the saved log, so permission filtering
        // inside list still applies on the worker thread.
        threadPoolExecutor.execute(() -> exportAsync(query, extension, finalExportLog, fileName));
        return exportId;
    }

    /**
     * Renders the list results through exportService, writes the bytes into the log's pre-created
     * empty file, then marks the log finished with an end time.
     */
    private void exportAsync(DeviceExtraQueryDTO query, String extension, ExportLogDTO export, String fileName) {
        List<DeviceExtraDTO> results = this.list(query, null);
        byte[] bytes = exportService.exportExcel(
                        fileName,
                        extension,
                        query.getColumnJson(),
                        results,
                        null,
                        ExportTypeEnum.DATA.getKey()
                ).getBody();
        // A write IOException is only logged, so the log is still marked finished; an exception
        // thrown earlier by list or the renderer stops the task before that, leaving the log
        // unfinished.
        try {
            FileOutputStream fos = new FileOutputStream(export.getEmptyFile().getAbsoluteFile());
            if (bytes != null) {
                fos.write(bytes);
            }
            fos.close();
        } catch (IOException e) {
            log.error("写入失败" + e.getMessage());
        }

        // The log row is found by the export's fileId, and Spring's Assert throws
        // IllegalArgumentException when it is missing.
        ExportLog exportLog = exportLogMapper.selectById(export.getFileId());
        org.springframework.util.Assert.notNull(exportLog, "未查询到日志");
        exportLog.setEndTime(new Date());
        exportLog.setFinish(true);
        exportLogMapper.updateById(exportLog);
    }

    /**
     * The factory is created before the model because a new model takes dto.getFactoryId(), which
     * the first step may have just filled; the model name is stored as the model code.
     */
    private void newFactory(DeviceExtraDTO dto) {
        if (StringUtils.isEmpty(dto.getFactoryId()) && StringUtils.isNotEmpty(dto.getFactoryName())) {
            DeviceFactorySdkDTO deviceFactory = new DeviceFactorySdkDTO();
            deviceFactory.setName(dto.getFactoryName());
            deviceFactory.setTenantId(dto.getTenantId());
            dto.setFactoryId(deviceConfigService.saveDeviceFactory(deviceFactory));
        }
        if (StringUtils.isEmpty(dto.getModelId()) && StringUtils.isNotEmpty(dto.getModelName())) {
            DeviceModelSdkDTO deviceModel = new DeviceModelSdkDTO();
            deviceModel.setFactoryId(dto.getFactoryId());
            deviceModel.setDeviceTypeId(dto.getDeviceTypeId());
            deviceModel.setModelCode(dto.getModelName());
            deviceModel.setTenantId(dto.getTenantId());
            deviceModel.setDataStatusThreshold(24);
            deviceModel.setHeartbeat(false);
            dto.setModelId(deviceConfigService.saveDeviceModel(deviceModel));
        }
    }

    /**
     * Loads name-keyed pull-down data and the process-section tree, reads the sheet, checks plant,
     * line and unit parentage per row, then saves or returns an error workbook id.
     */
    @Override
    public RestResultDTO<?> importExcel(String tenantId, MultipartFile file, Integer startRowNum, Integer startCellNum, String userId) throws Exception {
        //租户id判空
        Assert.isTrue(StrUtil.isNotEmpty(tenantId), "租户ID不能为空");

        PullDownManagerParamDTO pullDownParam = new PullDownManagerParamDTO();
        pullDownParam.setTenantId(tenantId);
        pullDownParam.setDeviceCode(true);
        pullDownParam.setDeviceType(true);
        pullDownParam.setMonitorItem(true);
        pullDownParam.setDeviceModel(true);
        pullDownParam.setDeviceFactory(true);
        pullDownParam.setOrg(true);
        pullDownParam.setUserStaff(true);
        // pullDownMap is shared by field validation in buildDeviceExcelReader and by value
        // assembly in saveDeviceList, so both resolve names the same way.
        Map<String, Object> pullDownMap = pullDownManagerService.getPullDownByNameKey(pullDownParam);

        ProcessSectionConfigurationQueryDTO query = new ProcessSectionConfigurationQueryDTO();
        query.setTenantId(tenantId);
        query.setUserId(userId);
        List<ProcessSectionConfigurationDTO> processSectionConfigurationTree = processSectionConfigurationService.tree(query);
        // Only top-level plants are keyed by facility name here, and a duplicate name keeps the
        // first plant.
        Map<String, ProcessSectionConfigurationDTO> factoryNameMap = processSectionConfigurationTree.stream()
                .collect(Collectors.toMap(
                        ProcessSectionConfigurationDTO::getFacilityName,
                        Function.identity(),
                        (item1, item2) -> item1
                ));
        // Flattens exactly three levels (plants, their lines, their lines' units) into one list
        // for assemble to resolve names against.
        List<ProcessSectionConfigurationDTO> processSectionConfigurationDTOList = Lists.newArrayList();
        processSectionConfigurationDTOList.addAll(processSectionConfigurationTree);
        for (ProcessSectionConfigurationDTO processSectionConfigurationDTO : processSectionConfigurationTree) {
            if (CollUtil.isNotEmpty(processSectionConfigurationDTO.getChildren())) {
                processSectionConfigurationDTOList.addAll(processSectionConfigurationDTO.getChildren());
                for (ProcessSectionConfigurationDTO child : processSectionConfigurationDTO.getChildren()) {
                    if (CollUtil.isNotEmpty(child.getChildren())) {
                        processSectionConfigurationDTOList.addAll(child.getChildren());
                    }
                }
            }
        }

        ExcelReader excelReader = buildDeviceExcelReader(file, startRowNum, startCellNum, tenantId, pullDownMap);
        List<ExcelImportRow> excelImportRows = excelReader.readRows();
        //上下级检查
        for (ExcelImportRow row : excelImportRows) {
            String factoryName = null;
            String lineName = null;
            String unitName = null;
            ProcessSectionConfigurationDTO lineDto = null;
            for (ExcelImportCell cell : row.getCells()) {
                if (cell.getField().getKey().equals(DeviceExtraExcelImportColumnEnum.FACTORY.getField())) {
                    factoryName = (String) cell.getTargetValue();
                    boolean containsFactory = factoryNameMap.containsKey(factoryName);
                    // A blank plant cell also gets this message, since containsKey with a null
                    // name is false.
                    if (!containsFactory) {
                        cell.getMessages().add("所属水厂不存在");
                    }
                } else if (cell.getField().getKey().equals(DeviceExtraExcelImportColumnEnum.LINE.getField())) {
                    // A line cell is checked only when a known plant came before it in the same
                    // row; otherwise it gets no message here.
                    if(cell.getTargetValue()!=null){
                        lineName = (String) cell.getTargetValue();
                        if(lineName != null && factoryName != null && factoryNameMap.containsKey(factoryName)){
                            ProcessSectionConfigurationDTO processSectionConfigurationDTO = factoryNameMap.get(factoryName);
                            if(CollUtil.isEmpty(processSectionConfigurationDTO.getChildren())){
                                cell.getMessages().add(factoryName +"下不存在生产线:" + lineName);
                            } else {
                                Map<String, ProcessSectionConfigurationDTO> lineNameMap = processSectionConfigurationDTO.getChildren()
                                        .stream()
                                        .collect(Collectors.toMap(
                                                ProcessSectionConfigurationDTO::getFacilityName,
                                                Function.identity(),
                                                (item1, item2) -> item1
                                        ));
                                if(!lineNameMap.containsKey(lineName)){
                                    cell.getMessages().add(factoryName +"下不存在生产线:" + lineName);
                                } else {
                                    lineDto = lineNameMap.get(lineName);
                                }
                            }
                        }
                    }
                } else if (cell.getField().getKey().equals(DeviceExtraExcelImportColumnEnum.UNIT.getField())) {
                    if(cell.getTargetValue()!=null){
                        unitName = (String) cell.getTargetValue();
                        // A unit with no line gets both this message and the next one, because
                        // lineDto is then also null.
                        if(lineName==null){
                            cell.getMessages().add("输入工艺单元必须输入生产线");
                        }

                        if(Objects.isNull(lineDto)){
                            cell.getMessages().add("不存在的生产线");
                        } else {
                            if(CollUtil.isEmpty(lineDto.getChildren())){
                                cell.getMessages().add(lineName +"下不存在工艺单元:" + unitName);
                            } else {
                                Map<String, ProcessSectionConfigurationDTO> unitNameMap = lineDto.getChildren()
                                        .stream()
                                        .collect(Collectors.toMap(
                                                ProcessSectionConfigurationDTO::getFacilityName,
                                                Function.identity(),
                                                (item1, item2) -> item1
                                        ));
                                if(!unitNameMap.containsKey(unitName)){
                                    cell.getMessages().add(lineName +"下不存在工艺单元:" + unitName);
                                }
                            }
                        }
                    }
                }
            }
        }

        // Rows are saved only when the reader reports no errors; the success count is the number
        // of rows read, returned while saving continues on the pool.
        if (!excelReader.hasError()) {
            this.saveDeviceList(tenantId, excelImportRows, pullDownMap, processSectionConfigurationDTOList);
            return RestResultDTO.newSuccess(excelImportRows.size(), "导入成功");
        } else {
            // On failure the error workbook id goes into data so the client can download the
            // marked-up sheet.
            String errorFileId = excelReader.writeError();
            RestResultDTO<Object> restResultDTO = RestResultDTO.newFail("导入失败");
            restResultDTO.setData(errorFileId);
            return restResultDTO;
        }
    }

    /**
     * Fetches all matching devices without the permission step used by page and list, builds one
     * image per device and streams them as a single zip.
     */
    @Override
    public void batchGenerateQrCode(DeviceExtraQueryDTO queryDTO, HttpServletResponse response) {
        List<DeviceEntityVO> deviceEntityList = deviceEntityService.getDeviceList(queryDTO.getTenantId(), queryDTO);
        if (CollUtil.isEmpty(deviceEntityList)) {
            return;
        }
        // Insertion order is kept, so zip entries follow device order.
        Map<String, byte[]> qrImageMap = Maps.newLinkedHashMap();
        for (DeviceEntityVO result : deviceEntityList) {
            String fileName = StrUtil.concat(true, result.getName(), ".", QR_CODE_FORMAT);
            // A repeated name gets the device id appended, e.g. two devices named Pump give
            // "Pump.jpg" and "Pump_<id>.jpg"; concat with true treats null parts as empty.
            if (qrImageMap.containsKey(fileName)) {
                fileName = StrUtil.concat(true, result.getName(), "_", result.getId(), ".", QR_CODE_FORMAT);
            }
            // Any image failure aborts the whole batch before anything is written to the response.
            try {
                qrImageMap.put(fileName, getBytes(result.getCode(), result.getName(), result.getId()));
            } catch (Exception e) {
                log.error("批量生成二维码异常");
                throw new VortexException("批量生成二维码异常", e);
            }
        }
        DeviceExtraServiceImpl.this.downloadQrCode(qrImageMap, response);
    }

    /**
     * An unknown id returns with nothing written; an IOException while encoding or writing sets
     * status 500.
     */
    @Override
    public void getQrCode(String id, HttpServletResponse response) {
        DeviceEntityVO deviceEntity = deviceEntityService.getBasicInfo(id);
        if (Objects.isNull(deviceEntity)) {
            return;
        }
        try {
            byte[] bytes = getBytes(deviceEntity.getCode(), deviceEntity.getName(), deviceEntity.getId());
            String fileName = StrUtil.concat(true, deviceEntity.getName(), ".", QR_CODE_FORMAT);
            response.setContentType("image/png");
            response.setContentLength(bytes.length);
            ServletOutputStream outputStream = response.getOutputStream();
            outputStream.write(bytes);
            outputStream.flush();
            outputStream.close();
        } catch (IOException e) {
            log.error("下载二维码失败", e);
            response.setStatus(HttpStatus.INTERNAL_SERVER_ERROR.value());
        }
    }

    /**
     * Sets a download header whose URL-encoded name has "+" turned into "%20" so spaces survive,
     * then writes every image as an entry under a folder of the same name.
     */
    private void downloadQrCode(Map<String, byte[]> qrImageMap, HttpServletResponse response) {
        ZipOutputStream zos = null;
        try {
            String downloadFileName = "设备二维码";
            response.setContentType("application/octet-stream");
            response.setCharacterEncoding("UTF-8");
            response.setHeader("Content-Disposition",
                    "attachment;filename=" + URLEncoder.encode(downloadFileName, "UTF-8").replaceAll("\\+", "%20")
                            + ".zip");
            zos = new ZipOutputStream(response.getOutputStream());
            for (Map.Entry<String, byte[]> entry : qrImageMap.entrySet()) {
                // putNextEntry closes the previous entry itself, so the single closeEntry after
                // the loop only needs to close the last one.
                zos.putNextEntry(new ZipEntry(downloadFileName + File.separator + entry.getKey()));
                zos.write(entry.getValue());
            }
            zos.flush();
            zos.closeEntry();
        } catch (Exception e) {
            throw new VortexException(e);
        } finally {
            // Closed in finally so the response stream is released even when writing throws.
            IOUtils.closeQuietly(zos);
        }
    }

    /**
     * The QR payload is a JSON object with code, name and id, encoded into a 336-pixel square and
     * then captioned with the name before JPG encoding.
     */
    private byte[] getBytes(String code, String name, String id) throws IOException {
        Map<String, Object> contentMap = new HashMap<>(16);
        contentMap.put("code", code);
        contentMap.put("name", name);
        contentMap.put("id", id);
        String content = JSON.toJSONString(contentMap);
        BufferedImage image = QrCodeUtil.generate(content, WIDTH, HEIGHT);
        image = addTextForQrCode(image, name);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        ImageIO.write(image, QR_CODE_FORMAT, byteArrayOutputStream);
        return byteArrayOutputStream.toByteArray();
    }

    /**
     * A null or empty description returns the QR image unchanged; otherwise a larger square canvas
     * is built with the code centred at the top and the caption wrapped below.
     */
    private BufferedImage addTextForQrCode(BufferedImage bufferedImage, String desc) {
        BufferedImage image = bufferedImage;
        if (desc != null && !"".equals(desc)) {
            Font font = new Font("宋体", Font.PLAIN, FONT_SIZE);
            JLabel jLabel = new JLabel(desc);
            jLabel.setFont(font);
            FontMetrics fontMetrics = jLabel.getFontMetrics(font);
            int totalWidth = fontMetrics.stringWidth(desc);
            int textHeight = fontMetrics.getHeight();

            // Line count is the ceiling of caption width over QR width; e.g. a 500-pixel caption
            // gives 500/336 = 1 plus 1 for the remainder, so 2 lines.
            int textLines = (totalWidth / QRCODE_SIZE) + (totalWidth % QRCODE_SIZE > 0 ? 1 : 0);
            // Height adds every text line plus a 5-pixel gap between lines; with 2 lines of height
            // 30 that is 336 + 60 + 5 = 401, and width equals height.
            int height = QRCODE_SIZE + textLines * textHeight + (textLines - 1) * 5;
            int width = height;
            BufferedImage outImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
            Graphics2D graphics = outImage.createGraphics();
            graphics.setBackground(Color.WHITE);
            graphics.setColor(Color.WHITE);
            graphics.clearRect(0, 0, width, height);
            // Horizontal offset centres the code; for a 401-pixel canvas it is (401 - 336) / 2 =
            // 32.
            graphics.drawImage(image, (width - image.getWidth()) / 2, 0, image.getWidth(), image.getHeight(), null);
            graphics.setPaint(Color.BLACK);
            graphics.setFont(font);
            try {
                // The caption uses the QR width as its wrap limit, starts at the same offset as
                // the code and takes the bottom of the code as its first baseline, with 5 pixels
                // between lines.
                drawStringWithMultiLine(graphics, desc, image.getWidth(), (width - image.getWidth()) / 2, image.getHeight(), 5);
            } catch (Exception e) {

            }
            graphics.dispose();
            outImage.flush();
            image = outImage;
        }
        return image;
    }

    /**
     * 针对过长字符串文字进行多行输出,超出的部分移动到新行
     *
     * @param graphics2D 画笔
     * @param text       需要输出的文字
     * @param maxWidth   允许输出文字的最大宽度。超出的部分切换到新行开始输出
     * @param startX     输出开始的x坐标
     * @param startY     输出开始的y坐标
     * @param heightSpace 行距
     */
    public static void drawStringWithMultiLine(Graphics2D graphics2D, String text, int maxWidth, int startX, int startY, int heightSpace) throws Exception {
        // Font metrics come from a JLabel with the graphics font, matching how addTextForQrCode
        // measured the same text.
        Font font = graphics2D.getFont();
        JLabel jLabel = new JLabel(text);
        jLabel.setFont(font);
        FontMetrics fontMetrics = jLabel.getFontMetrics(font);
        int textLength = text.length(); // 总长度
        // 得到字符串实际像素宽度
        int totalWidth = fontMetrics.stringWidth(text);
        // 获得单字符串的高度
        int textHeight = fontMetrics.getHeight();
        // Text that fits is drawn once, centred; longer text is laid out one character at a time
        // and left-aligned.
        if (totalWidth > maxWidth) {
            int alreadyWriteLine = 0; // 已经写的行数
            int nowWidth = 0; // 当前写的宽度
            for (int i = 0; i < textLength; i ++) {
                int oneWordWidth = fontMetrics.charWidth(text.charAt(i));
                int tempWidth = oneWordWidth + nowWidth;
                // A character that would pass maxWidth starts the next line at startX; e.g. at 25
                // pixels per character and maxWidth 336, 13 characters fit (325) and the 14th
                // opens line two.
                if (tempWidth > maxWidth) {  // 需要换行
                    nowWidth = 0;
                    alreadyWriteLine ++;
                    // Each new line moves down by the font height plus heightSpace.
                    int writeY = startY + alreadyWriteLine * (textHeight + heightSpace);
                    graphics2D.drawString("" + text.charAt(i), startX + nowWidth, writeY);
                    nowWidth = oneWordWidth;
                } else {
                    int writeY = startY + alreadyWriteLine * (textHeight + heightSpace);
                    graphics2D.drawString("" + text.charAt(i), startX + nowWidth, writeY);
                    nowWidth = tempWidth;
                }
            }
        } else { // 不需要换行
            // Centre offset is half the unused width; e.g. a 200-pixel caption in 336 pixels
            // starts 68 pixels after startX.
            graphics2D.drawString(new String(text.getBytes(), "UTF-8"), startX + (maxWidth - totalWidth) / 2, startY);
        }
    }
    /**
     * Turns each valid row into a DTO through the column enum, then hands the remote and local
     * writes to the pool so the import request can return first.
     */
    private void saveDeviceList(String tenantId, List<ExcelImportRow> excelImportRows, Map<String, Object> pullDownMap,
                                List<ProcessSectionConfigurationDTO> processSectionConfigurationDTOList) {
        List<DeviceExtraDTO> importList = Lists.newArrayList();

        Map<String, DeviceExtraDTO> existMap = new HashMap<>(16);
        for (ExcelImportRow excelImportRow : excelImportRows) {
            DeviceExtraDTO dto = new DeviceExtraDTO();
            dto.setIsIot(false);
            for (ExcelImportCell cell : excelImportRow.getCells()) {
                // Cells whose field key matches no enum column are skipped.
                DeviceExtraExcelImportColumnEnum deviceExcelImportColumnEnum = DeviceExtraExcelImportColumnEnum.findByField(cell.getField().getKey());
                if (deviceExcelImportColumnEnum != null) {
                    deviceExcelImportColumnEnum.assemble(tenantId, dto, cell, pullDownMap, deviceConfigService, processSectionConfigurationDTOList);
                }
            }
            // The deepest filled level becomes the binding facility: unit over line over plant.
            if (StrUtil.isNotBlank(dto.getUnitId())) {
                dto.setFacilityId(dto.getUnitId());
            } else if (StrUtil.isNotBlank(dto.getLineId())) {
                dto.setFacilityId(dto.getLineId());
            } else if (StrUtil.isNotBlank(dto.getPlantId())) {
                dto.setFacilityId(dto.getPlantId());
            }

            importList.add(dto);
            // Duplicate rows, compared by toString, are only logged; they still stay in importList
            // and are saved.
            if (!existMap.containsKey(dto.toString())) {
                existMap.put(dto.toString(), dto);
            } else {
                log.error("存在相同数据{}", dto);
            }
        }
        threadPoolExecutor.execute(() -> {
            if (CollUtil.isNotEmpty(importList)) {
                List<DeviceEntityFullExtendInfoDTO> entityList = importList.stream().map(this::getDto).toList();
                // Existing devices are found by code so rows whose code already exists get that
                // device's properties merged into the entity before the batch save; unknown codes
                // merge an empty VO.
                Set<String> codeSet = entityList.stream().map(DeviceEntityBasicInfoDTO::getCode).collect(Collectors.toSet());
                DeviceEntityQueryDTO deviceEntityQueryDTO = new DeviceEntityQueryDTO();
                deviceEntityQueryDTO.setCodes(codeSet);
                List<DeviceEntityVO> devices = deviceEntityService.getDeviceList(tenantId, deviceEntityQueryDTO);
                Map<String, DeviceEntityVO> deviceCodeMap = new HashMap<>(16);
                if (CollUtil.isNotEmpty(devices)) {
                    deviceCodeMap = devices.stream().collect(Collectors.toMap(
                            DeviceEntityBasicInfoDTO::getCode,
                            Function.identity(),
                            (item1, item2) -> item1
                    ));
                }
                Map<String, DeviceEntityVO> finalDeviceCodeMap = deviceCodeMap;
                entityList.forEach(e -> NullAwareBeanUtils.copyPropertiesIgnoreTargetNotNull(finalDeviceCodeMap.getOrDefault(e.getCode(), new DeviceEntityVO()), e));

                List<String> strings = deviceEntityService.saveOrUpdateDeviceFullExtendInfoBatch(tenantId, entityList);
                LambdaQueryWrapper<DeviceExtra> queryWrapper = new LambdaQueryWrapper<>();
                queryWrapper.eq(AbstractBaseModel::getTenantId, tenantId);
                List<DeviceExtra> deviceExtras = baseMapper.selectList(queryWrapper);
                // Maps existing local rows by device id, so an imported device that already has a
                // local row is updated rather than inserted again.
                Map<String, String> collect = deviceExtras.stream().collect(Collectors.toMap(DeviceExtra::getDeviceId, AbstractBaseModel::getId, (x1, x2) -> x1));
                List<DeviceExtra> deviceExtraList = Lists.newArrayList();
                for (int i = 0; i < importList.size(); i++) {
                    DeviceExtra deviceExtra = new DeviceExtra();
                    deviceExtra.setTenantId(tenantId);
                    // Index i pairs the returned id with the i-th import row, so this relies on
                    // the batch returning one id per entity in the same order.
                    deviceExtra.setDeviceId(strings.get(i));
                    deviceExtra.setId(collect.get(deviceExtra.getDeviceId()));
                    // Repeats the chain rules of setFacilityIds for the row's chosen facility,
                    // costing one or two remote lookups per row.
                    FacilityDTO facilityDTO = jcssService.get(tenantId, importList.get(i).getFacilityId());
                    if (facilityDTO != null) {
                        if (facilityDTO.getTypeCode().equalsIgnoreCase(FacilityTypeEnum.SEWAGE_PLANT.name())
                                || facilityDTO.getTypeCode().equalsIgnoreCase(FacilityTypeEnum.WATER_SUPPLY_PLANT.name())) {
                            deviceExtra.setFacilityIds(facilityDTO.getId());
                        } else if (facilityDTO.getTypeCode().equalsIgnoreCase(FacilityTypeEnum.WS_PRODUCT_LINE.name())
                                || facilityDTO.getTypeCode().equalsIgnoreCase(FacilityTypeEnum.GS_PRODUCT_LINE.name())) {
                            Object sewagePlantId = facilityDTO.getDataJson().get("sewagePlantId");
                            if (sewagePlantId != null) {
                                deviceExtra.setFacilityIds(sewagePlantId + "," + facilityDTO.getId());
                            }
                        } else if (facilityDTO.getTypeCode().equalsIgnoreCase(FacilityTypeEnum.WS_PROCESS_UNIT.name()) || facilityDTO.getTypeCode().equalsIgnoreCase(FacilityTypeEnum.GS_PROCESS_UNIT.name())) {
                            Object productLineId = facilityDTO.getDataJson().get("productLineId");
                            if (productLineId != null) {
                                FacilityDTO productLine = jcssService.get(tenantId, productLineId.toString());
                                if (productLine != null) {
                                    Object sewagePlantId = productLine.getDataJson().get("sewagePlantId");
                                    if (sewagePlantId != null) {
                                        deviceExtra.setFacilityIds(sewagePlantId + "," + productLine.getId() + "," + facilityDTO.getId());
                                    }
                                }
                            }
                        }
                    }
                    // The local row carries only tenant, device id, primary key and facility
                    // chain; the DTO's other fields are not copied into it.
                    deviceExtraList.add(deviceExtra);
                }
                saveOrUpdateBatch(deviceExtraList);
            }
        });
    }

    /**
     * Each column enum registers its own field definition, using pullDownMap for allowed values,
     * and the reader starts at the caller's row and column offsets.
     */
    private ExcelReader buildDeviceExcelReader(MultipartFile file, Integer startRowNum, Integer startCellNum, String tenantId, Map<String, Object> pullDownMap) throws Exception {
        List<ExcelImportField> fields = Lists.newArrayList();
        for (DeviceExtraExcelImportColumnEnum value : DeviceExtraExcelImportColumnEnum.values()) {
            String key = value.getField();
            DeviceExtraExcelImportColumnEnum deviceExcelImportColumnEnum = DeviceExtraExcelImportColumnEnum.findByField(key);
            if (deviceExcelImportColumnEnum != null) {
                deviceExcelImportColumnEnum.valid(fields, value, pullDownMap);
            }
        }
        return ExcelReader.builder().inputStream(file.getInputStream()).fields(fields).startRowNum(startRowNum).startColNum(startCellNum).build();
    }
}

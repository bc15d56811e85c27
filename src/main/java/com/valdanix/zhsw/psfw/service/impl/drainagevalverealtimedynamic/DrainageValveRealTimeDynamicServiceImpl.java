/*
 * Keeps drainage valve real-time records for each tenant in step with facility data from the
 * facility service, and serves create, update, delete, get, paged listing, sorted listing and
 * background Excel export for them. Every read, and the sync's lookup and delete, build their
 * filters through buildQuery, and every read returns view objects through transferFromEntity. Sync
 * finds each valve's point, then the pipe lines that start at that point, and matches existing
 * records by code. It then hands the insert, update and delete lists to
 * doDrainageValveSyncComplete. Export writes an export log first, returns its id, and finishes the
 * file on the thread pool.
 */
package com.valdanix.zhsw.psfw.service.impl.drainagevalverealtimedynamic;

import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.IdWorker;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityMapperDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilitySearchDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilitySimpleDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilitySimpleSearchDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.GeometryInfoDTO;
import com.valdanix.cloud.sdk.api.service.IJcssService;
import com.valdanix.cloud.vfs.common.exception.VortexException;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.base.dto.excel.ExcelColumnDTO;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseModel;
import com.valdanix.cloud.vfs.lite.data.util.PageUtils;
import com.valdanix.cloud.vfs.lite.export.domain.ExportLog;
import com.valdanix.cloud.vfs.lite.export.dto.ExportLogDTO;
import com.valdanix.cloud.vfs.lite.export.dto.SaveExportLogDTO;
import com.valdanix.cloud.vfs.lite.export.mapper.ExportLogMapper;
import com.valdanix.cloud.vfs.lite.export.service.ExportLogService;
import com.valdanix.cloud.zhsw.jcss.enums.excel.ExportUniqueKeyEnum;
import com.valdanix.zhsw.psfw.domain.drainagevalverealtimedynamic.DrainageValveOperationRecord;
import com.valdanix.zhsw.psfw.domain.drainagevalverealtimedynamic.DrainageValveRealTimeDynamic;
import com.valdanix.zhsw.psfw.dto.drainagevalverealtimedynamic.DrainageValveRealTimeDynamicDto;
import com.valdanix.zhsw.psfw.dto.drainagevalverealtimedynamic.DrainageValveRealTimeDynamicQueryDto;
import com.valdanix.zhsw.psfw.dto.drainagevalverealtimedynamic.DrainageValveRealTimeDynamicVo;
import com.valdanix.zhsw.psfw.dto.drainagevalverealtimedynamic.TubeLineDto;
import com.valdanix.zhsw.psfw.enums.drainagevalue.DrainageValveRunningStateEnum;
import com.valdanix.zhsw.psfw.enums.drainagevalue.DrainageValveSwitchStateEnum;
import com.valdanix.zhsw.psfw.enums.drainagevalverealtimedynamic.DrainageValveRealTimeDynamicExcelColumnEnum;
import com.valdanix.zhsw.psfw.mapper.drainagevalverealtimedynamic.DrainageValveRealTimeDynamicMapper;
import com.valdanix.zhsw.psfw.service.ExportService;
import com.valdanix.zhsw.psfw.service.drainagevalverealtimedynamic.IDrainageValveOperationRecordService;
import com.valdanix.zhsw.psfw.service.drainagevalverealtimedynamic.IDrainageValveRealTimeDynamicService;
import com.valdanix.zhsw.psfw.util.CollectionUtil;
import com.valdanix.zhsw.psfw.util.JsonMapperUtil;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import jodd.util.StringUtil;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.cglib.beans.BeanCopier;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;

/**
 * @description: 实时动态排放阀业务实现
 */
@Slf4j
@Service
public class DrainageValveRealTimeDynamicServiceImpl extends ServiceImpl<DrainageValveRealTimeDynamicMapper, DrainageValveRealTimeDynamic> implements IDrainageValveRealTimeDynamicService {

    /**
     * Facility service that supplies point and line facilities. save queries it by start point id,
     * and drainageValveSync queries it by point id and by start point code.
     */
    @Resource
    private IJcssService jcssService;

    /**
     * Operation records linked through drainageValveRealTimeDynamicId. update counts them to guard
     * the switch state, and delete removes them after the valve record.
     */
    @Resource
    private IDrainageValveOperationRecordService drainageValveOperationRecordService;
    /**
     * Runs exportAsync off the caller's thread, so exportExcelNew returns before the file is
     * written.
     */
    @Resource
    private ThreadPoolTaskExecutor threadPoolTaskExecutor;
    @Resource
    private ExportLogService exportLogService;
    @Resource
    private ExportService exportService;
    /**
     * Used by exportAsync to reload the export log row and mark it finished once the bytes are on
     * disk.
     */
    @Resource
    private ExportLogMapper exportLogMapper;

    /**
     * Built once and reused. With the converter flag false, cglib copies only properties whose
     * names and types match exactly between entity and view object.
     */
    private static final BeanCopier ENTITY_TO_VO = BeanCopier.create(DrainageValveRealTimeDynamic.class, DrainageValveRealTimeDynamicVo.class, false);
    /**
     * Used only by transferToEntity, under the same same-name, same-type copy rule.
     */
    private static final BeanCopier DTO_TO_ENTITY = BeanCopier.create(DrainageValveRealTimeDynamicDto.class, DrainageValveRealTimeDynamic.class, false);

    @Override
    public DataStoreDTO<DrainageValveRealTimeDynamicVo> page(Pageable pageable, DrainageValveRealTimeDynamicQueryDto queryDTO) {
        // Required because buildQuery always adds a tenant equality condition, so a missing tenant
        // would never narrow the rows to one tenant.
        Assert.hasText(queryDTO.getTenantId(), "租户ID不能为空");

        QueryWrapper<DrainageValveRealTimeDynamic> queryWrapper = buildQuery(queryDTO);

        Page<DrainageValveRealTimeDynamic> page = PageUtils.transferPage(pageable);
        // Runs one count and one page query through the inherited ServiceImpl. The total counts
        // every matching row, not just this page.
        Page<DrainageValveRealTimeDynamic> result = page(page, queryWrapper);

        return new DataStoreDTO<>(result.getTotal(), transferFromEntity(result.getRecords()));
    }

    @Override
    public List<DrainageValveRealTimeDynamicVo> list(Sort sort, DrainageValveRealTimeDynamicQueryDto queryDTO) {
        Assert.hasText(queryDTO.getTenantId(), "租户ID不能为空");

        QueryWrapper<DrainageValveRealTimeDynamic> queryWrapper = buildQuery(queryDTO);
        // The sort is applied onto the same wrapper after filtering, so it orders the rows without
        // changing which rows match.
        PageUtils.transferSort(queryWrapper, sort);
        List<DrainageValveRealTimeDynamic> records = list(queryWrapper);
        return transferFromEntity(records);
    }

    @Override
    public void save(DrainageValveRealTimeDynamicDto dto) {
        DrainageValveRealTimeDynamic entity = new DrainageValveRealTimeDynamic();
        BeanUtils.copyProperties(dto, entity);
        if (org.apache.commons.lang3.StringUtils.isNotBlank(dto.getPointId())) {
            FacilitySimpleSearchDTO facilitySearchDTO = new FacilitySimpleSearchDTO();
            // Asks for line facilities with their data JSON, because every line attribute below is
            // read from that map.
            facilitySearchDTO.setTypeCode("line");
            facilitySearchDTO.setNeedDataJson(true);
            List<FacilityMapperDTO> facilityMapperSearchList = new LinkedList<>();
            String op = "=";
            FacilityMapperDTO facilityMapperDTO = new FacilityMapperDTO();
            facilityMapperDTO.setKey("startPointId");
            facilityMapperDTO.setValue(dto.getPointId());
            facilityMapperDTO.setOperator(op);
            facilityMapperSearchList.add(facilityMapperDTO);
            facilitySearchDTO.setExtendData(facilityMapperSearchList);
            Collection<FacilitySimpleDTO> facilityLineDtos = jcssService.simpleList(dto.getTenantId(),
                    facilitySearchDTO);
            List<TubeLineDto> tubeLineDtos = new ArrayList<>();
            for (FacilitySimpleDTO facilityLineDto : facilityLineDtos) {
                // getOrDefault turns a missing key into an empty string, so absent attributes are
                // stored as "" rather than null.
                String startPointId = facilityLineDto.getDataJson().getOrDefault("startPointId", "").toString();
                String startPointCode = facilityLineDto.getDataJson().getOrDefault("startPoint", "").toString();
                // If any returned line lacks a start point id, the whole save stops with
                // IllegalArgumentException before anything is inserted.
                Assert.hasText(startPointId, "起始管点id不可为空");
                TubeLineDto tubeLineDto = new TubeLineDto();
                tubeLineDto.setLineId(facilityLineDto.getId());
                tubeLineDto.setLineCode(facilityLineDto.getCode());
                tubeLineDto.setLineName(facilityLineDto.getName());
                tubeLineDto.setStartPointId(startPointId);
                tubeLineDto.setStartPointCode(startPointCode);
                tubeLineDto.setEndPointId(facilityLineDto.getDataJson().getOrDefault("endPointId", "").toString());
                tubeLineDto.setEndPointCode(facilityLineDto.getDataJson().getOrDefault("endPoint", "").toString());
                tubeLineDto.setNetworkTypeId(facilityLineDto.getDataJson().getOrDefault("networkTypeId", "").toString());
                tubeLineDto.setNetworkTypeName(facilityLineDto.getDataJson().getOrDefault("networkTypeName", "").toString());
                // A blank diameter becomes null, and any other value is parsed, for example "300"
                // gives 300.0. A non-numeric value throws NumberFormatException and aborts the
                // save.
                tubeLineDto.setDs(StringUtil.isBlank(facilityLineDto.getDataJson().getOrDefault("ds", "").toString()) ? null : Double.parseDouble(facilityLineDto.getDataJson().getOrDefault("ds", "").toString()));
                tubeLineDto.setLineTextureId(facilityLineDto.getDataJson().getOrDefault("lineTextureId", "").toString());
                tubeLineDto.setLineTextureName(facilityLineDto.getDataJson().getOrDefault("lineTextureName", "").toString());
                tubeLineDto.setLineLength(StringUtil.isBlank(facilityLineDto.getDataJson().getOrDefault("lineLength", "").toString()) ? null : Double.parseDouble(facilityLineDto.getDataJson().getOrDefault("lineLength", "").toString()));
                GeometryInfoDTO geometryInfo = facilityLineDto.getGeometryInfo();
                if (geometryInfo != null) {
                    // Coordinates are copied only when the facility carries geometry. Otherwise
                    // the line's lngLats stay unset.
                    tubeLineDto.setLngLats(geometryInfo.getLngLats());
                }
                tubeLineDtos.add(tubeLineDto);
            }
            // The list is replaced only when at least one line came back. With no lines, whatever
            // BeanUtils copied from the DTO stays in place.
            if (CollectionUtil.isNotEmpty(facilityLineDtos)) {
                // The list is serialized to JSON and parsed back into a fastjson JSONArray,
                // because the entity stores the lines as a JSON array.
                entity.setTubeLineList(JSON.parseArray(JsonMapperUtil.toJson(tubeLineDtos)));
            }
        }
        save(entity);
    }

    @Override
    public void update(DrainageValveRealTimeDynamicDto dto) {
        Assert.notNull(dto.getId(), "id不能为空");
        DrainageValveRealTimeDynamic drainageValveRealTimeDynamic = this.getById(dto.getId());
        LambdaQueryWrapper<DrainageValveOperationRecord> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.eq(DrainageValveOperationRecord::getDrainageValveRealTimeDynamicId, dto.getId());
        long counts = drainageValveOperationRecordService.count(queryWrapper);
        // 已有操作记录时不允许变更阀门状态
        Assert.isTrue(counts == 0 || drainageValveRealTimeDynamic.getSwitchStateKey().equals(dto.getSwitchStateKey()),  "添加过操作记录了，不允许变更阀门状态");
        // Spring BeanUtils copies every matching property, null values included, so a field left
        // null in the DTO replaces the stored value.
        BeanUtils.copyProperties(dto, drainageValveRealTimeDynamic);
        this.updateById(drainageValveRealTimeDynamic);
    }

    @Override
    public void delete(String id) {
        removeById(id);
        LambdaQueryWrapper<DrainageValveOperationRecord> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.eq(DrainageValveOperationRecord::getDrainageValveRealTimeDynamicId, id);
        drainageValveOperationRecordService.remove(queryWrapper);
    }

    @Override
    public DrainageValveRealTimeDynamicVo get(String id) {
        Assert.hasText(id, "ID不能为空");
        DrainageValveRealTimeDynamic entity = getById(id);
        Assert.notNull(entity, "找不到ID为" + id + " 的记录");
        return transferFromEntity(entity);
    }

    /**
     * Rolls back on any exception, so an assertion failure midway leaves no partial inserts,
     * updates or deletes from this call.
     */
    @Transactional(rollbackFor = Exception.class, transactionManager = "transactionManager")
    @Override
    public void drainageValveSync(Collection<FacilityDTO> facilityDtos, String tenantId) {
        // Facilities flagged deleted contribute only their facility ids, which later remove
        // records by drainageValveId.
        List<String> drainageValveIdDeleteList = facilityDtos.stream().filter(FacilityDTO::getDeleted).map(FacilityDTO::getId).collect(Collectors.toList());
        List<FacilityDTO> facilityDtoList = facilityDtos.stream().filter(r -> !r.getDeleted()).collect(Collectors.toList());
        List<String> pointIdList = Lists.newArrayList();
        for (FacilityDTO facilityDTO : facilityDtoList) {
            // Point ids are collected as read, and blank ones stay in the list sent to the point
            // lookup.
            String pointId = facilityDTO.getDataJson().getOrDefault("pointId", "").toString();
            pointIdList.add(pointId);
        }
        Map<String, String> facilityPointDtoMap = Maps.newHashMap();
        List<String> pointCodeList = Lists.newArrayList();
        Map<String, List<TubeLineDto>> tubeLineDtoMap = Maps.newHashMap();
        // The point and line lookups run only when at least one facility is not deleted. Otherwise
        // the line map stays empty.
        if (CollectionUtil.isNotEmpty(pointIdList)) {
            FacilitySearchDTO facilitySearchDTO = new FacilitySearchDTO();
            facilitySearchDTO.setTypeCode("point");
            facilitySearchDTO.setIds(pointIdList);
            Collection<FacilityDTO> facilityPointDtos = jcssService.getList(tenantId, facilitySearchDTO);
            // Maps point code to point id so a line that names only its start point code can be
            // resolved. Two points sharing one code make Collectors.toMap throw
            // IllegalStateException.
            facilityPointDtoMap = facilityPointDtos.stream().collect(Collectors.toMap(FacilityDTO::getCode, FacilityDTO::getId));
            pointCodeList = facilityPointDtos.stream().filter(r -> StringUtil.isNotBlank(r.getCode())).map(FacilityDTO::getCode).collect(Collectors.toList());

            facilitySearchDTO = new FacilitySearchDTO();
            facilitySearchDTO.setTypeCode("line");
            List<FacilityMapperDTO> facilityMapperSearchList = new LinkedList<>();
            facilitySearchDTO.setExtendData(facilityMapperSearchList);
            // With no usable point codes, the extend data list stays empty and the line search
            // carries no start point condition.
            if (CollectionUtil.isNotEmpty(pointCodeList)) {
                String op = "in";
                FacilityMapperDTO facilityMapperDTO = new FacilityMapperDTO();
                facilityMapperDTO.setKey("startPoint");
                // Uses an "in" match on startPoint, so one call fetches the lines for all valve
                // points at once.
                facilityMapperDTO.setValue(pointCodeList);
                facilityMapperDTO.setOperator(op);
                facilityMapperSearchList.add(facilityMapperDTO);
            }
            Collection<FacilityDTO> facilityLineDtos = jcssService.getList(tenantId, facilitySearchDTO);
            for (FacilityDTO facilityLineDto : facilityLineDtos) {
                String startPointId = facilityLineDto.getDataJson().getOrDefault("startPointId", "").toString();
                String startPointCode = facilityLineDto.getDataJson().getOrDefault("startPoint", "").toString();
                // Falls back to the point code map when a line has a start code but no start id.
                // For example, a line with startPoint "P01" and no startPointId takes the id of
                // the point coded "P01".
                if (StringUtil.isBlank(startPointId) && StringUtil.isNotBlank(startPointCode)) {
                    startPointId = facilityPointDtoMap.get(startPointCode);
                }
                // A line whose start id is still blank aborts the sync, and the transaction rolls
                // back.
                Assert.hasText(startPointId, "起始管点id不可为空");
                // Groups lines by start point id. The list is fetched or created, appended to and
                // put back, so several lines from one point share one list.
                List<TubeLineDto> tubeLineDtos = tubeLineDtoMap.getOrDefault(startPointId, Lists.newArrayList());
                TubeLineDto tubeLineDto = new TubeLineDto();
                tubeLineDto.setLineId(facilityLineDto.getId());
                tubeLineDto.setLineCode(facilityLineDto.getCode());
                tubeLineDto.setLineName(facilityLineDto.getName());
                tubeLineDto.setStartPointId(startPointId);
                tubeLineDto.setStartPointCode(startPointCode);
                tubeLineDto.setEndPointId(facilityLineDto.getDataJson().getOrDefault("endPointId", "").toString());
                tubeLineDto.setEndPointCode(facilityLineDto.getDataJson().getOrDefault("endPoint", "").toString());
                tubeLineDto.setNetworkTypeId(facilityLineDto.getDataJson().getOrDefault("networkTypeId", "").toString());
                tubeLineDto.setNetworkTypeName(facilityLineDto.getDataJson().getOrDefault("networkTypeName", "").toString());
                tubeLineDto.setDs(StringUtil.isBlank(facilityLineDto.getDataJson().getOrDefault("ds", "").toString()) ? null : Double.parseDouble(facilityLineDto.getDataJson().getOrDefault("ds", "").toString()));
                tubeLineDto.setLineTextureId(facilityLineDto.getDataJson().getOrDefault("lineTextureId", "").toString());
                tubeLineDto.setLineTextureName(facilityLineDto.getDataJson().getOrDefault("lineTextureName", "").toString());
                tubeLineDto.setLineLength(StringUtil.isBlank(facilityLineDto.getDataJson().getOrDefault("lineLength", "").toString()) ? null : Double.parseDouble(facilityLineDto.getDataJson().getOrDefault("lineLength", "").toString()));
                GeometryInfoDTO geometryInfo = facilityLineDto.getGeometryInfo();
                if (geometryInfo != null) {
                    tubeLineDto.setLngLats(geometryInfo.getLngLats());
                }
                tubeLineDtos.add(tubeLineDto);
                tubeLineDtoMap.put(startPointId, tubeLineDtos);
            }
        }

        // Codes are taken from every facility, deleted ones included, to load every existing
        // record that might match.
        List<String> drainageValveCodeList = facilityDtos.stream().map(FacilityDTO::getCode).collect(Collectors.toList());
        DrainageValveRealTimeDynamicQueryDto drainageValveRealTimeDynamicQueryDto = new DrainageValveRealTimeDynamicQueryDto();
        drainageValveRealTimeDynamicQueryDto.setTenantId(tenantId);
        drainageValveRealTimeDynamicQueryDto.setCodeList(drainageValveCodeList);
        QueryWrapper<DrainageValveRealTimeDynamic> queryWrapper = buildQuery(drainageValveRealTimeDynamicQueryDto);
        // Records load oldest first, so the merge function (v1, v2) -> v2 keeps the most recently
        // created record when two share a code.
        Sort sort = Sort.by(Sort.Direction.ASC, "createTime");
        PageUtils.transferSort(queryWrapper, sort);
        List<DrainageValveRealTimeDynamic> records = list(queryWrapper);
        Map<String, DrainageValveRealTimeDynamic> drainageValveRealTimeDynamicMap = records.stream().collect(Collectors.toMap(r -> r.getCode(), Function.identity(), (v1, v2) -> v2));

        List<DrainageValveRealTimeDynamic> insertList = Lists.newArrayList();
        List<DrainageValveRealTimeDynamic> updateList = Lists.newArrayList();
        // Walks every facility, deleted ones included. Each one needs a non-blank pointId, or the
        // assertion aborts the whole sync.
        for (FacilityDTO facilityDto : facilityDtos) {
            String pointId = facilityDto.getDataJson().getOrDefault("pointId", "").toString();
            Assert.hasText(pointId, "节点id不可为空");
            // Lines are found by the valve's point id, which matches the start point id used as
            // the key when the lines were grouped.
            List<TubeLineDto> tubeLineDtoList = tubeLineDtoMap.get(pointId);
            DrainageValveRealTimeDynamic drainageValveRealTimeDynamic = drainageValveRealTimeDynamicMap.get(facilityDto.getCode());
            if (drainageValveRealTimeDynamic == null) {
                drainageValveRealTimeDynamic = new DrainageValveRealTimeDynamic();
                buildDrainageValveRealTimeDynamic(tenantId, facilityDto, pointId, drainageValveRealTimeDynamic);
                // New records start closed with aperture 0, while existing records keep their
                // current switch state and aperture.
                drainageValveRealTimeDynamic.setSwitchStateKey(DrainageValveSwitchStateEnum.CLOSE.getKey());
                drainageValveRealTimeDynamic.setCurrentAperture(0);
                if (CollectionUtil.isNotEmpty(tubeLineDtoList)) {
                    drainageValveRealTimeDynamic.setTubeLineList(JSON.parseArray(JsonMapperUtil.toJson(tubeLineDtoList)));
                }
                insertList.add(drainageValveRealTimeDynamic);
                continue;
            }
            buildDrainageValveRealTimeDynamic(tenantId, facilityDto, pointId, drainageValveRealTimeDynamic);
            // On an existing record, the stored tube line list is replaced only when lines were
            // found. Otherwise the previous list is kept.
            if (CollectionUtil.isNotEmpty(tubeLineDtoList)) {
                drainageValveRealTimeDynamic.setTubeLineList(JSON.parseArray(JsonMapperUtil.toJson(tubeLineDtoList)));
            }
            updateList.add(drainageValveRealTimeDynamic);
        }
        // Called on this instance, so the work runs inside drainageValveSync's transaction.
        doDrainageValveSyncComplete(insertList, updateList, drainageValveIdDeleteList, tenantId);
    }

    /**
     * Applies the sync results as inserts, then updates by id, then deletes by facility id within
     * the tenant.
     */
    @Transactional(rollbackFor = Exception.class, transactionManager = "transactionManager")
    @Override
    public void doDrainageValveSyncComplete(List<DrainageValveRealTimeDynamic> insertList, List<DrainageValveRealTimeDynamic> updateList,
                                            List<String> drainageValveIdDeleteList, String tenantId) {
        if (CollectionUtil.isNotEmpty(insertList)) {
            // Writes in chunks of at most 1000. For example, 2500 inserts become batches of 1000,
            // 1000 and 500.
            List<List<DrainageValveRealTimeDynamic>> partition = Lists.partition(insertList, 1000);
            partition.forEach(this::saveBatch);
        }
        if (CollectionUtil.isNotEmpty(updateList)) {
            List<List<DrainageValveRealTimeDynamic>> partition = Lists.partition(updateList, 1000);
            partition.forEach(this::updateBatchById);
        }
        if (CollectionUtil.isNotEmpty(drainageValveIdDeleteList)) {
            DrainageValveRealTimeDynamicQueryDto drainageValveRealTimeDynamicQueryDto = new DrainageValveRealTimeDynamicQueryDto();
            drainageValveRealTimeDynamicQueryDto.setTenantId(tenantId);
            // Deletes by drainageValveId, the facility id, rather than by record id, and limits
            // the delete to this tenant through buildQuery.
            drainageValveRealTimeDynamicQueryDto.setDrainageValveIdList(drainageValveIdDeleteList);
            QueryWrapper<DrainageValveRealTimeDynamic> queryWrapper = buildQuery(drainageValveRealTimeDynamicQueryDto);
            remove(queryWrapper);
        }
    }

    @Override
    public String getExportColumnJson() {
        List<ExcelColumnDTO> excelColumnDTOList = Lists.newArrayList();
        DrainageValveRealTimeDynamicExcelColumnEnum.getMap().forEach((key, value) -> {
            excelColumnDTOList.add(new ExcelColumnDTO(key, value));
        });
        return JSONUtil.toJsonStr(excelColumnDTOList);
    }

    @Override
    public String exportExcelNew(String extension, String columnJson, String fileName, DrainageValveRealTimeDynamicQueryDto drainageValveRealTimeDynamicQueryDto, Sort sort, String userId) {
        String exportId = IdWorker.getIdStr();
        ExportLogDTO exportLog = null;
        try {
            SaveExportLogDTO dto = new SaveExportLogDTO();
            dto.setId(exportId);
            dto.setTenantId(drainageValveRealTimeDynamicQueryDto.getTenantId());
            dto.setUserId(userId);
            dto.setUniqueKey("排放阀数据导出");
            dto.setFileType(extension);
            // An empty file name falls back to the title of the JCSS export key enum.
            dto.setFileName(StringUtils.isEmpty(fileName) ? ExportUniqueKeyEnum.JCSS.getTitle() : fileName);
            exportLog = exportLogService.saveExportLog(dto);
        } catch (Exception e) {
            // Any failure while saving the log is logged and rethrown as VortexException("导出失败"),
            // and then no task is queued.
            log.error("触发后台导出失败！", e);
            throw new VortexException("导出失败");
        }
        Assert.notNull(exportLog, "导出失败");
        // Copied into an effectively final local so the lambda below can capture it.
        ExportLogDTO finalExportLog = exportLog;
        threadPoolTaskExecutor.execute(() -> exportAsync(drainageValveRealTimeDynamicQueryDto, extension, finalExportLog, fileName, sort, columnJson));
        return exportId;
    }

    /**
     * Runs on a pool thread. It lists every matching row in the requested order, renders the rows
     * to bytes and writes them into the log's prepared file.
     */
    private void exportAsync(DrainageValveRealTimeDynamicQueryDto query, String extension, ExportLogDTO export, String fileName, Sort sort, String columnJson) {
        List<DrainageValveRealTimeDynamicVo> results = list(sort, query);
        if (StringUtil.isBlank(columnJson)) {
            // A blank column spec falls back to the default columns from getExportColumnJson.
            columnJson = getExportColumnJson();
        }
        // The export service returns a response whose body holds the rendered file bytes.
        byte[] bytes = (byte[]) exportService.exportExcel(fileName, extension, columnJson, results, null, null).getBody();
        try {
            FileOutputStream fos = new FileOutputStream(export.getEmptyFile().getAbsoluteFile());
            fos.write(bytes);
            fos.close();
        } catch (IOException e) {
            // A write failure is only logged, and the export log below is still marked finished.
            log.error("写入失败" + e.getMessage());
        }
        // Looks up the log row by the DTO's file id and stamps the end time and finish flag, which
        // callers of exportExcelNew can observe.
        ExportLog exportLog = exportLogMapper.selectById(export.getFileId());
        Assert.notNull(exportLog, "未查询到日志");
        exportLog.setEndTime(new Date());
        exportLog.setFinish(true);
        exportLogMapper.updateById(exportLog);
    }

    private QueryWrapper<DrainageValveRealTimeDynamic> buildQuery(DrainageValveRealTimeDynamicQueryDto queryDto) {
        // Every condition except the tenant is added only when its input is non-blank or
        // non-empty, so a query holding just a tenant matches all of that tenant's rows. The like
        // conditions match values that contain the given text.
        QueryWrapper<DrainageValveRealTimeDynamic> queryWrapper = new QueryWrapper<>();

        queryWrapper.lambda()
                .in(CollectionUtils.isNotEmpty(queryDto.getIds()), AbstractBaseModel::getId, queryDto.getIds())
                .eq(AbstractBaseModel::getTenantId, queryDto.getTenantId())
                .like(StrUtil.isNotBlank(queryDto.getCodeLike()), DrainageValveRealTimeDynamic::getCode, queryDto.getCodeLike())
                .eq(StrUtil.isNotBlank(queryDto.getCode()), DrainageValveRealTimeDynamic::getCode, queryDto.getCode())
                .like(StrUtil.isNotBlank(queryDto.getPointNameLike()), DrainageValveRealTimeDynamic::getPointName, queryDto.getPointNameLike())
                .like(StrUtil.isNotBlank(queryDto.getNameLike()), DrainageValveRealTimeDynamic::getName, queryDto.getNameLike())
                .in(CollectionUtils.isNotEmpty(queryDto.getCodeList()), DrainageValveRealTimeDynamic::getCode, queryDto.getCodeList())
                .in(CollectionUtils.isNotEmpty(queryDto.getDrainageValveIdList()), DrainageValveRealTimeDynamic::getDrainageValveId, queryDto.getDrainageValveIdList())
                .eq(StrUtil.isNotBlank(queryDto.getPointId()), DrainageValveRealTimeDynamic::getPointId, queryDto.getPointId())
                .eq(StrUtil.isNotBlank(queryDto.getSwitchStateKey()), DrainageValveRealTimeDynamic::getSwitchStateKey, queryDto.getSwitchStateKey())
                .eq(StrUtil.isNotBlank(queryDto.getRunningStateKey()), DrainageValveRealTimeDynamic::getRunningStateKey, queryDto.getRunningStateKey())
                .eq(StrUtil.isNotBlank(queryDto.getPositionId()), DrainageValveRealTimeDynamic::getPositionId, queryDto.getPositionId())
        ;
        return queryWrapper;
    }

    private List<DrainageValveRealTimeDynamicVo> transferFromEntity(List<DrainageValveRealTimeDynamic> entities) {
        // A null or empty input gives a new empty list.
        return CollectionUtils.isEmpty(entities) ? Lists.newArrayList() : entities.stream()
                .map(entity -> {
                    DrainageValveRealTimeDynamicVo vo = new DrainageValveRealTimeDynamicVo();
                    // The copy carries the tube line JSON over, and it is then flattened into a
                    // display string.
                    ENTITY_TO_VO.copy(entity, vo, null);
                    JSONArray tubeLineListJson = vo.getTubeLineList();
                    if(CollectionUtil.isNotEmpty(tubeLineListJson)) {
                        List<TubeLineDto> tubeLineDtos = tubeLineListJson.toJavaList(TubeLineDto.class);
                        // Joins start and end codes per line, for example lines P1 to P2 and P1 to
                        // P3 give "P1-P2,P1-P3".
                        String tubeLineValue = tubeLineDtos.stream().map(r -> r.getStartPointCode() + "-" + r.getEndPointCode()).collect(Collectors.joining(","));
                        vo.setTubeLineValue(tubeLineValue);
                    }
                    // Replaces running and switch state keys with their display values from the
                    // enums.
                    vo.setRunningStateValue(DrainageValveRunningStateEnum.getValueByKey(vo.getRunningStateKey()));
                    vo.setSwitchStateValue(DrainageValveSwitchStateEnum.getValueByKey(vo.getSwitchStateKey()));
                    return vo;
                }).collect(Collectors.toList());
    }

    private DrainageValveRealTimeDynamicVo transferFromEntity(DrainageValveRealTimeDynamic entity) {
        // A null entity gives null instead of a view. Otherwise it reuses the list conversion on a
        // one-element list.
        if (Objects.isNull(entity)) {
            return null;
        }
        return transferFromEntity(Lists.newArrayList(entity)).get(0);
    }

    private DrainageValveRealTimeDynamic transferToEntity(DrainageValveRealTimeDynamic entity, DrainageValveRealTimeDynamicDto dto) {
        // Creates a new entity when none is given, then copies the DTO's same-name, same-type
        // properties onto it.
        if (Objects.isNull(entity)) {
            entity = new DrainageValveRealTimeDynamic();
        }
        DTO_TO_ENTITY.copy(dto, entity, null);
        return entity;
    }

    /**
     * Refreshes a record's facility fields from one facility without touching the switch state,
     * aperture or tube lines, which the caller sets.
     */
    private void buildDrainageValveRealTimeDynamic(String tenantId, FacilityDTO facilityDto, String pointId, DrainageValveRealTimeDynamic drainageValveRealTimeDynamic) {
        drainageValveRealTimeDynamic.setTenantId(tenantId);
        drainageValveRealTimeDynamic.setDrainageValveId(facilityDto.getId());
        drainageValveRealTimeDynamic.setCode(facilityDto.getCode());
        drainageValveRealTimeDynamic.setName(facilityDto.getName());
        drainageValveRealTimeDynamic.setPointId(pointId);
        drainageValveRealTimeDynamic.setPointName(facilityDto.getDataJson().getOrDefault("pointName", "").toString());
        drainageValveRealTimeDynamic.setTexture(facilityDto.getDataJson().getOrDefault("texture", "").toString());
        // Same blank-to-null diameter rule as for lines, so "" gives null and "200" gives 200.0.
        drainageValveRealTimeDynamic.setDs(StringUtil.isBlank(facilityDto.getDataJson().getOrDefault("ds", "").toString()) ? null : Double.parseDouble(facilityDto.getDataJson().getOrDefault("ds", "").toString()));
        drainageValveRealTimeDynamic.setAddress(facilityDto.getAddress());
        // The position comes from the facility's districtId and districtName data attributes.
        drainageValveRealTimeDynamic.setPositionId(facilityDto.getDataJson().getOrDefault("districtId", "").toString());
        drainageValveRealTimeDynamic.setPositionName(facilityDto.getDataJson().getOrDefault("districtName", "").toString());
        GeometryInfoDTO geometryInfo = facilityDto.getGeometryInfo();
        // Coordinates are set only when the facility has geometry, so an existing record keeps its
        // old lngLats otherwise.
        if (geometryInfo != null) {
            drainageValveRealTimeDynamic.setLngLats(geometryInfo.getLngLats());
        }
    }
}

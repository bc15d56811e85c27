/*
 * Keeps health-monitoring records for facilities, mostly pipe lines, and serves them to callers as
 * DTOs. save reconciles an incoming batch against the records that are still open for the same
 * scope: it inserts records for new facility codes and closes open ones the batch no longer
 * contains. The read paths (getById, page, monitorList) all turn entities into DTOs through
 * getDto, which adds display names and geometry. operationalAnalysis sums the lengths of lines
 * that have each kind of anomaly. exportExcelNew saves an export log synchronously, then builds
 * the spreadsheet on the thread pool and marks that log finished.
 */
package com.valdanix.zhsw.psfw.service.linehealth.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateUtil;
import cn.hutool.json.JSONUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.IdWorker;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.GeometryInfoDTO;
import com.valdanix.cloud.vfs.common.exception.VortexException;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.base.dto.excel.ExcelColumnDTO;
import com.valdanix.cloud.vfs.lite.data.util.PageUtils;
import com.valdanix.cloud.vfs.lite.export.domain.ExportLog;
import com.valdanix.cloud.vfs.lite.export.dto.ExportLogDTO;
import com.valdanix.cloud.vfs.lite.export.dto.SaveExportLogDTO;
import com.valdanix.cloud.vfs.lite.export.mapper.ExportLogMapper;
import com.valdanix.cloud.vfs.lite.export.service.ExportLogService;
import com.valdanix.cloud.zhsw.jcss.dto.common.CommonEnumValueItemDTO;
import com.valdanix.cloud.zhsw.jcss.dto.query.basic.LineQueryDTO;
import com.valdanix.cloud.zhsw.jcss.dto.response.basic.LineDTO;
import com.valdanix.cloud.zhsw.jcss.enums.basic.FacilityTypeEnum;
import com.valdanix.zhsw.znfx.enums.gis.GisCategoryEnum;
import com.valdanix.cloud.zhsw.jcss.enums.health.DeviceFeatureHealthExcelColumnEnum;
import com.valdanix.cloud.zhsw.jcss.enums.health.HealthFacilityCodeEnum;
import com.valdanix.cloud.zhsw.jcss.enums.health.HealthFactorEnum;
import com.valdanix.cloud.zhsw.jcss.enums.health.HealthIsEndEnum;
import com.valdanix.cloud.zhsw.jcss.enums.health.HealthIsEventEnum;
import com.valdanix.cloud.zhsw.jcss.enums.health.HealthTypeEnum;
import com.valdanix.cloud.zhsw.jcss.ui.api.ILineService;
import com.valdanix.cloud.zhsw.jcss.util.GisSpaceUtils;
import com.valdanix.cloud.zhsw.jcyj.enums.basic.MonitorItemCodeEnum;
import com.valdanix.zhsw.psfw.domain.healthvalue.DeviceFeatureHealthMonitor;
import com.valdanix.zhsw.psfw.dto.query.health.DeviceFeatureHealthMonitorQueryDTO;
import com.valdanix.zhsw.psfw.dto.request.health.DeviceFeatureHealthMonitorDTO;
import com.valdanix.zhsw.psfw.dto.request.health.OperationalAnalysisDTO;
import com.valdanix.zhsw.psfw.enums.excel.ExportUniqueKeyEnum;
import com.valdanix.zhsw.psfw.enums.linehealth.DeviceFeatureHealthMonitorEnum;
import com.valdanix.zhsw.psfw.mapper.linehealth.DeviceFeatureHealthMonitorMapper;
import com.valdanix.zhsw.psfw.service.ExportService;
import com.valdanix.zhsw.psfw.service.linehealth.DeviceFeatureHealthMonitorService;
import com.valdanix.zhsw.psfw.util.DoubleUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.locationtech.jts.geom.Geometry;
import org.springframework.beans.BeanUtils;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;
import org.springframework.util.StringUtils;

@Service
public class DeviceFeatureHealthMonitorServiceImpl extends ServiceImpl<DeviceFeatureHealthMonitorMapper, DeviceFeatureHealthMonitor> implements DeviceFeatureHealthMonitorService {

    /**
     * Remote line service; only operationalAnalysis uses it, to get line codes and lengths for a
     * tenant and division.
     */
    @Resource
    private ILineService lineClient;

    /**
     * Pool on which exportAsync runs, so exportExcelNew returns before the file exists.
     */
    @Resource
    private ThreadPoolTaskExecutor threadPoolTaskExecutor;

    @Resource
    private ExportLogService exportLogService;

    @Resource
    private ExportService exportService;

    /**
     * Used directly by exportAsync to reload the export log row and set its finished flag.
     */
    @Resource
    private ExportLogMapper exportLogMapper;

    /**
     * Runs in one transaction, so a failure in the update after a successful batch insert rolls
     * both back.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public Boolean save(DeviceFeatureHealthMonitorQueryDTO healthMonitorQueryDTO) {
        // A non-empty batch is reconciled record by record; an empty one goes to the bulk end in
        // the else branch.
        if (CollUtil.isNotEmpty(healthMonitorQueryDTO.getDto())) {
            List<DeviceFeatureHealthMonitorDTO> dto = healthMonitorQueryDTO.getDto();
            List<DeviceFeatureHealthMonitor> list = new ArrayList<>();
            dto.forEach(l -> {
                DeviceFeatureHealthMonitor m1 = new DeviceFeatureHealthMonitor();
                BeanUtils.copyProperties(l, m1);
                // Requires geometryInfo and its type to be non-null; the lowercased type name
                // picks the GisCategoryEnum that shapes the coordinates into a JTS geometry.
                Geometry location = GisSpaceUtils.getGeoLocation(GisCategoryEnum.findByName(l.getGeometryInfo().getType().toLowerCase()), l.getGeometryInfo().getLngLats());
                m1.setLocation(location);
                list.add(m1);
            });
            //需要插入的数据
            List<DeviceFeatureHealthMonitor> saveList = new ArrayList<>();
            //需要修改状态的数据
            List<DeviceFeatureHealthMonitor> updateList = new ArrayList<>();

            // The comparison scope is big facility type, health type, factor, tenant and monitor
            // item, limited to records not yet ended.
            DeviceFeatureHealthMonitorQueryDTO query = new DeviceFeatureHealthMonitorQueryDTO();
            query.setBigFacilityTypeCode(healthMonitorQueryDTO.getBigFacilityTypeCode());
            query.setType(healthMonitorQueryDTO.getType());
            query.setFactor(healthMonitorQueryDTO.getFactor());
            query.setTenantId(healthMonitorQueryDTO.getTenantId());
            query.setMonitorItemCode(healthMonitorQueryDTO.getMonitorItemCode());
            query.setIsEnd(HealthIsEndEnum.NOT_END.getKey());
            // A null sort is passed because order does not matter for matching by facility code.
            List<DeviceFeatureHealthMonitorDTO> dtoList = this.monitorList(null, query);
            // toMap throws IllegalStateException if two open records share a facility code; the
            // same holds for the incoming batch at the second toMap below.
            Map<String, DeviceFeatureHealthMonitorDTO> map = dtoList.stream().collect(Collectors.toMap(DeviceFeatureHealthMonitorDTO::getFacilityCode, x -> x));
            // Example: open records {A, B} and batch {B, C} insert C and close A. B stays as
            // stored, so the incoming values for an existing code are not written.
            for (DeviceFeatureHealthMonitor d : list) {
                DeviceFeatureHealthMonitorDTO m = map.get(d.getFacilityCode());
                if (m == null) {
                    saveList.add(d);
                }
            }

            Map<String, DeviceFeatureHealthMonitor> listMap = list.stream().collect(Collectors.toMap(DeviceFeatureHealthMonitor::getFacilityCode, x -> x));
            for (DeviceFeatureHealthMonitorDTO d : dtoList) {
                DeviceFeatureHealthMonitor m = listMap.get(d.getFacilityCode());
                if (m == null) {
                    // Copying the stored DTO keeps its id, which updateBatchById needs in order to
                    // find the row to close.
                    DeviceFeatureHealthMonitor updateDto = new DeviceFeatureHealthMonitor();
                    BeanUtils.copyProperties(d, updateDto);
                    updateDto.setIsEnd(HealthIsEndEnum.END.getKey());
                    updateDto.setEndTime(LocalDateTime.now());
                    updateList.add(updateDto);
                }
            }
            if (CollUtil.isNotEmpty(saveList)) {
                this.saveBatch(saveList);
            }

            if (CollUtil.isNotEmpty(updateList)) {
                this.updateBatchById(updateList);
            }
        } else {
            // An empty batch ends every matching record of the tenant and monitor item at the current
            // time, formatted as yyyy-MM-dd HH:mm:ss. This branch filters by facilityTypeCode, not by
            // bigFacilityTypeCode.
            baseMapper.removeByType(healthMonitorQueryDTO.getType(), healthMonitorQueryDTO.getFacilityTypeCode(), healthMonitorQueryDTO.getFactor(), healthMonitorQueryDTO.getTenantId(), healthMonitorQueryDTO.getMonitorItemCode(), DateUtil.format(LocalDateTime.now(), "yyyy-MM-dd HH:mm:ss"));
        }
        return true;
    }

    /**
     * Returns null when the mapper finds no row; otherwise the entity is converted through getDto.
     */
    @Override
    public DeviceFeatureHealthMonitorDTO getById(String id) {
        DeviceFeatureHealthMonitor m = baseMapper.getById(id);
        if (Objects.isNull(m)) {
            return null;
        }
        return getDto(m);
    }

    @Override
    public DataStoreDTO<DeviceFeatureHealthMonitorDTO> page(Pageable pageable, String userId, DeviceFeatureHealthMonitorQueryDTO query) {
        // Defaults are written into the caller's query object: order type 1 and "desc" when unset.
        query.setOrderType(query.getOrderType() == null ? 1 : query.getOrderType());
        query.setOrderString(query.getOrderString() == null ? "desc" : query.getOrderString());
        IPage<DeviceFeatureHealthMonitorDTO> deviceFeatureHealthMonitorPage = new Page<>();

        IPage<DeviceFeatureHealthMonitor> page = baseMapper.page(PageUtils.transferPage(pageable), query);

        // An empty page returns a DataStoreDTO from the no-argument constructor, so whatever total
        // the mapper reported is not passed on.
        if (CollUtil.isEmpty(page.getRecords())) {
            return new DataStoreDTO<>();
        }

        // Pages and size are copied, but only the total and the converted records reach the
        // returned DataStoreDTO.
        deviceFeatureHealthMonitorPage.setTotal(page.getTotal());
        deviceFeatureHealthMonitorPage.setPages(page.getPages());
        deviceFeatureHealthMonitorPage.setSize(page.getSize());

        deviceFeatureHealthMonitorPage.setRecords(page.getRecords().stream().map(this::getDto).collect(Collectors.toList()));

        return new DataStoreDTO<>(deviceFeatureHealthMonitorPage.getTotal(), deviceFeatureHealthMonitorPage.getRecords());
    }

    @Override
    public List<DeviceFeatureHealthMonitorDTO> monitorList(Sort sort, DeviceFeatureHealthMonitorQueryDTO query) {
        // Reuses the mapper's page query with the object PageUtils.transferSort builds from the
        // sort, and keeps only the records.
        List<DeviceFeatureHealthMonitor> list = baseMapper.page(PageUtils.transferSort(sort), query).getRecords();

        return list.stream().map(this::getDto).collect(Collectors.toList());
    }

    /**
     * Builds one ExcelColumnDTO for each entry of the enum's map and serializes the list to JSON;
     * exportAsync falls back to it when the query carries no column JSON.
     */
    @Override
    public String getExportColumnJson() {
        List<ExcelColumnDTO> excelColumnDTOList = Lists.newArrayList();
        DeviceFeatureHealthExcelColumnEnum.getMap().forEach((a, b) -> excelColumnDTOList.add(new ExcelColumnDTO(a, b)));
        return JSONUtil.toJsonStr(excelColumnDTOList);
    }

    @Override
    public Integer removeByType(Integer type, String facilityTypeCode, String factor, String endTime) {
        // Tenant and monitor item are passed as null here, unlike the empty-batch branch of save,
        // which passes both.
        return baseMapper.removeByType(type, facilityTypeCode, factor, null, null, endTime);
    }

    @Override
    public List<CommonEnumValueItemDTO> getTypeEnum() {
        List<CommonEnumValueItemDTO> list = new ArrayList<>();
        for (HealthTypeEnum healthTypeEnum : EnumSet.allOf(HealthTypeEnum.class)) {
            // The enum key becomes the item's first value, as a string, and the enum's display
            // value becomes the second.
            CommonEnumValueItemDTO commonEnumValueItemDTO = new CommonEnumValueItemDTO(String.valueOf(healthTypeEnum.getKey()), healthTypeEnum.getValue());
            list.add(commonEnumValueItemDTO);
        }
        return list;
    }

    @Override
    public List<CommonEnumValueItemDTO> getFactorEnum() {
        List<CommonEnumValueItemDTO> list = new ArrayList<>();
        for (HealthFactorEnum healthFactorEnum : EnumSet.allOf(HealthFactorEnum.class)) {
            // For factors the title is the first value and the field the second;
            // getFacilityCodeEnum below follows the same order.
            CommonEnumValueItemDTO commonEnumValueItemDTO = new CommonEnumValueItemDTO(String.valueOf(healthFactorEnum.getTitle()), healthFactorEnum.getField());
            list.add(commonEnumValueItemDTO);
        }
        return list;
    }

    @Override
    public List<CommonEnumValueItemDTO> getFacilityCodeEnum() {
        List<CommonEnumValueItemDTO> list = new ArrayList<>();
        for (HealthFacilityCodeEnum healthFacilityCodeEnum : EnumSet.allOf(HealthFacilityCodeEnum.class)) {
            CommonEnumValueItemDTO commonEnumValueItemDTO = new CommonEnumValueItemDTO(String.valueOf(healthFacilityCodeEnum.getTitle()), healthFacilityCodeEnum.getField());
            list.add(commonEnumValueItemDTO);
        }
        return list;
    }

    /**
     * 运行情况分析
     *
     * @param tenantId   租户id
     * @param divisionId 区域id
     * @return OperationalAnalysisDTO
     */
    @Override
    public OperationalAnalysisDTO operationalAnalysis(String tenantId, String divisionId) {
        OperationalAnalysisDTO dto = new OperationalAnalysisDTO();
        //1、查询管线长度
        LineQueryDTO lineQuery = new LineQueryDTO();
        lineQuery.setTenantId(tenantId);
        lineQuery.setDivisionId(divisionId);
        List<LineDTO> lineList = lineClient.sdkList(lineQuery);
        // With no lines, every length in the returned DTO is left at its default.
        if (CollUtil.isEmpty(lineList)) {
            log.error("管线列表为空");
            return dto;
        }
        // Lines with a null length are dropped; toMap throws IllegalStateException if two lines
        // share a code.
        Map<String, Double> lineMap = lineList.stream().filter(e -> null != e.getLineLength()).collect(Collectors.toMap(LineDTO::getCode, LineDTO::getLineLength));

        //2、 堵塞：水位异常
        double blockWaterLevel = getLength(lineMap, DeviceFeatureHealthMonitorEnum.GDDS, MonitorItemCodeEnum.W_LIQUID_LEVEL.getKey());
        dto.setBlockWaterLevel(blockWaterLevel);

        //3、 堵塞：流量异常
        double blockFlow = getLength(lineMap, DeviceFeatureHealthMonitorEnum.GDDS, MonitorItemCodeEnum.W_FLOW_NOW.getKey());
        dto.setBlockFlow(blockFlow);

        //4、 渗漏：水位异常
        double infiltrationWaterLevel = getLength(lineMap, DeviceFeatureHealthMonitorEnum.RLRS, MonitorItemCodeEnum.W_LIQUID_LEVEL.getKey());
        dto.setInfiltrationWaterLevel(infiltrationWaterLevel);

        //5、 渗漏：流量异常
        double infiltrationFlow = getLength(lineMap, DeviceFeatureHealthMonitorEnum.RLRS, MonitorItemCodeEnum.W_FLOW_NOW.getKey());
        dto.setInfiltrationFlow(infiltrationFlow);

        //6、 水位异常
        double waterLevelAnomaly = getLength(lineMap, DeviceFeatureHealthMonitorEnum.SWYC, MonitorItemCodeEnum.W_LIQUID_LEVEL.getKey());
        dto.setWaterLevelAnomaly(waterLevelAnomaly);

        //7、 流量异常
        double flowAnomaly = getLength(lineMap, DeviceFeatureHealthMonitorEnum.LLYC, MonitorItemCodeEnum.W_FLOW_NOW.getKey());
        dto.setFlowAnomaly(flowAnomaly);

        return dto;
    }

    @Override
    public String exportExcelNew(String tenantId, String userId, String extension, String uniqueKey, String fileName, DeviceFeatureHealthMonitorQueryDTO query, Sort sort) {
        // The id is generated before saving so it can be both the log's id and the value returned
        // to the caller.
        String exportId = IdWorker.getIdStr();
        ExportLogDTO exportLog = null;
        try {
            SaveExportLogDTO dto = new SaveExportLogDTO();
            dto.setId(exportId);
            dto.setTenantId(tenantId);
            dto.setUserId(userId);
            dto.setUniqueKey(uniqueKey);
            dto.setFileType(extension);
            // An empty or null file name falls back to the title of the device feature health
            // export key.
            dto.setFileName(StringUtils.isEmpty(fileName) ? ExportUniqueKeyEnum.DEVICE_FEATURE_HEALTH_MONITOR.getTitle() : fileName);
            exportLog = exportLogService.saveExportLog(dto);
        } catch (Exception e) {
            log.error("触发后台导出失败！", e);
            throw new VortexException("导出失败");
        }
        Assert.notNull(exportLog, "导出失败");

        // The lambda below needs an effectively final variable, and exportLog is reassigned inside
        // the try.
        ExportLogDTO finalExportLog = exportLog;
        threadPoolTaskExecutor.execute(() -> exportAsync(query, extension, finalExportLog, fileName, sort));
        // Returns as soon as the task is queued; the file is written later on the pool thread.
        return exportId;
    }

    /**
     * Runs on the pool thread, outside the caller's request. The whole result set is read with the
     * given sort and passed to ExportService together with the column JSON.
     */
    private void exportAsync(DeviceFeatureHealthMonitorQueryDTO query, String extension, ExportLogDTO export, String fileName, Sort sort) {
        List<DeviceFeatureHealthMonitorDTO> results = this.monitorList(sort, query);

        // 导出列
        String columnJson;
        if (Objects.nonNull(query.getColumnJson())) {
            columnJson = query.getColumnJson();
        } else {
            columnJson = this.getExportColumnJson();
        }

        // getBody() returns the bytes of the file produced by ExportService.
        byte[] bytes = exportService.exportExcel(fileName, extension, columnJson, results, null, null).getBody();

        try {
            // Writes over the empty file attached to the export log.
            FileOutputStream fos = new FileOutputStream(export.getEmptyFile().getAbsoluteFile());
            fos.write(bytes);
            fos.close();
        } catch (IOException e) {
            // A write failure is only logged; the log is still marked finished below.
            log.error("写入失败" + e.getMessage());
        }
        // Looks the row up by the DTO's fileId. A missing row makes Assert throw
        // IllegalArgumentException on the pool thread, so the log stays unfinished.
        ExportLog exportLog = exportLogMapper.selectById(export.getFileId());
        Assert.notNull(exportLog, "未查询到日志");
        exportLog.setEndTime(new Date());
        exportLog.setFinish(true);
        exportLogMapper.updateById(exportLog);

    }

    /**
     * Returns the total length of lines flagged with the given health type and monitor item,
     * divided by 1000 and fixed to two decimal places by DoubleUtils.fixNumber.
     */
    private double getLength(Map<String, Double> lineMap, DeviceFeatureHealthMonitorEnum monitorEnum, String monitorItemCode) {
        DeviceFeatureHealthMonitorQueryDTO queryDTO = new DeviceFeatureHealthMonitorQueryDTO();
        // Facility type filter is the lowercased enum name, "line".
        queryDTO.setFacilityTypeCode(FacilityTypeEnum.LINE.name().toLowerCase(Locale.ROOT));
        queryDTO.setType(monitorEnum.getKey());
        queryDTO.setMonitorItemCode(monitorItemCode);
        List<DeviceFeatureHealthMonitor> monitorList = baseMapper.monitorList(queryDTO);
        double length = 0;
        if (CollUtil.isNotEmpty(monitorList)) {
            // Each record adds the length of its line code when lineMap has it. Two records with
            // the same code add that length twice, and codes missing from lineMap add nothing.
            // Example: lengths 1250 and 830 give 2080, and 2080 / 1000 = 2.08.
            for (DeviceFeatureHealthMonitor monitor : monitorList) {
                if (lineMap.containsKey(monitor.getFacilityCode())) {
                    length += lineMap.get(monitor.getFacilityCode());
                }
            }
        }
        return DoubleUtils.fixNumber(length / 1000, 2);
    }

    /**
     * Copies the matching properties, then fills each display name only when its code is non-null,
     * so records without a code keep a null name.
     */
    private DeviceFeatureHealthMonitorDTO getDto(DeviceFeatureHealthMonitor m) {
        DeviceFeatureHealthMonitorDTO dto = new DeviceFeatureHealthMonitorDTO();
        BeanUtils.copyProperties(m, dto);
        if (Objects.nonNull(dto.getIsEnd())) {
            dto.setIsEndName(HealthIsEndEnum.getNameByKey(dto.getIsEnd()));
        }
        if (Objects.nonNull(dto.getFactor())) {
            dto.setFactorName(HealthFactorEnum.getTitleByField(dto.getFactor()));
        }
        if (Objects.nonNull(dto.getIsEvent())) {
            dto.setIsEventName(HealthIsEventEnum.getNameByKey(dto.getIsEvent()));
        }
        if (Objects.nonNull(dto.getType())) {
            dto.setTypeName(HealthTypeEnum.getNameByKey(dto.getType()));
        }
        if (Objects.nonNull(dto.getFacilityTypeCode())) {
            dto.setFacilityTypeName(HealthFacilityCodeEnum.getTitleByField(dto.getFacilityTypeCode()));
        }
        if (Objects.nonNull(m.getLocation())) {
            // The stored geometry is converted to the DTO form under the "wgs84" label.
            GeometryInfoDTO geometryInfoDTO = GisSpaceUtils.getGeometryInfoDto("wgs84", m.getLocation());
            dto.setGeometryInfo(geometryInfoDTO);
        }
        return dto;
    }
}

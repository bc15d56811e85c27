/*
 * Manages monthly device residual-value records: it joins stored records with device ledger data
 * for paging and listing, validates single saves and updates, describes Excel template and export
 * columns as JSON, runs exports on a thread pool behind an export log, and imports spreadsheets.
 * An import first loads the latest stored record per device and the ledger keyed by device code.
 * The reader built from those maps checks each cell and row, and only an error-free sheet reaches
 * saveList, which chains residual values per device in enterTime order. page and list write a
 * device id list into the caller's query when it has none.
 */
package com.valdanix.zhsw.device.life.circle.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONUtil;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.IdWorker;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.valdanix.cloud.sdk.api.dto.device.DeviceEntityBasicInfoDTO;
import com.valdanix.cloud.vfs.common.exception.VortexException;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.cloud.vfs.lite.base.excel.ExcelImportCell;
import com.valdanix.cloud.vfs.lite.base.excel.ExcelImportField;
import com.valdanix.cloud.vfs.lite.base.excel.ExcelImportRow;
import com.valdanix.cloud.vfs.lite.base.excel.ExcelReader;
import com.valdanix.cloud.vfs.lite.data.util.PageUtils;
import com.valdanix.cloud.vfs.lite.export.domain.ExportLog;
import com.valdanix.cloud.vfs.lite.export.dto.ExportLogDTO;
import com.valdanix.cloud.vfs.lite.export.dto.SaveExportLogDTO;
import com.valdanix.cloud.vfs.lite.export.mapper.ExportLogMapper;
import com.valdanix.cloud.vfs.lite.export.service.ExportLogService;
import com.valdanix.cloud.zhsw.device.life.circle.mapper.DeviceResidualValueMapper;
import com.valdanix.cloud.zhsw.jcss.dto.excel.ExportExcelColumnDTO;
import com.valdanix.cloud.sdk.api.enums.zhswjcssv2.ExportTypeEnum;
import com.valdanix.zhsw.device.life.circle.domain.DeviceResidualValue;
import com.valdanix.zhsw.device.life.circle.dto.query.DeviceExtraQueryDTO;
import com.valdanix.zhsw.device.life.circle.dto.response.basic.DeviceExtraDTO;
import com.valdanix.zhsw.device.life.circle.dto.response.basic.DeviceResidualValueDTO;
import com.valdanix.zhsw.device.life.circle.enums.excel.DeviceResidualValueExportColumnEnum;
import com.valdanix.zhsw.device.life.circle.enums.excel.DeviceResidualValueTemplateColumnEnum;
import com.valdanix.zhsw.device.life.circle.enums.excel.ExportUniqueKeyEnum;
import com.valdanix.zhsw.device.life.circle.service.ExportService;
import com.valdanix.zhsw.device.life.circle.service.api.DeviceExtraService;
import com.valdanix.zhsw.device.life.circle.service.api.DeviceResidualValueService;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.springframework.beans.BeanUtils;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;
import org.springframework.web.multipart.MultipartFile;

/**
 * 设备余值 服务实现类
 *
 **/
@Service
public class DeviceResidualValueServiceImpl extends ServiceImpl<DeviceResidualValueMapper, DeviceResidualValue> implements DeviceResidualValueService {
    /**
     * Supplies the device ledger (ids, codes, initial values) used for filtering, joining and
     * validation.
     */
    @Resource
    private DeviceExtraService deviceExtraService;
    /**
     * Runs exportAsync off the request thread, so exportExcelNew can return before the file is
     * written.
     */
    @Resource
    private ThreadPoolTaskExecutor threadPoolExecutor;
    @Resource
    private ExportLogService exportLogService;
    /**
     * Used after the background write to mark the export log entry finished.
     */
    @Resource
    private ExportLogMapper exportLogMapper;
    /**
     * Renders the rows and column JSON into file bytes for the background export.
     */
    @Resource
    private ExportService exportService;

    /**
     * 年月
     */
    private static final Pattern YYYY_MM_PATTERN = Pattern.compile("^\\d{4}-(0[1-9]|1[0-2])$");

    /**
     * Pages stored records for the devices the ledger query returns, then overlays each record
     * with its device's ledger fields via getDeviceDTO.
     */
    @Override
    public DataStoreDTO<DeviceResidualValueDTO> page(DeviceExtraQueryDTO query, Pageable pageable) {
        DataStoreDTO<DeviceResidualValueDTO> dataStoreDTO = new DataStoreDTO<>();
        // The ledger list is loaded even when the caller gave its own id list, because it is also
        // the lookup used to enrich each record below.
        List<DeviceExtraDTO> deviceList = deviceExtraService.list(query, null);
        // Mutates the caller's query. An id list set by the caller is used as is, otherwise every
        // device the ledger query returns is joined as "a,b,c".
        if (Objects.isNull(query.getDeviceIdList())) {
            if (CollUtil.isNotEmpty(deviceList)) {
                query.setDeviceIdList(deviceList.stream().map(DeviceEntityBasicInfoDTO::getId).collect(Collectors.joining(",")));
            } else {
                // With no matching devices, "-1" is set instead of leaving the list null, so the
                // mapper still receives an id filter.
                query.setDeviceIdList("-1");
            }
        }
        IPage<DeviceResidualValue> page = baseMapper.page(PageUtils.transferPage(pageable), query);
        if (CollUtil.isEmpty(page.getRecords())) {
            // An empty page returns a fresh DataStoreDTO with no total and no rows set.
            return new DataStoreDTO<>();
        }
        dataStoreDTO.setTotal(page.getTotal());
        // Keyed by device id, and the first entry wins on duplicates, so repeated ledger rows for
        // one device do not make toMap throw.
        Map<String, DeviceExtraDTO> deviceExpensesDTOMap = deviceList.stream().collect(Collectors.toMap(DeviceEntityBasicInfoDTO::getId, Function.identity(), (x1, x2) -> x1));
        dataStoreDTO.setRows(page.getRecords().stream().map(entity -> getDeviceDTO(entity, deviceExpensesDTOMap)).collect(Collectors.toList()));
        return dataStoreDTO;
    }

    /**
     * Builds one response row. Entity properties are copied first and same-named ledger properties
     * then replace them, so the record's own id is kept separately in residualValueId.
     */
    private DeviceResidualValueDTO getDeviceDTO(DeviceResidualValue entity, Map<String, DeviceExtraDTO> deviceExpensesDTOMap) {
        DeviceResidualValueDTO deviceResidualValue = new DeviceResidualValueDTO();
        deviceResidualValue.setResidualValueId(entity.getId());
        BeanUtils.copyProperties(entity, deviceResidualValue);
        if (deviceExpensesDTOMap.containsKey(entity.getDeviceId())) {
            DeviceExtraDTO existingDTO = deviceExpensesDTOMap.get(entity.getDeviceId());
            BeanUtils.copyProperties(existingDTO, deviceResidualValue);
        }
        // The entity's Date creation time is exposed as a LocalDateTime under a separate name,
        // apart from any ledger timestamps.
        deviceResidualValue.setResidualCreateTime(DateUtil.toLocalDateTime(entity.getCreateTime()));
        // A negative stored residual is shown as 0.0, while the stored value is left as it is. For
        // example, a stored -50.0 is returned as 0.0.
        if (Objects.nonNull(deviceResidualValue.getResidualValue()) && deviceResidualValue.getResidualValue() < 0) {
            deviceResidualValue.setResidualValue(0.0);
        }
        return deviceResidualValue;
    }

    /**
     * Same device filtering and enrichment as page, but it runs the mapper's page query with a
     * page object built only from the sort and returns its records as a list.
     */
    @Override
    public List<DeviceResidualValueDTO> list(DeviceExtraQueryDTO query, Sort sort) {
        List<DeviceExtraDTO> deviceList = deviceExtraService.list(query, null);
        // Like page, this writes the device id list into the caller's query, and exportAsync
        // relies on that when it passes its query through.
        if (Objects.isNull(query.getDeviceIdList())) {
            if (CollUtil.isNotEmpty(deviceList)) {
                query.setDeviceIdList(deviceList.stream().map(DeviceEntityBasicInfoDTO::getId).collect(Collectors.joining(",")));
            } else {
                query.setDeviceIdList("-1");
            }
        }
        List<DeviceResidualValue> list = baseMapper.page(PageUtils.transferSort(sort), query).getRecords();
        Map<String, DeviceExtraDTO> deviceExpensesDTOMap = deviceList.stream().collect(Collectors.toMap(DeviceEntityBasicInfoDTO::getId, Function.identity(), (x1, x2) -> x1));

        return list.stream().map(entity -> getDeviceDTO(entity, deviceExpensesDTOMap)).collect(Collectors.toList());
    }

    @Override
    public List<DeviceResidualValueDTO> getextraList(DeviceExtraQueryDTO query) {
        return List.of();
    }

    /**
     * validate runs first because it may fill in residualValue before the copy to the entity is
     * made.
     */
    @Override
    public String save(DeviceResidualValueDTO dto) {
        validate(dto);
        DeviceResidualValue deviceResidualValue = new DeviceResidualValue();
        BeanUtils.copyProperties(dto, deviceResidualValue);
        save(deviceResidualValue);
        return "保存成功";
    }

    /**
     * Runs the same validation as save. validate excludes this record's own id when it looks up
     * the latest record per device, so the record is not compared with itself.
     */
    @Override
    public String update(DeviceResidualValueDTO dto) {
        validate(dto);
        DeviceResidualValue deviceResidualValue = new DeviceResidualValue();
        BeanUtils.copyProperties(dto, deviceResidualValue);
        updateById(deviceResidualValue);
        return "更新成功";
    }

    @Override
    public void deleteById(Collection<String> ids) {
        // An empty or null id collection fails with IllegalArgumentException before any delete is
        // issued.
        Assert.isTrue(CollUtil.isNotEmpty(ids), "id为空");
        removeByIds(ids);
    }

    @Override
    public DeviceResidualValueDTO getById(String userId, String id) {
        return null;
    }

    /**
     * Returns the mapper's latest record per device for the query. importExcel and validate both
     * turn the result into a map keyed by device id.
     */
    @Override
    public List<DeviceResidualValue> getDeviceLastTime(DeviceExtraQueryDTO query) {
        return baseMapper.getDeviceLastTime(query);
    }

    /**
     * Builds the drop-down values for the import template. The "deviceCode" key holds every ledger
     * device code for the user and tenant, and it is absent when there are none.
     */
    @Override
    public HashMap<String, String[]> getDownMap(String userId, String tenantId) {
        // Initial capacity 8, although at most one key is ever put.
        HashMap<String, String[]> downMap = new HashMap<>(8);
        DeviceExtraQueryDTO query = new DeviceExtraQueryDTO();
        query.setUserId(userId);
        query.setTenantId(tenantId);
        List<DeviceExtraDTO> deviceList = deviceExtraService.list(query, null);
        if (CollUtil.isNotEmpty(deviceList)) {
            downMap.put("deviceCode", deviceList.stream().map(DeviceEntityBasicInfoDTO::getCode).toArray(String[]::new));
        }
        return downMap;
    }

    /**
     * Serialises every template column enum constant, in declaration order, to a JSON array.
     * buildExcelReader parses this same JSON back to define the import fields.
     */
    @Override
    public String getTemplateColumnJson() {
        List<ExportExcelColumnDTO> excelColumnDTOList = Lists.newArrayList();
        for (DeviceResidualValueTemplateColumnEnum value : DeviceResidualValueTemplateColumnEnum.values()) {
            ExportExcelColumnDTO columnDTO = new ExportExcelColumnDTO();
            columnDTO.setTitle(value.getTitle());
            columnDTO.setField(value.getField());
            columnDTO.setRequired(value.getRequired());
            // Only template columns carry simpleValue. The export column JSON below omits it.
            columnDTO.setSimpleValue(value.getSimpleValue());
            excelColumnDTOList.add(columnDTO);
        }
        return JSONUtil.toJsonStr(excelColumnDTOList);
    }

    /**
     * Default export column set, used by exportAsync when the query carries no columnJson of its
     * own.
     */
    @Override
    public String getExportColumnJson() {
        List<ExportExcelColumnDTO> excelColumnDTOList = Lists.newArrayList();
        for (DeviceResidualValueExportColumnEnum value : DeviceResidualValueExportColumnEnum.values()) {
            ExportExcelColumnDTO columnDTO = new ExportExcelColumnDTO();
            columnDTO.setTitle(value.getTitle());
            columnDTO.setField(value.getField());
            columnDTO.setRequired(value.getRequired());
            excelColumnDTOList.add(columnDTO);
        }
        return JSONUtil.toJsonStr(excelColumnDTOList);
    }

    /**
     * Starts a background export and returns the generated id straight away, and the caller can
     * use it to follow the export log. The file itself is written later by exportAsync.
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
            // An empty fileName falls back to the device-extra title for the log entry.
            // exportAsync still receives the original fileName argument.
            dto.setFileName(StrUtil.isEmpty(fileName) ? ExportUniqueKeyEnum.DEVICE_EXTRA.getTitle() : fileName);
            exportLog = exportLogService.saveExportLog(dto);
        } catch (Exception e) {
            // Any failure while creating the log entry is logged and rethrown as a
            // VortexException, so no background task is started.
            log.error("触发后台导出失败！", e);
            throw new VortexException("导出失败");
        }
        Assert.notNull(exportLog, "导出失败");
        // The lambda captures the caller's query object, which exportAsync and list then mutate on
        // the pool thread.
        threadPoolExecutor.execute(() -> exportAsync(query, extension, exportLog, fileName));
        return exportId;
    }

    /**
     * Imports residual-value rows from an uploaded sheet. On success it saves every row and
     * returns the row count. When any cell or row fails, nothing is saved and the id of a written
     * error file is returned as data.
     */
    @Override
    public RestResultDTO<?> importExcel(String tenantId, String userId, MultipartFile file, Integer startRowNum, Integer startCellNum) throws Exception {
        DeviceExtraQueryDTO queryDTO = new DeviceExtraQueryDTO();
        queryDTO.setTenantId(tenantId);
        queryDTO.setUserId(userId);
        List<DeviceResidualValue> deviceResidualValueList = getDeviceLastTime(queryDTO);
        Map<String, DeviceResidualValue> deviceResidualValueDTOMap = Maps.newHashMap();
        if (CollUtil.isNotEmpty(deviceResidualValueList)) {
            // Expects at most one latest record per device, because a duplicate device id makes
            // toMap throw IllegalStateException.
            deviceResidualValueDTOMap = deviceResidualValueList.stream()
                    .collect(Collectors.toMap(DeviceResidualValue::getDeviceId, Function.identity()));
        }
        List<DeviceExtraDTO> deviceExtraDTOList = deviceExtraService.list(queryDTO, null);
        Map<String, DeviceExtraDTO> deviceExtraDTOMap = Maps.newHashMap();
        if (CollUtil.isNotEmpty(deviceExtraDTOList)) {
            // Keyed by device code, the value the sheet uses. Here too, a duplicate code makes
            // toMap throw.
            deviceExtraDTOMap = deviceExtraDTOList
                    .stream()
                    .collect(Collectors.toMap(DeviceEntityBasicInfoDTO::getCode, Function.identity()));
        }
        // Both maps are shared with the reader's converters and row validator, and then with
        // saveList, so validation and saving see the same snapshot.
        ExcelReader excelReader = buildExcelReader(file, startRowNum, startCellNum, tenantId, deviceResidualValueDTOMap, deviceExtraDTOMap);
        List<ExcelImportRow> excelImportRows = excelReader.readRows();
        if (CollUtil.isEmpty(excelImportRows)) {
            // No readable rows is reported as a failure, not as an import of zero rows.
            return RestResultDTO.newFail("导入失败,未识别有效数据");
        }
        // hasError covers the messages added by the converters and the row validator in
        // buildExcelReader.
        if (!excelReader.hasError()) {
            saveList(tenantId, deviceResidualValueDTOMap, deviceExtraDTOMap, excelImportRows);
            return RestResultDTO.newSuccess(excelImportRows.size(), "导入成功");
        } else {
            String errorFileId = excelReader.writeError();
            RestResultDTO<Object> restResultDTO = RestResultDTO.newFail("导入失败");
            restResultDTO.setData(errorFileId);
            return restResultDTO;
        }
    }

    /**
     * Turns validated rows into DTOs, computes a running residual per device and saves each DTO
     * through save, so every row is validated once more before it is stored.
     */
    public void saveList(String tenantId, Map<String, DeviceResidualValue> deviceResidualValueDTOMap, Map<String, DeviceExtraDTO> deviceExtraDTOMap, List<ExcelImportRow> excelImportRows) {
        List<DeviceResidualValueDTO> deviceResidualValueList = Lists.newArrayList();
        // Holds, per deviceId, the residual value the chain starts from. That is the latest stored
        // residual if the device has one, otherwise the device's initial value.
        Map<String, Double> map = Maps.newHashMap();
        for (ExcelImportRow excelImportRow : excelImportRows) {
            DeviceResidualValueDTO deviceResidualValueDTO = new DeviceResidualValueDTO();
            deviceResidualValueDTO.setTenantId(tenantId);
            for (ExcelImportCell cell : excelImportRow.getCells()) {
                switch (cell.getField().getKey()) {
                    case "deviceCode" ->{
                        // The reader has already checked that every code exists in
                        // deviceExtraDTOMap, and only then does this method run, so the lookup is
                        // expected to succeed.
                        deviceResidualValueDTO.setDeviceId(deviceExtraDTOMap.get((String) cell.getTargetValue()).getId());
                        deviceResidualValueDTO.setDeviceCode(deviceExtraDTOMap.get((String) cell.getTargetValue()).getCode());
                    }
                    case "enterTime" -> deviceResidualValueDTO.setEnterTime((String) cell.getTargetValue());
                    // The value may arrive as any Number, so it goes through Number.doubleValue
                    // instead of a cast to Double.
                    case "depreciationAmount" -> deviceResidualValueDTO.setDepreciationAmount(((Number) cell.getTargetValue()).doubleValue());
                }
            }
            // Uses the latest stored residual only when it is non-null. Otherwise the chain starts
            // from the ledger initial value, and the row validator has already required that value
            // for such rows.
            if (deviceResidualValueDTOMap.containsKey(deviceResidualValueDTO.getDeviceId())
                    && Objects.nonNull(deviceResidualValueDTOMap.get(deviceResidualValueDTO.getDeviceId()).getResidualValue())) {
                map.put(deviceResidualValueDTO.getDeviceId(), deviceResidualValueDTOMap.get(deviceResidualValueDTO.getDeviceId()).getResidualValue());
            } else {
                map.put(deviceResidualValueDTO.getDeviceId(), deviceExtraDTOMap.get(deviceResidualValueDTO.getDeviceCode()).getInitialValue());
            }
            deviceResidualValueList.add(deviceResidualValueDTO);
        }
        if (CollUtil.isNotEmpty(deviceResidualValueList)) {
            // Sorting by the "yyyy-MM" string before grouping puts each device's rows in calendar
            // order, because groupingBy keeps encounter order within each group.
            deviceResidualValueList.sort(Comparator.comparing(DeviceResidualValueDTO::getEnterTime));
            Map<String, List<DeviceResidualValueDTO>> deviceResidualValueDTOListMap = deviceResidualValueList.stream()
                    .collect(Collectors.groupingBy(DeviceResidualValueDTO::getDeviceId));

            deviceResidualValueDTOListMap.forEach((key, value) -> {
                // Starting point for this device's chain, taken from the map built in the loop
                // above.
                Double d = map.get(key);

                for (DeviceResidualValueDTO s : value) {
                    // Each month subtracts its depreciation from the previous unclamped result,
                    // rounded half-up to 2 places. For example, from 1000.00 with rows 2024-01
                    // (200) and 2024-02 (300), the results are 800.00 and then 500.00.
                    double calculate = BigDecimal.valueOf(d - s.getDepreciationAmount()).setScale(2, RoundingMode.HALF_UP).doubleValue();
                    // The stored residual is clamped at 0, but d keeps the negative result. For
                    // example, 100 minus 150 stores 0, and a following depreciation of 10 computes
                    // -60.
                    s.setResidualValue(BigDecimal.valueOf(calculate).compareTo(BigDecimal.ZERO) < 0 ? 0 : calculate);
                    d = calculate;
                }
                map.put(key, d);
            });
            deviceResidualValueList.forEach(this::save);
        }
    }

    /**
     * Accepts a four-digit year, a dash and a month from 01 to 12, after trimming. For example, "
     * 2024-03 " passes, while "2024-3" and "2024-13" fail. Null or blank input returns false.
     */
    public static boolean isValidYYYYMMFormat(String time) {
        if (time == null || time.trim().isEmpty()) {
            return false;
        }
        return YYYY_MM_PATTERN.matcher(time.trim()).matches();
    }

    /**
     * Builds the import reader. Each template column becomes a field: deviceCode and enterTime get
     * converters that add error messages without changing the value, and every other column is
     * read as a required-per-template Double of length 10.
     */
    private ExcelReader buildExcelReader(MultipartFile file, Integer startRowNum, Integer startCellNum, String tenantId, Map<String, DeviceResidualValue> deviceResidualValueDTOMap, Map<String, DeviceExtraDTO> deviceExtraDTOMap) throws Exception {
        List<ExcelImportField> fields = Lists.newArrayList();
        String columnJson = getTemplateColumnJson();
        List<ExportExcelColumnDTO> columns = JSON.parseArray(columnJson, ExportExcelColumnDTO.class);
        for (ExportExcelColumnDTO value : columns) {
            String key = value.getField();
            String name = value.getTitle();
            Boolean required = value.getRequired();
            if (Objects.nonNull(key) && key.equals(DeviceResidualValueTemplateColumnEnum.DEVICE_CODE.getField())) {
                fields.add(ExcelImportField.builder()
                        .key("deviceCode")
                        .title("设备编码")
                        .type(String.class)
                        .required(true)
                        .length(50)
                        .convertFunction((message, sourceValue) -> {
                            // An unknown code only adds a message, and the value is still
                            // returned, so the row stays readable and the error is later written
                            // to the error file.
                            if (!deviceExtraDTOMap.containsKey(sourceValue.toString())) {
                                message.add("设备编码：" + sourceValue + "在设备台账中不存在！");
                                return sourceValue;
                            }
                            return sourceValue;
                        })
                        .build());
            } else if (key.equals(DeviceResidualValueTemplateColumnEnum.ENTER_TIME.getField())) {
                fields.add(ExcelImportField.builder()
                        .key("enterTime")
                        .title("录入时间")
                        .type(String.class)
                        .required(true)
                        .length(50)
                        .convertFunction((message, sourceValue) -> {
                            String time = sourceValue.toString();
                            // A wrong format is recorded against the cell, and the raw value is
                            // kept for the error file.
                            if (!isValidYYYYMMFormat(time)) {
                                message.add(time + "录入时间不正确！");
                                return sourceValue;
                            }
                            return sourceValue;
                        })
                        .build());
            } else {
                fields.add(ExcelImportField.builder()
                        .key(key)
                        .title(name)
                        .type(Double.class)
                        .required(required)
                        .length(10)
                        .build());

            }
        }

        // Shared by every row this reader validates, so duplicates are found across the whole
        // sheet.
        List<String> times = new ArrayList<>();
        ExcelReader excelReader = ExcelReader.builder().inputStream(file.getInputStream()).fields(fields)
                .startRowNum(startRowNum).startColNum(startCellNum)
                .rowValidateFunction((readRows, row) -> {
                    DeviceResidualValue dto = new DeviceResidualValue();
                    DeviceExtraDTO deviceExtra = null;
                    for (ExcelImportCell cell : row.getCells()) {
                        if (cell.getField().getKey().equals(DeviceResidualValueTemplateColumnEnum.DEVICE_CODE.getField())) {
                            deviceExtra = deviceExtraDTOMap.get((String) cell.getTargetValue());
                            if (Objects.nonNull(deviceExtra)) {
                                dto.setDeviceId(deviceExtra.getId());
                            }
                        }
                        if (cell.getField().getKey().equals(DeviceResidualValueTemplateColumnEnum.ENTER_TIME.getField())) {
                            String time = (String) cell.getTargetValue();
                            if (Objects.isNull(time)) {
                                cell.getMessages().add("时间不可以为空！");
                                // A null time stops validating this row, so later cells such as
                                // depreciation are not checked for it.
                                return;
                            }
                            // Enter times must be distinct per device within the sheet.
                            // For example, one device given 2024-03 twice in one file
                            // produces a duplicate-time error on the second row.
                            String deviceTime = dto.getDeviceId() + "_" + time;
                            if (times.contains(deviceTime)) {
                                cell.getMessages().add("表内有重复的时间");
                            } else {
                                times.add(deviceTime);
                            }
                            //校验输入时间是否正确
                            DeviceResidualValue deviceResidualValue = deviceResidualValueDTOMap.get(dto.getDeviceId());
                            // Times are "yyyy-MM" strings, so plain string order matches calendar
                            // order. An equal or earlier month is rejected here.
                            if (Objects.nonNull(deviceResidualValue) && deviceResidualValue.getEnterTime().compareTo(time) >= 0) {
                                cell.getMessages().add("录入的时间应该大于当前录入的最大时间，最大时间为：" + deviceResidualValue.getEnterTime());
                            }
                        }
                        // An initial value is required for any device in the sheet that has none
                        // in the ledger, even if it already has stored residual records.
                        if (cell.getField().getKey().equals(DeviceResidualValueTemplateColumnEnum.DEPRECIATION_AMOUNT.getField())) {
                            if (Objects.nonNull(deviceExtra) && Objects.isNull(deviceExtra.getInitialValue())) {
                                cell.getMessages().add("请先设置设备原值，设备编码为：" + deviceExtra.getCode());
                            }
                        }
                    }
                }).build();
        return excelReader;
    }

    /**
     * Runs on the pool thread: it gathers rows through list, renders them, writes the bytes into
     * the file attached to the export log, and then marks the log finished.
     */
    private void exportAsync(DeviceExtraQueryDTO query, String extension, ExportLogDTO export, String fileName) {
        List<DeviceResidualValueDTO> results = list(query, null);
        if (Objects.isNull(query.getColumnJson())) {
            // The caller's column choice is kept, and only a missing one is replaced by the
            // default export columns.
            query.setColumnJson(getExportColumnJson());
        }
        byte[] bytes = exportService.exportExcel(fileName, extension, query.getColumnJson(), results, null, ExportTypeEnum.DATA.getKey()).getBody();
        try {
            // A write failure is only logged. The log entry below is still marked finished.
            FileOutputStream fos = new FileOutputStream(export.getEmptyFile().getAbsoluteFile());
            if (bytes != null) {
                fos.write(bytes);
            }
            fos.close();
        } catch (IOException e) {
            log.error("写入失败" + e.getMessage());
        }
        // The log is looked up again by its file id so that end time and finish flag are written
        // on the stored entity. A missing entry throws on the pool thread.
        ExportLog exportLog = exportLogMapper.selectById(export.getFileId());
        Assert.notNull(exportLog, "未查询到日志");
        exportLog.setEndTime(new Date());
        exportLog.setFinish(true);
        exportLogMapper.updateById(exportLog);
    }


    /**
     * Validates a single entry and may fill in its residual value. The existing latest record per
     * device for the tenant, other than the one being updated, decides between extending that chain
     * and starting a new one from the initial value.
     */
    private void validate(DeviceResidualValueDTO dto) {
        // Only the tenant and this record's own id are set, so the latest-record lookup spans the
        // tenant and leaves out the record being updated.
        DeviceExtraQueryDTO queryDTO = new DeviceExtraQueryDTO();
        queryDTO.setTenantId(dto.getTenantId());
        queryDTO.setExcludeResidualId(dto.getId());
        //校验输入时间是否正确
        List<DeviceResidualValue> list = getDeviceLastTime(queryDTO);
        Map<String, DeviceResidualValue> map = new HashMap<>();
        if (CollUtil.isNotEmpty(list)) {
            // First entry wins, so a duplicate device id from the mapper does not make toMap
            // throw.
            map = list.stream().collect(Collectors.toMap(DeviceResidualValue::getDeviceId, Function.identity(), (x1, x2) -> x1));
        }
        //录入的数据已经存在
        if (map.containsKey(dto.getDeviceId())) {
            DeviceResidualValue deviceResidualValue = map.get(dto.getDeviceId());
            // A caller-provided residual is kept. Only a null residual is derived from the last
            // stored residual, if it has one, minus this depreciation, and it is not clamped at 0
            // here.
            if (Objects.nonNull(deviceResidualValue) && Objects.isNull(dto.getResidualValue()) && Objects.nonNull(deviceResidualValue.getResidualValue())) {
                // For example, a last residual of 500.00 and a depreciation of 120.25 give 379.75.
                // A null depreciation would fail on unboxing.
                dto.setResidualValue(BigDecimal.valueOf(deviceResidualValue.getResidualValue() - dto.getDepreciationAmount())
                        .setScale(2, RoundingMode.HALF_UP)
                        .doubleValue());
            }
            //校验输入时间是否正确
            Assert.isTrue(compareMonths(dto.getEnterTime(), deviceResidualValue.getEnterTime()) > 0, "已存在数据的录入时间晚于您当前录入的时间！");
            //设备台账重新计算折旧额
        } else if (dto.getCalculate()) {
            DeviceExtraQueryDTO query = new DeviceExtraQueryDTO();
            query.setTenantId(dto.getTenantId());
            query.setUserId(dto.getUserId());
            query.setExcludeResidualId(dto.getId());
            List<DeviceExtraDTO> dtoList = deviceExtraService.list(query, null);
            Map<String, DeviceExtraDTO> deviceExtraDTOMap = new HashMap<>();
            if (CollUtil.isNotEmpty(dtoList)) {
                //拿到所有设备数据
                deviceExtraDTOMap = dtoList.stream()
                        .collect(Collectors.toMap(DeviceExtraDTO::getDeviceId, Function.identity(), (x1, x2) -> x1));
                DeviceExtraDTO deviceExtraDTO = deviceExtraDTOMap.get(dto.getDeviceId());
                Assert.isTrue(Objects.nonNull(deviceExtraDTO.getInitialValue()), "请先录入设备初始值！");
                // The first residual is the initial value minus the depreciation. For example,
                // 1000 minus 1200 gives -200.00, which is then clamped to 0.0 below.
                dto.setResidualValue(BigDecimal.valueOf(deviceExtraDTO.getInitialValue() - dto.getDepreciationAmount())
                        .setScale(2, RoundingMode.HALF_UP)
                        .doubleValue());
                if (dto.getResidualValue() < 0) {
                    dto.setResidualValue(0.0);
                }
            }
        }
    }

    /**
     * Plain string comparison. It orders months correctly only for zero-padded "yyyy-MM" values,
     * such as "2024-10" after "2024-09".
     */
    public static int compareMonths(String month1, String month2) {
        return month1.compareTo(month2);
    }
}

/*
 * Manages the daily dosing reports and the figures derived from them. Reads go through the mapper,
 * which returns DTOs, and then through fill. fill adds the plant name from the tenant's jcss
 * facility list, plus cost, dosage per ton and cost per ton. The three analyses start from list,
 * so they see the same filled rows that a user sees. They regroup those rows by day, by plant and
 * day, or by chemical, and water keeps a plant's daily water from being counted more than once.
 * Import and the default export both use the column list in COLUMNS.
 */
package com.valdanix.cloud.zhsw.tiexin.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.NumberUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.poi.excel.ExcelReader;
import cn.hutool.poi.excel.ExcelUtil;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.IdWorker;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilitySimpleDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilitySimpleSearchDTO;
import com.valdanix.cloud.sdk.api.enums.zhswjcssv2.ExportTypeEnum;
import com.valdanix.cloud.sdk.api.service.IJcssService;
import com.valdanix.cloud.vfs.common.exception.VortexException;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.cloud.vfs.lite.data.util.PageUtils;
import com.valdanix.cloud.vfs.lite.export.domain.ExportLog;
import com.valdanix.cloud.vfs.lite.export.dto.ExportLogDTO;
import com.valdanix.cloud.vfs.lite.export.dto.SaveExportLogDTO;
import com.valdanix.cloud.vfs.lite.export.mapper.ExportLogMapper;
import com.valdanix.cloud.vfs.lite.export.service.ExportLogService;
import com.valdanix.cloud.zhsw.tiexin.domain.MedicineConsumptionManagement;
import com.valdanix.cloud.zhsw.tiexin.dto.query.MedicineConsumptionManagementQueryDTO;
import com.valdanix.cloud.zhsw.tiexin.dto.response.MedicineConsumptionAnalysisDTO;
import com.valdanix.cloud.zhsw.tiexin.dto.response.MedicineConsumptionAnalysisTableDTO;
import com.valdanix.cloud.zhsw.tiexin.dto.response.MedicineConsumptionManagementDTO;
import com.valdanix.cloud.zhsw.tiexin.dto.response.MedicineUsageAmountAnalysisDTO;
import com.valdanix.cloud.zhsw.tiexin.service.MedicineConsumptionManagementService;
import com.valdanix.zhsw.chengfa.dto.excel.ExportExcelColumnDTO;
import com.valdanix.zhsw.chengfa.service.ExportService;
import com.valdanix.zhsw.tiexin.mapper.MedicineConsumptionManagementMapper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.BeanUtils;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;
import org.springframework.web.multipart.MultipartFile;

/**
 * 吨水药耗上报: daily chemical dosing of the plants, and what it comes to per ton of treated water
 * (dosage / water volume, cost = dosage x unit price, cost / water volume).
 */
@Slf4j
@Service
public class MedicineConsumptionManagementServiceImpl
        extends ServiceImpl<MedicineConsumptionManagementMapper, MedicineConsumptionManagement>
        implements MedicineConsumptionManagementService {

    /** import columns: title, field */
    private static final String[][] COLUMNS = {{"日期", "dateStr"}, {"水厂名称", "waterPlantName"}, {"药剂名称", "medicineName"},
            {"投加量(kg)", "dosage"}, {"处理水量(t)", "waterVolume"}, {"单价(元/kg)", "unitPrice"}};

    /**
     * Supplies the facility ids and names that plantNames maps between.
     */
    @Resource
    private IJcssService iJcssService;

    /**
     * Runs the body of the export after exportExcelNew has already returned.
     */
    @Resource
    private ThreadPoolTaskExecutor threadPoolTaskExecutor;

    /**
     * The service creates the export log record, and the mapper below updates it once the file has
     * been written.
     */
    @Resource
    private ExportLogService exportLogService;

    @Resource
    private ExportLogMapper exportLogMapper;

    @Resource
    private ExportService exportService;

    @Override
    public String save(MedicineConsumptionManagementDTO dto) {
        // Clearing the id after the copy means this always inserts a new report.
        validate(dto);
        MedicineConsumptionManagement entity = new MedicineConsumptionManagement();
        BeanUtils.copyProperties(dto, entity);
        entity.setId(null);
        save(entity);
        return entity.getId();
    }

    @Override
    public String update(MedicineConsumptionManagementDTO dto) {
        // Without an id, updateById would have no row to address.
        Assert.hasText(dto.getId(), "id不能为空");
        validate(dto);
        MedicineConsumptionManagement entity = new MedicineConsumptionManagement();
        BeanUtils.copyProperties(dto, entity);
        updateById(entity);
        return entity.getId();
    }

    /**
     * Dosage must be present and at least 0. Water volume may be null but not negative, and zero
     * is accepted; perTon then returns null. Unit price is not checked here, and a null price
     * leaves cost and cost per ton null when the report is read.
     */
    private void validate(MedicineConsumptionManagementDTO dto) {
        Assert.hasText(dto.getDateStr(), "日期不能为空");
        Assert.hasText(dto.getWaterPlantId(), "水厂不能为空");
        Assert.hasText(dto.getMedicineName(), "药剂名称不能为空");
        Assert.isTrue(Objects.nonNull(dto.getDosage()) && dto.getDosage() >= 0, "投加量不能为空或为负");
        Assert.isTrue(Objects.isNull(dto.getWaterVolume()) || dto.getWaterVolume() >= 0, "处理水量不能为负");
    }

    @Override
    public void deleteById(Collection<String> ids) {
        Assert.isTrue(CollUtil.isNotEmpty(ids), "id为空");
        removeByIds(ids);
    }

    @Override
    public MedicineConsumptionManagementDTO getById(String id) {
        // Plant names are fetched for the record's own tenant. A missing record returns null
        // without calling the facility service.
        MedicineConsumptionManagementDTO dto = baseMapper.getById(id);
        return Objects.isNull(dto) ? null : fill(dto, plantNames(dto.getTenantId()));
    }

    @Override
    public List<MedicineConsumptionManagementDTO> list(MedicineConsumptionManagementQueryDTO query, Sort sort) {
        // The facility list is fetched once and reused for every row, rather than once per row.
        Map<String, String> names = plantNames(query.getTenantId());
        return baseMapper.page(PageUtils.transferSort(sort), query).getRecords().stream().map(d -> fill(d, names)).toList();
    }

    @Override
    public DataStoreDTO<MedicineConsumptionManagementDTO> page(MedicineConsumptionManagementQueryDTO query, Pageable pageable) {
        Map<String, String> names = plantNames(query.getTenantId());
        // Only the rows of the current page are filled, while total counts every match.
        IPage<MedicineConsumptionManagementDTO> page = baseMapper.page(PageUtils.transferPage(pageable), query);
        DataStoreDTO<MedicineConsumptionManagementDTO> dataStoreDTO = new DataStoreDTO<>();
        dataStoreDTO.setTotal(page.getTotal());
        dataStoreDTO.setRows(page.getRecords().stream().map(d -> fill(d, names)).toList());
        return dataStoreDTO;
    }

    /**
     * A blank tenant gives an empty map, so no remote call is made and every plant name stays
     * null.
     */
    private Map<String, String> plantNames(String tenantId) {
        if (StrUtil.isBlank(tenantId)) {
            return Map.of();
        }
        // When two facilities share an id, the merge function keeps the first name instead of
        // letting toMap throw.
        return iJcssService.simpleList(tenantId, new FacilitySimpleSearchDTO()).stream()
                .collect(Collectors.toMap(FacilitySimpleDTO::getId, FacilitySimpleDTO::getName, (a, b) -> a));
    }

    /**
     * Order matters here: cost must be set before tonCost reads it. For example, a dosage of 120
     * kg at 2.5 元/kg with 4000 t of water gives cost 300.0, tonDosage 0.03 and tonCost 0.075. A
     * plant id that is not in the map leaves the name null.
     */
    private MedicineConsumptionManagementDTO fill(MedicineConsumptionManagementDTO dto, Map<String, String> plantNames) {
        dto.setWaterPlantName(plantNames.get(dto.getWaterPlantId()));
        // Cost is null rather than 0 when there is no price, so sum skips it later.
        dto.setCost(Objects.isNull(dto.getUnitPrice()) ? null : round(dto.getDosage() * dto.getUnitPrice()));
        dto.setTonDosage(perTon(dto.getDosage(), dto.getWaterVolume()));
        dto.setTonCost(perTon(dto.getCost(), dto.getWaterVolume()));
        return dto;
    }

    /** value / water volume, null when there is no water */
    private static Double perTon(Double value, Double waterVolume) {
        // A null value also gives null, and zero water is treated like missing water, so nothing
        // is ever divided by zero.
        if (Objects.isNull(value) || Objects.isNull(waterVolume) || waterVolume == 0) {
            return null;
        }
        // NumberUtil.round rounds half up to four places; for example, 200 / 6000 gives 0.0333.
        return NumberUtil.round(value / waterVolume, 4).doubleValue();
    }

    /**
     * Rounds to two places and is used for money, kilograms and percentages; for example, 300.456
     * becomes 300.46.
     */
    private static Double round(double value) {
        return NumberUtil.round(value, 2).doubleValue();
    }

    private static double sum(List<MedicineConsumptionManagementDTO> rows, java.util.function.Function<MedicineConsumptionManagementDTO, Double> value) {
        // Null values are skipped, so a set of rows with no prices sums to a cost of 0 rather than
        // null.
        return rows.stream().map(value).filter(Objects::nonNull).mapToDouble(Double::doubleValue).sum();
    }

    /** a plant's water of a day is counted once, however many chemicals it dosed */
    private static double water(List<MedicineConsumptionManagementDTO> rows) {
        // Keys the rows by plant id and day. When several reports share a key, the largest volume
        // is kept, and a missing volume counts as 0. For example, plant P reports PAC with 4000 t
        // and chlorine with 3900 t on the same day, so 4000 is added once rather than 7900.
        return rows.stream().collect(Collectors.toMap(r -> r.getWaterPlantId() + "|" + r.getDateStr(),
                        r -> Objects.requireNonNullElse(r.getWaterVolume(), 0d), Math::max))
                .values().stream().mapToDouble(Double::doubleValue).sum();
    }

    @Override
    public MedicineConsumptionAnalysisDTO medicineConsumptionChart(MedicineConsumptionManagementQueryDTO query) {
        // Works on the full filtered list, unpaged, with costs already filled in by fill.
        List<MedicineConsumptionManagementDTO> rows = list(query, null);
        // The TreeMap puts the days in ascending string order, which matches date order for
        // yyyy-MM-dd.
        TreeMap<String, List<MedicineConsumptionManagementDTO>> byDay = rows.stream()
                .collect(Collectors.groupingBy(MedicineConsumptionManagementDTO::getDateStr, TreeMap::new, Collectors.toList()));
        // The chemicals are sorted by name, and each one gets a value for every day, so every list
        // lines up with times.
        List<String> medicines = rows.stream().map(MedicineConsumptionManagementDTO::getMedicineName).distinct().sorted().toList();
        MedicineConsumptionAnalysisDTO chart = new MedicineConsumptionAnalysisDTO();
        chart.setTimes(new ArrayList<>(byDay.keySet()));
        Map<String, List<Double>> tonDosage = new LinkedHashMap<>();
        for (String medicine : medicines) {
            tonDosage.put(medicine, byDay.values().stream().map(day -> {
                // A day on which this chemical was not dosed gives null, which leaves a gap in the
                // series. Otherwise the chemical's dosage across all plants is divided by the
                // water of only the plants that dosed it. For example, PAC at 120 kg with 4000 t
                // plus 80 kg with 2000 t gives 200 / 6000 = 0.0333.
                List<MedicineConsumptionManagementDTO> dosed = day.stream().filter(r -> medicine.equals(r.getMedicineName())).toList();
                return dosed.isEmpty() ? null : perTon(sum(dosed, MedicineConsumptionManagementDTO::getDosage), water(dosed));
            }).toList());
        }
        chart.setTonDosage(tonDosage);
        // A day's cost per ton divides the cost of every chemical by the water of every plant that
        // reported that day. Rows without a price add nothing to the cost, but their plant's water
        // still counts.
        chart.setTonCost(byDay.values().stream().map(day -> perTon(sum(day, MedicineConsumptionManagementDTO::getCost), water(day))).toList());
        return chart;
    }

    @Override
    public DataStoreDTO<MedicineConsumptionAnalysisTableDTO> medicineConsumptionAnalysis(MedicineConsumptionManagementQueryDTO query, Pageable pageable) {
        // Paging is done in memory after grouping, because each table row merges several stored
        // reports.
        List<MedicineConsumptionManagementDTO> rows = list(query, null);
        // The key is the day followed by the plant id. The reversed TreeMap lists the newest days
        // first, with plant ids in descending order within each day.
        Map<String, List<MedicineConsumptionManagementDTO>> byPlantDay = rows.stream().collect(Collectors.groupingBy(
                r -> r.getDateStr() + "|" + r.getWaterPlantId(),
                () -> new TreeMap<String, List<MedicineConsumptionManagementDTO>>(java.util.Comparator.reverseOrder()), Collectors.toList()));
        List<MedicineConsumptionAnalysisTableDTO> table = byPlantDay.values().stream().map(day -> {
            MedicineConsumptionAnalysisTableDTO row = new MedicineConsumptionAnalysisTableDTO();
            // All rows in a group share the same day and plant, so the first row supplies both.
            row.setDateStr(day.get(0).getDateStr());
            row.setWaterPlantId(day.get(0).getWaterPlantId());
            row.setWaterPlantName(day.get(0).getWaterPlantName());
            row.setDosage(round(sum(day, MedicineConsumptionManagementDTO::getDosage)));
            // A group holds a single plant and day, so this gives the largest volume reported in
            // the group.
            row.setWaterVolume(water(day));
            row.setCost(round(sum(day, MedicineConsumptionManagementDTO::getCost)));
            // Uses the cost already rounded to two places, so the result can differ slightly from
            // dividing the unrounded sum.
            row.setTonCost(perTon(row.getCost(), row.getWaterVolume()));
            return row;
        }).toList();
        DataStoreDTO<MedicineConsumptionAnalysisTableDTO> dataStoreDTO = new DataStoreDTO<>();
        // The total is the number of plant-day rows before paging.
        dataStoreDTO.setTotal(table.size());
        // The offset is capped at the size, so a page past the end returns an empty list, and an
        // unpaged request returns every row. For example, with 25 rows, page index 2 of size 10
        // gives rows 20 to 24.
        int from = pageable.isPaged() ? (int) Math.min(pageable.getOffset(), table.size()) : 0;
        int to = pageable.isPaged() ? Math.min(from + pageable.getPageSize(), table.size()) : table.size();
        dataStoreDTO.setRows(table.subList(from, to));
        return dataStoreDTO;
    }

    @Override
    public MedicineUsageAmountAnalysisDTO medicineUsageAmountChart(MedicineConsumptionManagementQueryDTO query) {
        List<MedicineConsumptionManagementDTO> rows = list(query, null);
        // This unrounded sum of every dosage is both the reported total and the base for each
        // share.
        double total = sum(rows, MedicineConsumptionManagementDTO::getDosage);
        MedicineUsageAmountAnalysisDTO chart = new MedicineUsageAmountAnalysisDTO();
        chart.setTotal(round(total));
        // The TreeMap lists the chemicals in name order.
        chart.setItems(rows.stream().collect(Collectors.groupingBy(MedicineConsumptionManagementDTO::getMedicineName, TreeMap::new, Collectors.toList()))
                .entrySet().stream().map(e -> {
                    MedicineUsageAmountAnalysisDTO.Item item = new MedicineUsageAmountAnalysisDTO.Item();
                    item.setMedicineName(e.getKey());
                    double dosage = sum(e.getValue(), MedicineConsumptionManagementDTO::getDosage);
                    item.setDosage(round(dosage));
                    // The share is given in percent, and it is null when the total is 0 so there
                    // is no division by zero. For example, 300 kg out of 1200 kg gives 25.0.
                    item.setRate(total == 0 ? null : round(dosage * 100 / total));
                    return item;
                }).toList());
        return chart;
    }

    /**
     * Reads the rows of the import template from startRowNum (columns from startCellNum, in the order of
     * the template) and saves them when every row is valid; else nothing is saved and the bad rows are named.
     */
    @Override
    public RestResultDTO<?> importExcel(Integer type, String tenantId, MultipartFile file, Integer startRowNum, Integer startCellNum) throws Exception {
        // The tenant is needed both to look up the plants and to stamp each saved row.
        Assert.hasText(tenantId, "租户ID不能为空");
        // Reverses the id-to-name map so that plant names in the spreadsheet resolve to ids; if
        // two facilities share a name, only one id is kept.
        Map<String, String> plantIds = plantNames(tenantId).entrySet().stream()
                .collect(Collectors.toMap(Map.Entry::getValue, Map.Entry::getKey, (a, b) -> a));
        List<MedicineConsumptionManagement> entities = new ArrayList<>();
        List<String> errors = new ArrayList<>();
        // Both the input stream and the reader are closed, even when reading fails.
        try (InputStream is = file.getInputStream(); ExcelReader reader = ExcelUtil.getReader(is)) {
            List<List<Object>> rows = reader.read(startRowNum);
            for (int i = 0; i < rows.size(); i++) {
                List<Object> row = rows.get(i);
                // The fields follow COLUMNS order, in columns c to c + 5.
                int c = startCellNum;
                // Rows whose cells are all null or blank text are skipped without an error, so
                // empty rows at the end do not fail the import.
                if (row.stream().allMatch(v -> StrUtil.isBlankIfStr(v))) {
                    continue;
                }
                MedicineConsumptionManagement entity = new MedicineConsumptionManagement();
                entity.setTenantId(tenantId);
                entity.setDateStr(text(row, c));
                // A plant name that is not known leaves the id null, which marks the row as bad
                // below.
                entity.setWaterPlantId(plantIds.get(text(row, c + 1)));
                entity.setMedicineName(text(row, c + 2));
                // Text that is not a number becomes null. That is an error for dosage but is
                // accepted for water volume and unit price.
                entity.setDosage(number(row, c + 3));
                entity.setWaterVolume(number(row, c + 4));
                entity.setUnitPrice(number(row, c + 5));
                // These are the same required fields that getImportColumnJson marks as required in
                // the template.
                if (StrUtil.isBlank(entity.getDateStr()) || Objects.isNull(entity.getWaterPlantId())
                        || StrUtil.isBlank(entity.getMedicineName()) || Objects.isNull(entity.getDosage())) {
                    // Turns the zero-based start plus the index into a row number for the user;
                    // for example, a start of 1 and index 0 gives 第2行.
                    errors.add("第" + (startRowNum + i + 1) + "行");
                } else {
                    entities.add(entity);
                }
            }
        }
        // Any bad row stops the import before anything is saved, and all bad rows are listed in
        // the one message.
        if (!errors.isEmpty()) {
            return RestResultDTO.newFail("导入失败：" + String.join("、", errors) + "数据不完整或水厂不存在");
        }
        saveBatch(entities);
        // The count returned is the number of rows saved; skipped blank rows are not counted.
        return RestResultDTO.newSuccess(entities.size(), "导入成功");
    }

    private static String text(List<Object> row, int index) {
        // A row shorter than the index gives null instead of an index error.
        Object value = index < row.size() ? row.get(index) : null;
        // Date cells become yyyy-MM-dd text so that they fit dateStr.
        if (value instanceof Date date) {
            return cn.hutool.core.date.DateUtil.formatDate(date);
        }
        // Other values use toString and are trimmed, and blank text becomes null.
        return Objects.isNull(value) ? null : StrUtil.trimToNull(value.toString());
    }

    private static Double number(List<Object> row, int index) {
        String text = text(row, index);
        // Only text that NumberUtil accepts as a number is parsed; anything else gives null.
        return NumberUtil.isNumber(text) ? Double.valueOf(text) : null;
    }

    @Override
    public String getImportColumnJson() {
        // Building the list from COLUMNS keeps the template, the import order and the default
        // export columns in step.
        List<ExportExcelColumnDTO> columns = new ArrayList<>();
        for (String[] column : COLUMNS) {
            ExportExcelColumnDTO dto = new ExportExcelColumnDTO();
            dto.setTitle(column[0]);
            dto.setField(column[1]);
            // Water volume and unit price are optional, matching the import check; every other
            // column is required.
            dto.setRequired(!"unitPrice".equals(column[1]) && !"waterVolume".equals(column[1]));
            columns.add(dto);
        }
        return JSON.toJSONString(columns);
    }

    @Override
    public String exportExcelNew(String tenantId, String userId, String extension, String uniqueKey,
                                 MedicineConsumptionManagementQueryDTO query, Pageable pageable) {
        // The id is generated here so it can be returned before the file exists.
        String exportId = IdWorker.getIdStr();
        ExportLogDTO exportLog;
        // A failure to create the log is logged and raised as a VortexException, so no export work
        // is queued.
        try {
            SaveExportLogDTO dto = new SaveExportLogDTO();
            dto.setId(exportId);
            dto.setTenantId(tenantId);
            dto.setUserId(userId);
            dto.setUniqueKey(uniqueKey);
            dto.setFileType(extension);
            // A null or empty name falls back to 吨水药耗 for the log record.
            dto.setFileName(StrUtil.isEmpty(query.getFileName()) ? "吨水药耗" : query.getFileName());
            exportLog = exportLogService.saveExportLog(dto);
        } catch (Exception e) {
            log.error("触发后台导出失败！", e);
            throw new VortexException("导出失败");
        }
        // The log is checked here because the background task writes to the file it provides.
        Assert.notNull(exportLog, "导出失败");
        // When no columns are chosen, the export uses the import columns.
        String columnJson = StrUtil.isBlank(query.getColumnJson()) ? getImportColumnJson() : query.getColumnJson();
        // Everything below runs on the pool after this method has returned. The caller can only
        // see that the export is complete through the log's finish flag.
        threadPoolTaskExecutor.execute(() -> {
            // Exports every matching row, ordered by the pageable's sort but not paged.
            List<MedicineConsumptionManagementDTO> results = list(query, pageable.getSort());
            byte[] bytes = exportService.exportExcel(query.getFileName(), extension, columnJson, results, null,
                    Integer.valueOf(ExportTypeEnum.DATA.getKey())).getBody();
            // Writes the bytes to the file that the log provided. An IOException is logged, and
            // the steps below still run.
            try (FileOutputStream fos = new FileOutputStream(exportLog.getEmptyFile().getAbsoluteFile())) {
                if (Objects.nonNull(bytes)) {
                    fos.write(bytes);
                }
            } catch (IOException e) {
                log.error("写入失败" + e.getMessage());
            }
            // Reloads the log by its file id and sets the end time and the finish flag; if no log
            // is found, nothing is updated.
            ExportLog done = exportLogMapper.selectById(exportLog.getFileId());
            if (Objects.nonNull(done)) {
                done.setEndTime(new Date());
                done.setFinish(true);
                exportLogMapper.updateById(done);
            }
        });
        return exportId;
    }
}

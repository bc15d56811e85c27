/*
 * Manages monthly electricity bills of sewage plants: paging, listing, summing, single-record
 * create, update, delete and read, Excel import and background Excel export. Reads first ask the
 * common service which projects the tenant and user may see, pass their ids as a comma-joined
 * filter to the mapper, then fetch plant names from the facility service and merge both names into
 * each DTO through getDto. Create and update go through validate, which checks required fields and
 * uses getSameCount to keep one bill per plant and month. Import and default export both take
 * their columns from getImportColumnJson. Export saves a log entry, then writes the file and marks
 * the entry finished on a pool thread.
 */
package com.valdanix.zhsw.chengfa.service.impl;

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
import com.google.common.collect.Sets;
import com.valdanix.cloud.sdk.api.dto.base.AbstractBaseDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilitySimpleDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilitySimpleSearchDTO;
import com.valdanix.cloud.sdk.api.dto.zhswjcssv2.WaterCompanySearchDTO;
import com.valdanix.cloud.sdk.api.dto.zhswjcssv2.WaterCompanyVO;
import com.valdanix.cloud.sdk.api.enums.zhswjcssv2.ExportTypeEnum;
import com.valdanix.cloud.sdk.api.enums.zhswjcssv2.FacilityTypeEnum;
import com.valdanix.cloud.sdk.api.service.IJcssService;
import com.valdanix.cloud.sdk.api.service.IZhswJcssV2Service;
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
import com.valdanix.cloud.zhsw.chengfa.mapper.ElectricityBillMapper;
import com.valdanix.zhsw.chengfa.domain.ElectricityBill;
import com.valdanix.zhsw.chengfa.dto.excel.ExportExcelColumnDTO;
import com.valdanix.zhsw.chengfa.dto.query.ElectricityBillQueryDTO;
import com.valdanix.zhsw.chengfa.dto.response.ProfessionalFieldManagementDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.ElectricityBillDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.ElectricityBillSaveDTO;
import com.valdanix.zhsw.chengfa.enums.ElectricityBillImportEnum;
import com.valdanix.zhsw.chengfa.enums.ProfessionalManagementImportEnum;
import com.valdanix.zhsw.chengfa.service.ExportService;
import com.valdanix.zhsw.chengfa.service.api.CommonService;
import com.valdanix.zhsw.chengfa.service.api.ElectricityBillService;

import javax.annotation.Resource;

import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.BeanUtils;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;
import org.springframework.web.multipart.MultipartFile;

/**
 * 污水处理厂电费账单管理实现类
 *
 */
@Slf4j
@Service
public class ElectricityBillServiceImpl extends ServiceImpl<ElectricityBillMapper, ElectricityBill> implements ElectricityBillService {

    /**
     * Supplies the projects visible to a tenant and user; page and list filter bills by these.
     */
    @Resource
    private CommonService commonService;

    /**
     * Looks up projects of type "0", either one by id in getById or all of a tenant's projects
     * during import.
     */
    @Resource
    private IZhswJcssV2Service iZhswJcssV2Service;

    /**
     * Facility lookup: sewage-plant names for lists and import, and a single facility for getById.
     */
    @Resource
    private IJcssService iJcssService;

    /**
     * Creates the export log entry before any export work is queued.
     */
    @Resource
    private ExportLogService exportLogService;

    /**
     * Runs exportAsync off the request thread, so exportExcelNew returns before the file exists.
     */
    @Resource
    private ThreadPoolTaskExecutor threadPoolTaskExecutor;

    /**
     * Renders rows into Excel bytes, using a column JSON to choose and title the columns.
     */
    @Resource
    private ExportService exportService;
    /**
     * Read and updated directly by exportAsync to mark the log entry finished.
     */
    @Resource
    private ExportLogMapper exportLogMapper;

    /**
     * Returns an empty DataStoreDTO with neither total nor rows set when the user sees no projects
     * or the page has no records. Otherwise the total comes from the mapper page, and plant names
     * are fetched only for the plant ids on this page.
     */
    @Override
    public DataStoreDTO<ElectricityBillDTO> page(ElectricityBillQueryDTO query, Pageable pageable) {
        DataStoreDTO<ElectricityBillDTO> dataStoreDTO = new DataStoreDTO<>();
        List<WaterCompanyVO> waterCompanyFacility = commonService.getWaterCompanyList(query.getTenantId(), query.getUserId(), null);
        if (CollUtil.isEmpty(waterCompanyFacility)) {
            return dataStoreDTO;
        }
        // Collectors.toMap without a merge function throws IllegalStateException if two visible
        // projects share an id.
        Map<String, String> waterCompanyMap = waterCompanyFacility.stream().collect(Collectors.toMap(AbstractBaseDTO::getId, WaterCompanyVO::getName));
        // Mutates the caller's query: the mapper filters on this comma-joined string, so project
        // ids a and b become "a,b".
        query.setWaterCompanyIds(waterCompanyFacility.stream().map(AbstractBaseDTO::getId).collect(Collectors.joining(",")));
        IPage<ElectricityBill> page = baseMapper.page(PageUtils.transferPage(pageable), query);
        if (CollUtil.isEmpty(page.getRecords())) {
            return dataStoreDTO;
        }
        Set<String> waterPlantIds = page.getRecords().stream().map(ElectricityBill::getWaterPlantId).collect(Collectors.toSet());
        FacilitySimpleSearchDTO searchDTO = new FacilitySimpleSearchDTO();
        // The type code is the lower-cased enum name, so SEWAGE_PLANT becomes "sewage_plant".
        searchDTO.setTypeCode(FacilityTypeEnum.SEWAGE_PLANT.name().toLowerCase(Locale.ROOT));
        searchDTO.setIds(waterPlantIds);
        List<FacilitySimpleDTO> waterPlants = iJcssService.simpleList(query.getTenantId(), searchDTO);
        // Stays empty when the facility service returns nothing; the rows then keep a null plant
        // name.
        Map<String, String> waterPlantMap = Maps.newHashMap();
        if (CollUtil.isNotEmpty(waterPlants)) {
            waterPlantMap = waterPlants.stream().collect(Collectors.toMap(FacilitySimpleDTO::getId, FacilitySimpleDTO::getName));
        }
        dataStoreDTO.setTotal(page.getTotal());
        // Copied into an effectively final local so the lambda below can capture it.
        Map<String, String> finalWaterPlantMap = waterPlantMap;
        dataStoreDTO.setRows(page.getRecords().stream().map(x -> getDto(x, finalWaterPlantMap, waterCompanyMap)).collect(Collectors.toList()));
        return dataStoreDTO;
    }

    /**
     * Same lookups as page, but unpaged: the mapper's page method gets a sort-only page from
     * PageUtils.transferSort, and only its records are used. Returns a new empty list, never null,
     * when no project is visible or no bill matches.
     */
    @Override
    public List<ElectricityBillDTO> list(ElectricityBillQueryDTO query, Sort sort) {
        List<WaterCompanyVO> waterCompanyFacility = commonService.getWaterCompanyList(query.getTenantId(), query.getUserId(), null);
        if (CollUtil.isEmpty(waterCompanyFacility)) {
            return Lists.newArrayList();
        }
        Map<String, String> waterCompanyMap = waterCompanyFacility.stream().collect(Collectors.toMap(AbstractBaseDTO::getId, WaterCompanyVO::getName));
        query.setWaterCompanyIds(waterCompanyFacility.stream().map(AbstractBaseDTO::getId).collect(Collectors.joining(",")));
        List<ElectricityBill> records = baseMapper.page(PageUtils.transferSort(sort), query).getRecords();
        if (CollUtil.isEmpty(records)) {
            return Lists.newArrayList();
        }
        Set<String> waterPlantIds = records.stream().map(ElectricityBill::getWaterPlantId).collect(Collectors.toSet());
        FacilitySimpleSearchDTO searchDTO = new FacilitySimpleSearchDTO();
        searchDTO.setTypeCode(FacilityTypeEnum.SEWAGE_PLANT.name().toLowerCase(Locale.ROOT));
        searchDTO.setIds(waterPlantIds);
        List<FacilitySimpleDTO> waterPlants = iJcssService.simpleList(query.getTenantId(), searchDTO);
        Map<String, String> waterPlantMap = Maps.newHashMap();
        if (CollUtil.isNotEmpty(waterPlants)) {
            waterPlantMap = waterPlants.stream().collect(Collectors.toMap(FacilitySimpleDTO::getId, FacilitySimpleDTO::getName));
        }
        Map<String, String> finalWaterPlantMap = waterPlantMap;
        return records.stream().map(x -> getDto(x, finalWaterPlantMap, waterCompanyMap)).collect(Collectors.toList());
    }

    /**
     * Copies matching properties, formats billMonth as text with the yyyy-MM pattern, and sets a
     * name only when its id is a key in the map, so an unknown plant or project id leaves that
     * name null.
     */
    private static ElectricityBillDTO getDto(ElectricityBill x, Map<String, String> finalWaterPlantMap, Map<String, String> waterCompanyMap) {
        ElectricityBillDTO billDTO = new ElectricityBillDTO();
        BeanUtils.copyProperties(x, billDTO);
        billDTO.setBillMonthStr(DateUtil.format(x.getBillMonth(), "yyyy-MM"));
        if (CollUtil.isNotEmpty(finalWaterPlantMap) && finalWaterPlantMap.containsKey(x.getWaterPlantId())) {
            billDTO.setWaterPlantName(finalWaterPlantMap.get(x.getWaterPlantId()));
        }
        if (CollUtil.isNotEmpty(waterCompanyMap) && waterCompanyMap.containsKey(x.getWaterCompanyId())) {
            billDTO.setWaterCompanyName(waterCompanyMap.get(x.getWaterCompanyId()));
        }
        return billDTO;
    }

    /**
     * Validation runs first, so a missing field or a second bill for the same plant and month
     * throws IllegalArgumentException before anything is written. The id returned is read from the
     * entity after the save call.
     */
    @Override
    public String save(ElectricityBillSaveDTO dto) {
        validate(dto);
        ElectricityBill bill = new ElectricityBill();
        BeanUtils.copyProperties(dto, bill);
        // Calls the inherited ServiceImpl.save(entity), not this method; the ElectricityBill
        // argument selects that overload.
        save(bill);
        return bill.getId();
    }

    @Override
    public String update(ElectricityBillSaveDTO dto) {
        // The id must be present before validate runs, because validate passes it to getSameCount
        // for the duplicate check.
        Assert.isTrue(StrUtil.isNotBlank(dto.getId()), "id不能为空");
        validate(dto);
        ElectricityBill bill = baseMapper.selectById(dto.getId());
        Assert.isTrue(null != bill, "该电费单不存在");
        // BeanUtils copies every matching property, including nulls, so a field left null in the
        // DTO overwrites the stored value.
        BeanUtils.copyProperties(dto, bill);
        updateById(bill);
        return bill.getId();
    }

    @Override
    public void deleteById(Collection<String> ids) {
        removeByIds(ids);
    }

    /**
     * Unlike page, applies no user visibility filter. The project is looked up by id with type "0"
     * and the plant through a single facility get. A missing bill throws IllegalArgumentException,
     * while a missing project or plant only leaves that name null.
     */
    @Override
    public ElectricityBillDTO getById(String id) {
        ElectricityBill bill = baseMapper.selectById(id);
        Assert.isTrue(null != bill, "该电费单不存在");
        WaterCompanySearchDTO waterCompanySearchDTO = new WaterCompanySearchDTO();
        waterCompanySearchDTO.setTypeId("0");
        waterCompanySearchDTO.setId(bill.getWaterCompanyId());
        List<WaterCompanyVO> waterCompanyVOS = iZhswJcssV2Service.waterCompanyList(bill.getTenantId(), waterCompanySearchDTO);
        Map<String, String> waterCompanyMap = Maps.newHashMap();
        if (CollUtil.isNotEmpty(waterCompanyVOS)) {
            waterCompanyMap = waterCompanyVOS.stream().collect(Collectors.toMap(AbstractBaseDTO::getId, WaterCompanyVO::getName));
        }
        ElectricityBillDTO billDTO = new ElectricityBillDTO();
        BeanUtils.copyProperties(bill, billDTO);
        if (CollUtil.isNotEmpty(waterCompanyMap) && waterCompanyMap.containsKey(bill.getWaterCompanyId())) {
            billDTO.setWaterCompanyName(waterCompanyMap.get(bill.getWaterCompanyId()));
        }
        FacilityDTO waterPlant = iJcssService.get(bill.getTenantId(), bill.getWaterPlantId());
        if (null != waterPlant) {
            billDTO.setWaterPlantName(waterPlant.getName());
        }
        return billDTO;
    }

    /**
     * If the reader found any error, nothing is saved: the reader writes an error file and its id
     * goes into the failure result's data. On success, the tenant's type-"0" projects and all its
     * sewage plants are keyed by name for saveList, and the result carries the number of rows
     * read.
     */
    @Override
    public RestResultDTO<?> importExcel(String tenantId, MultipartFile file, Integer startRowNum, Integer startCellNum) throws Exception {
        Assert.hasText(tenantId, "租户ID不能为空");
        ExcelReader excelReader = buildExcelReader(file, startRowNum, startCellNum);
        List<ExcelImportRow> excelImportRows = excelReader.readRows();
        if (!excelReader.hasError()) {
            // 构建所有项目名称到ID的映射
            WaterCompanySearchDTO waterCompanySearchDTO = new WaterCompanySearchDTO();
            waterCompanySearchDTO.setTypeId("0");
            List<WaterCompanyVO> waterCompanyVOS = iZhswJcssV2Service.waterCompanyList(tenantId, waterCompanySearchDTO);
            Map<String, String> waterCompanyMap = Maps.newHashMap();
            if (CollUtil.isNotEmpty(waterCompanyVOS)) {
                // Keyed by name so spreadsheet text can be turned into ids; if two projects share
                // a name, the merge function keeps the first.
                waterCompanyMap = waterCompanyVOS.stream().collect(Collectors.toMap(WaterCompanyVO::getName, AbstractBaseDTO::getId, (k1, k2) -> k1));
            }
            // 构建导入的所有污水处理厂
            FacilitySimpleSearchDTO searchDTO = new FacilitySimpleSearchDTO();
            searchDTO.setTypeCode(FacilityTypeEnum.SEWAGE_PLANT.name().toLowerCase(Locale.ROOT));
            List<FacilitySimpleDTO> waterPlants = iJcssService.simpleList(tenantId, searchDTO);
            Map<String, String> waterPlantMap = Maps.newHashMap();
            if (CollUtil.isNotEmpty(waterPlants)) {
                // Keyed by plant name; the first plant wins when names repeat, as with projects
                // above.
                waterPlantMap = waterPlants.stream().collect(Collectors.toMap(FacilitySimpleDTO::getName, FacilitySimpleDTO::getId, (k1, k2) -> k1));
            }
            // saveList throws on the first bad row, so the success result below is reached only
            // after the whole batch is saved.
            saveList(tenantId, excelImportRows, waterCompanyMap, waterPlantMap);
            return RestResultDTO.newSuccess(excelImportRows.size(), "导入成功");
        }
        String errorFileId = excelReader.writeError();
        RestResultDTO<Object> restResultDTO = RestResultDTO.newFail("导入失败");
        restResultDTO.setData(errorFileId);
        return restResultDTO;
    }

    /**
     * Returns the new export id at once and leaves the file to exportAsync. The log entry is saved
     * under that id, with the file name defaulting to 电费单 when the query gives none.
     */
    @Override
    public String exportExcelNew(String tenantId, String userId, String extension, String uniqueKey, ElectricityBillQueryDTO query,
                                 Sort sort) {
        String exportId = IdWorker.getIdStr();
        ExportLogDTO exportLog;
        try {
            // 生成导出日志记录
            SaveExportLogDTO dto = new SaveExportLogDTO();
            dto.setId(exportId);
            dto.setTenantId(tenantId);
            dto.setUserId(userId);
            dto.setUniqueKey(uniqueKey);
            dto.setFileType(extension);
            dto.setFileName(StrUtil.isEmpty(query.getFileName()) ? "电费单" : query.getFileName());
            exportLog = exportLogService.saveExportLog(dto);
        } catch (Exception e) {
            log.error("触发后台导出失败！", e);
            throw new VortexException("导出失败");
        }
        // A null log from the service also stops the export before anything is queued.
        Assert.notNull(exportLog, "导出失败");
        ExportLogDTO finalExportLog = exportLog;

        // 异步执行导出任务
        threadPoolTaskExecutor.execute(() -> exportAsync(query, extension, finalExportLog, query.getFileName(), sort));
        return exportId;
    }


    /**
     * Returns null, not a zeroed DTO, when no bill matches. Otherwise it sums quantity and cost
     * over the full unpaged list and skips nulls, so amounts of 10.5, null and 4.5 give 15.0. Only
     * these two totals are set on the result.
     */
    @Override
    public ElectricityBillDTO summary(ElectricityBillQueryDTO query, Sort sort) {
        List<ElectricityBillDTO> bills = this.list(query, sort);
        if (CollUtil.isEmpty(bills)) {
            return null;
        }
        ElectricityBillDTO dto = new ElectricityBillDTO();
        dto.setTotalElectricQuantity(bills.stream().map(ElectricityBillDTO::getTotalElectricQuantity).filter(Objects::nonNull).reduce(BigDecimal.ZERO, BigDecimal::add));
        dto.setTotalElectricBill(bills.stream().map(ElectricityBillDTO::getTotalElectricBill).filter(Objects::nonNull).reduce(BigDecimal.ZERO, BigDecimal::add));
        return dto;
    }

    /**
     * Runs on the pool thread: reloads every matching bill, writes the rendered bytes into the
     * log's empty file, then stamps the log with an end time and marks it finished. Null bytes
     * leave an empty file that is still marked finished.
     */
    private void exportAsync(ElectricityBillQueryDTO query, String extension, ExportLogDTO export,
                             String fileName, Sort sort) {
        List<ElectricityBillDTO> results = this.list(query, sort);

        // A blank column choice falls back to the import layout, so the export then has the same
        // columns as the import template.
        if (StrUtil.isBlank(query.getColumnJson())) {
            query.setColumnJson(this.getImportColumnJson());
        }

        byte[] bytes = exportService.exportExcel(fileName, extension, query.getColumnJson(), results, null,
                ExportTypeEnum.DATA.getKey()).getBody();
        FileOutputStream fos;
        try {
            fos = new FileOutputStream(export.getEmptyFile().getAbsoluteFile());
            if (bytes != null) {
                fos.write(bytes);
            }
            // If the write throws, close is skipped, the error is logged and the log is left
            // unfinished.
            fos.close();
        } catch (IOException e) {
            log.error("写入失败" + e.getMessage());
            return;
        }
        // 更新日志
        ExportLog exportLog = exportLogMapper.selectById(export.getFileId());
        Assert.notNull(exportLog, "未查询到日志");
        exportLog.setEndTime(new Date());
        exportLog.setFinish(true);
        exportLogMapper.updateById(exportLog);
    }


    /**
     * Builds bills for every imported row and saves them in one batch. Each row is also tagged
     * with the tenant. Project and plant names resolve to ids through the given maps; an unknown
     * name fails the import, as does a plant and month that already has a bill, in the store or
     * in the same file.
     */
    private void saveList(String tenantId, List<ExcelImportRow> excelImportRows, Map<String, String> waterCompanyMap, Map<String, String> waterPlantMap) {
        ElectricityBillQueryDTO queryDTO = new ElectricityBillQueryDTO();
        queryDTO.setTenantId(tenantId);
        list(queryDTO, null);
        List<ElectricityBill> dtoList = Lists.newArrayList();
        // Keys join the plant id and the yyyy-MM month with "_"; Set.add returns false on a
        // repeat, which catches two rows for one plant and month within the file.
        Set<String> plantMonthKeys = Sets.newHashSet();
        // 获取导入的数据
        for (ExcelImportRow excelImportRow : excelImportRows) {
            ElectricityBill bill = new ElectricityBill();
            bill.setTenantId(tenantId);
            for (ExcelImportCell cell : excelImportRow.getCells()) {
                // Cells are matched by field key; keys not listed here fall to default and are
                // ignored.
                switch (cell.getField().getKey()) {
                    case "billMonthStr":
                    case "billMonth":
                        // Both key spellings are accepted, and the text must match yyyy-MM or
                        // DateUtil.parse throws.
                        bill.setBillMonth(DateUtil.parse(cell.getTargetValue().toString(), "yyyy-MM"));
                        break;
                    case "waterCompanyName":
                        // getOrDefault with a null default acts like get, so a name absent from
                        // the map leaves the id null.
                        bill.setWaterCompanyId(CollUtil.isNotEmpty(waterCompanyMap) ?
                                waterCompanyMap.getOrDefault((String) cell.getTargetValue(), null) : null);
                        break;
                    case "waterPlantName":
                        bill.setWaterPlantId(CollUtil.isNotEmpty(waterPlantMap) ?
                                waterPlantMap.getOrDefault((String) cell.getTargetValue(), null) : null);
                        break;
                    case "totalElectricQuantity":
                        // Numeric cells are read as text and parsed into BigDecimal, so "1234.50"
                        // keeps its scale. Non-numeric text throws here.
                        bill.setTotalElectricQuantity(new BigDecimal(cell.getTargetValue().toString()));
                        break;
                    case "totalElectricBill":
                        bill.setTotalElectricBill(new BigDecimal(cell.getTargetValue().toString()));
                        break;
                    case "peakRatio":
                        bill.setPeakRatio(new BigDecimal(cell.getTargetValue().toString()));
                        break;
                    case "valleyRatio":
                        bill.setValleyRatio(new BigDecimal(cell.getTargetValue().toString()));
                        break;
                    case "stableRatio":
                        bill.setStableRatio(new BigDecimal(cell.getTargetValue().toString()));
                        break;
                    case "tipRatio":
                        bill.setTipRatio(new BigDecimal(cell.getTargetValue().toString()));
                        break;
                    case "peakToValleyRatio":
                        // Only peakToValleyRatio and remark check for an empty cell; the other
                        // value cases call toString on the value and need it present.
                        if (Objects.nonNull(cell.getTargetValue())) {
                            bill.setPeakToValleyRatio(new BigDecimal(cell.getTargetValue().toString()));
                        }
                        break;
                    case "remark":
                        if (Objects.nonNull(cell.getTargetValue())) {
                            bill.setRemark(cell.getTargetValue().toString());
                        }
                        break;
                    default:
                        break;
                }
            }
            Assert.isTrue(StrUtil.isNotBlank(bill.getWaterCompanyId()), "项目不能为空");
            Assert.isTrue(StrUtil.isNotBlank(bill.getWaterPlantId()), "水厂不能为空");
            // The stored-bill check runs first, and && short-circuits, so the key is added to the
            // set only when the store has no bill for that plant and month.
            Assert.isTrue(baseMapper.getSameCount(bill.getWaterPlantId(), bill.getBillMonth(), null) == 0
                    && plantMonthKeys.add(bill.getWaterPlantId() + "_" + DateUtil.format(bill.getBillMonth(), "yyyy-MM")),
                    "相同水厂每月只能有一条数据");
            dtoList.add(bill);
        }
        // Reached only after every row passes, so a failing row stops the import with nothing
        // written.
        saveOrUpdateBatch(dtoList);
    }

    /**
     * Builds one String field per column from getImportColumnJson, each limited to 200 characters
     * and carrying that column's required flag, so the import layout follows
     * ElectricityBillImportEnum. The row validator adds a message to a row's first cell when its
     * NAME-keyed value repeats an earlier row's.
     */
    private ExcelReader buildExcelReader(MultipartFile file, Integer startRowNum, Integer startCellNum) throws Exception {
        List<ExcelImportField> fields = Lists.newArrayList();
        String columnJson = getImportColumnJson();
        List<ExportExcelColumnDTO> columns = JSON.parseArray(columnJson, ExportExcelColumnDTO.class);

        for (ExportExcelColumnDTO value : columns) {
            String key = value.getField();
            String name = value.getTitle();
            Boolean required = value.getRequired();
            fields.add(ExcelImportField.builder().key(key).title(name).type(String.class).required(required).length(200).build());
        }
        // Captured by the row validator and created fresh on each call, so repeated names are
        // detected only within one file.
        List<ProfessionalFieldManagementDTO> list = new ArrayList<>();
        return ExcelReader.builder().inputStream(file.getInputStream()).fields(fields).startRowNum(startRowNum).startColNum(startCellNum)
                .rowValidateFunction((readRows, row) -> {
                    ProfessionalFieldManagementDTO dto = new ProfessionalFieldManagementDTO();
                    for (ExcelImportCell cell : row.getCells()) {
                        if (cell.getField().getKey().equals(ProfessionalManagementImportEnum.NAME.getField())) {
                            dto.setName(cell.getTargetValue().toString());
                        }
                    }
                    if (Objects.nonNull(dto.getName())) {
                        List<ProfessionalFieldManagementDTO> f = list.stream().filter(a -> a.getName().equals(dto.getName())).collect(Collectors.toList());
                        if (CollUtil.isNotEmpty(f)) {
                            row.getCells().get(0).getMessages().add("表格内含有名称相同的数据");
                        } else {
                            list.add(dto);
                        }
                    }
                }).build();
    }

    /**
     * Serialises the title, field and required flag of each enum constant, in declaration order,
     * into a JSON array. Used both to build the import fields and as the default export columns.
     */
    @Override
    public String getImportColumnJson() {
        List<ExportExcelColumnDTO> excelColumnDTOList = Lists.newArrayList();
        for (ElectricityBillImportEnum value : ElectricityBillImportEnum.values()) {
            ExportExcelColumnDTO columnDTO = new ExportExcelColumnDTO();
            columnDTO.setTitle(value.getTitle());
            columnDTO.setField(value.getField());
            columnDTO.setRequired(value.getRequired());
            excelColumnDTOList.add(columnDTO);
        }
        return JSONUtil.toJsonStr(excelColumnDTOList);
    }

    /**
     * Checks the fields in order and throws IllegalArgumentException with the message of the first
     * that fails. The duplicate count gets dto.getId(), which is null for a new bill.
     */
    public void validate(ElectricityBillSaveDTO dto) {
        Assert.isTrue(null != dto.getBillMonth(), "账单月份不能为空");
        Assert.isTrue(StrUtil.isNotBlank(dto.getWaterCompanyId()), "项目不能为空");
        Assert.isTrue(StrUtil.isNotBlank(dto.getWaterPlantId()), "水厂不能为空");
        Assert.isTrue(null != dto.getBillFile(), "电费账单不能为空");
        Assert.isTrue(null != dto.getTotalElectricQuantity(), "总电量不能为空");
        Assert.isTrue(null != dto.getTotalElectricBill(), "总电费不能为空");
        Assert.isTrue(null != dto.getPeakRatio(), "峰分时占比不能为空");
        Assert.isTrue(null != dto.getValleyRatio(), "谷分时占比不能为空");
        Assert.isTrue(null != dto.getStableRatio(), "平分时占比不能为空");
        Assert.isTrue(null != dto.getTipRatio(), "尖分时占比不能为空");
        int count = baseMapper.getSameCount(dto.getWaterPlantId(), dto.getBillMonth(), dto.getId());
        Assert.isTrue(count == 0, "相同水厂每月只能有一条数据");
    }
}

/*
 * Manages special-equipment ledger records for the water companies a user may see. It covers paged
 * and full listings, create and update with required-field checks, inspection entries that can
 * extend a ledger's validity, summary counts, a detail view with attached files and inspection
 * history, Excel import and background Excel export. Listings first fetch the permitted companies
 * from commonService, pass their ids into the mapper query as one comma-joined string, then enrich
 * the returned rows through getDto using an id-to-name map. Export saves an export log on the
 * caller's thread, then runs exportAsync on the thread pool, which reuses list and marks the log
 * finished. Import builds its column rules from the same enum that getImportColumnJson serialises,
 * reads every row with ExcelReader, and saves rows only when no row failed.
 */
package com.valdanix.zhsw.chengfa.service.impl;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONUtil;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.IdWorker;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import com.valdanix.cloud.sdk.api.dto.base.AbstractBaseDTO;
import com.valdanix.cloud.sdk.api.dto.file.UploadFileDTO;
import com.valdanix.cloud.sdk.api.dto.zhswjcssv2.WaterCompanySearchDTO;
import com.valdanix.cloud.sdk.api.dto.zhswjcssv2.WaterCompanyVO;
import com.valdanix.cloud.sdk.api.enums.zhswjcssv2.ExportTypeEnum;
import com.valdanix.cloud.sdk.api.service.IFileSdkService;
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
import com.valdanix.cloud.zhsw.chengfa.mapper.SpecialEquipmentInspectionMapper;
import com.valdanix.cloud.zhsw.chengfa.mapper.SpecialEquipmentLedgerMapper;
import com.valdanix.zhsw.chengfa.domain.SpecialEquipmentInspection;
import com.valdanix.zhsw.chengfa.domain.SpecialEquipmentLedger;
import com.valdanix.zhsw.chengfa.dto.excel.ExportExcelColumnDTO;
import com.valdanix.zhsw.chengfa.dto.query.SpecialEquipmentLedgerQueryDTO;
import com.valdanix.zhsw.chengfa.dto.response.SpecialEquipmentInspectionDTO;
import com.valdanix.zhsw.chengfa.dto.response.SpecialEquipmentLedgerDTO;
import com.valdanix.zhsw.chengfa.dto.response.SpecialEquipmentLedgerStDTO;
import com.valdanix.zhsw.chengfa.enums.SpecialEquipmentLedgerImportEnum;
import com.valdanix.zhsw.chengfa.service.ExportService;
import com.valdanix.zhsw.chengfa.service.api.CommonService;
import com.valdanix.zhsw.chengfa.service.api.SpecialEquipmentLedgerService;

import javax.annotation.Resource;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.springframework.beans.BeanUtils;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;
import org.springframework.web.multipart.MultipartFile;

/**
 * Spring service bean; the CRUD helpers it calls (save, updateById, getById, removeById,
 * saveBatch) and baseMapper come from MyBatis-Plus ServiceImpl bound to
 * SpecialEquipmentLedgerMapper.
 */
@Service
public class SpecialEquipmentLedgerServiceImpl extends ServiceImpl<SpecialEquipmentLedgerMapper, SpecialEquipmentLedger> implements SpecialEquipmentLedgerService {
    
    @Resource
    private ThreadPoolTaskExecutor threadPoolTaskExecutor;
    @Resource
    private ExportLogService exportLogService;
    @Resource
    private ExportService exportService;
    @Resource
    private ExportLogMapper exportLogMapper;
    /**
     * Used only by importExcel, to load the tenant's water companies for name-to-id resolution.
     */
    @Resource
    private IZhswJcssV2Service iZhswJcssV2Service;
    @Resource
    IFileSdkService fileSdkService;
    @Resource
    private CommonService commonService;
    /**
     * Writes and reads the inspection history rows linked to a ledger through equipmentLedgerId.
     */
    @Resource
    private SpecialEquipmentInspectionMapper specialEquipmentInspectionMapper;
    
    @Override
    public DataStoreDTO<SpecialEquipmentLedgerDTO> page(SpecialEquipmentLedgerQueryDTO query, Pageable pageable) {
        // Returned unfilled when the user has no permitted companies or the query finds nothing,
        // so callers get default total and rows rather than null.
        DataStoreDTO<SpecialEquipmentLedgerDTO> dataStoreDTO = new DataStoreDTO<>();
        List<WaterCompanyVO> waterCompanyFacility = commonService.getWaterCompanyList(query.getTenantId(), query.getUserId(), query.getBusinessTypeCode());
        if (CollUtil.isEmpty(waterCompanyFacility)) {
            return dataStoreDTO;
        }
        // The permitted company ids become one filter string, e.g. ids "a" and "b" become "a,b",
        // which the mapper uses to limit rows to those companies.
        query.setWaterCompanyIds(waterCompanyFacility.stream().map(AbstractBaseDTO::getId).collect(Collectors.joining(",")));
        IPage<SpecialEquipmentLedgerDTO> page = baseMapper.page(PageUtils.transferPage(pageable), query);
        if (CollUtil.isEmpty(page.getRecords())) {
            return dataStoreDTO;
        }
        // getDto fills display fields in place on the page records before they are handed back.
        getDto(page.getRecords(), getWaterCompany(waterCompanyFacility));
        dataStoreDTO.setTotal(page.getTotal());
        dataStoreDTO.setRows(page.getRecords());
        return dataStoreDTO;
    }
    
    @Override
    public List<SpecialEquipmentLedgerDTO> list(SpecialEquipmentLedgerQueryDTO query, Sort sort) {
        List<WaterCompanyVO> waterCompanyFacility = commonService.getWaterCompanyList(query.getTenantId(), query.getUserId(), query.getBusinessTypeCode());
        if (CollUtil.isEmpty(waterCompanyFacility)) {
            return Lists.newArrayList();
        }
        query.setWaterCompanyIds(waterCompanyFacility.stream().map(AbstractBaseDTO::getId).collect(Collectors.joining(",")));
        // Reuses the paged mapper query, with a page object built from the sort alone, and keeps
        // only its records; sort is null when statistics calls this.
        List<SpecialEquipmentLedgerDTO> records = baseMapper.page(PageUtils.transferSort(sort), query).getRecords();
        // An empty result returns the mapper's own empty list, skipping enrichment.
        if (CollUtil.isEmpty(records)){
            return records;
        }
        getDto(records, getWaterCompany(waterCompanyFacility));
        return records;
    }
    
    @Override
    public String save(SpecialEquipmentLedgerDTO dto) {
        validate(dto);
        SpecialEquipmentLedger ledger = new SpecialEquipmentLedger();
        BeanUtils.copyProperties(dto, ledger);
        // Resolves to the ServiceImpl save(entity) overload because the argument is the entity
        // type, so this does not recurse into save(dto).
        save(ledger);
        return "保存成功";
    }
    
    @Override
    public String update(SpecialEquipmentLedgerDTO dto) {
        validate(dto);
        SpecialEquipmentLedger ledger = new SpecialEquipmentLedger();
        BeanUtils.copyProperties(dto, ledger);
        // The row is located by the id copied from the DTO.
        updateById(ledger);
        return "更新成功";
    }
    
    private Map<String, String> getWaterCompany(List<WaterCompanyVO> waterCompanyFacility) {
        // Duplicate company ids keep the first name seen, which avoids the exception toMap would
        // otherwise throw.
        return waterCompanyFacility.stream().collect(Collectors.toMap(AbstractBaseDTO::getId, WaterCompanyVO::getName, (a, b) -> a));
    }
    
    /**
     * Sets the display fields on each row in place. True status shows 启用中, false shows 已停用, and
     * null leaves statusName unset. A company id that is not in the map gives a null name.
     * Negative days are clamped, so -5 becomes 0, while null days stay null.
     */
    void getDto(List<SpecialEquipmentLedgerDTO> list, Map<String, String> waterCompanyNameMap) {
        for (SpecialEquipmentLedgerDTO specialEquipmentLedgerDTO : list) {
            if (specialEquipmentLedgerDTO.getStatus() != null) {
                specialEquipmentLedgerDTO.setStatusName(specialEquipmentLedgerDTO.getStatus() ? "启用中" : "已停用");
            }
            specialEquipmentLedgerDTO.setWaterCompanyName(waterCompanyNameMap.get(specialEquipmentLedgerDTO.getWaterCompanyId()));
            if (specialEquipmentLedgerDTO.getDays() != null && specialEquipmentLedgerDTO.getDays() < 0) {
                specialEquipmentLedgerDTO.setDays(0);
            }
        }
    }
    
    
    @Override
    public HashMap<String, String[]> getDownMap(SpecialEquipmentLedgerQueryDTO query) {
        HashMap<String, String[]> downMap = new HashMap<>(16);
        List<WaterCompanyVO> waterCompanyFacility = commonService.getWaterCompanyList(query.getTenantId(), query.getUserId(), query.getBusinessTypeCode());
        if (CollUtil.isNotEmpty(waterCompanyFacility)) {
            // Dropdown options keyed by column field name. The company list is added only when the
            // user can see at least one company.
            downMap.put("waterCompanyName", waterCompanyFacility.stream().map(WaterCompanyVO::getName).toArray(String[]::new));
        }
        downMap.put("statusName", new String[]{"启用中", "已停用"});
        return downMap;
    }
    
    @Override
    public String inspection(SpecialEquipmentInspectionDTO dto) {
        // Each Assert failure throws IllegalArgumentException carrying the given message.
        Assert.isTrue(null != dto.getEquipmentLedgerId(), "关联id不可为空");
        Assert.isTrue(null != dto.getValidDate(), "检验有效期不可为空");
        Assert.isTrue(null != dto.getInspectionDate(), "检验日期不可为空");
        SpecialEquipmentLedger byId = getById(dto.getEquipmentLedgerId());
        Assert.isTrue(null != byId, "关联数据不存在");
        Assert.isTrue(byId.getStatus(), "未启用的设备不可检验");
        // The ledger's dates only move forward. With a stored valid date of June 30, a new one of
        // July 31 replaces both dates, while June 1 leaves the ledger unchanged. A ledger with no
        // valid date always takes the new one.
        if (byId.getValidDate() == null || dto.getValidDate().isAfter(byId.getValidDate())) {
            byId.setValidDate(dto.getValidDate());
            byId.setInspectionDate(dto.getInspectionDate());
            updateById(byId);
        }
        // The inspection is stored as history whether or not the ledger dates changed.
        SpecialEquipmentInspection inspection = new SpecialEquipmentInspection();
        BeanUtils.copyProperties(dto, inspection);
        specialEquipmentInspectionMapper.insert(inspection);
        return "保存成功";
    }
    
    @Override
    public SpecialEquipmentLedgerStDTO statistics(SpecialEquipmentLedgerQueryDTO query) {
        SpecialEquipmentLedgerStDTO dto = new SpecialEquipmentLedgerStDTO();
        // Uses the same company scope as the listings and no sort; getDto has already clamped
        // negative days to 0.
        List<SpecialEquipmentLedgerDTO> list = list(query, null);
        if (CollUtil.isEmpty(list)) {
            return dto;
        }
        // Only enabled equipment is counted; a null status counts as not enabled.
        List<SpecialEquipmentLedgerDTO> openList = list.stream().filter(t -> Objects.nonNull(t.getStatus()) && t.getStatus()).toList();
        dto.setTotal(openList.size());
        // validCount takes days above 0 and count takes days up to 60. For days 0, 30 and 90,
        // validCount is 2 (30, 90) and count is 2 (0, 30). Rows with null days fall in neither.
        dto.setValidCount(openList.stream().filter(t -> Objects.nonNull(t.getDays()) && t.getDays() > 0).count());
        dto.setCount(openList.stream().filter(t -> Objects.nonNull(t.getDays()) && t.getDays() <= 60).count());
        return dto;
    }
    
    @Override
    public void deleteById(String id) {
        // Only null and "" are rejected; a blank id such as " " passes through.
        Assert.isTrue(StrUtil.isNotEmpty(id), "id为空");
        // The ledger row is removed first, then every inspection row that points at the same id.
        removeById(id);
        LambdaQueryWrapper<SpecialEquipmentInspection> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.eq(SpecialEquipmentInspection::getEquipmentLedgerId, id);
        specialEquipmentInspectionMapper.delete(queryWrapper);
    }
    
    @Override
    public SpecialEquipmentLedgerDTO getDtoById(String id) {
        // A null DTO from the mapper is returned unchanged, skipping file and inspection loading.
        SpecialEquipmentLedgerDTO byId = baseMapper.getDtoById(id);
        if (byId != null) {
            if (StrUtil.isNotBlank(byId.getFileIds())) {
                List<UploadFileDTO> files = new ArrayList<>();
                // fileIds is a comma-separated list. Each id costs one file-service call, and ids
                // that resolve to null are dropped from the list.
                for (String fileId : byId.getFileIds().split(",")) {
                    UploadFileDTO uploadFileDTO = fileSdkService.getFileInfoById(fileId);
                    if (Objects.nonNull(uploadFileDTO)) {
                        files.add(uploadFileDTO);
                    }
                }
                byId.setFileList(files);
            }
            LambdaQueryWrapper<SpecialEquipmentInspection> queryWrapper = new LambdaQueryWrapper<>();
            queryWrapper.eq(SpecialEquipmentInspection::getEquipmentLedgerId, id);
            // Inspection history is returned newest validity date first.
            queryWrapper.orderByDesc(SpecialEquipmentInspection::getValidDate);
            List<SpecialEquipmentInspection> specialEquipmentInspections = specialEquipmentInspectionMapper.selectList(queryWrapper);
            if (CollUtil.isNotEmpty(specialEquipmentInspections)) {
                List<SpecialEquipmentInspectionDTO> list = new ArrayList<>();
                for (SpecialEquipmentInspection specialEquipmentInspection : specialEquipmentInspections) {
                    // Each inspection is copied into a new DTO, then its own comma-separated file
                    // ids are resolved the same way as the ledger's.
                    SpecialEquipmentInspectionDTO specialEquipmentInspectionDTO = BeanUtil.copyProperties(specialEquipmentInspection, SpecialEquipmentInspectionDTO.class);
                    if (StrUtil.isNotBlank(specialEquipmentInspectionDTO.getFileIds())) {
                        List<UploadFileDTO> files = new ArrayList<>();
                        for (String fileId : specialEquipmentInspectionDTO.getFileIds().split(",")) {
                            UploadFileDTO uploadFileDTO = fileSdkService.getFileInfoById(fileId);
                            if (Objects.nonNull(uploadFileDTO)) {
                                files.add(uploadFileDTO);
                            }
                        }
                        specialEquipmentInspectionDTO.setFileList(files);
                    }
                    list.add(specialEquipmentInspectionDTO);
                }
                byId.setInspectionList(list);
            }
        }
        return byId;
    }
    
    @Override
    public String exportExcelNew(String tenantId, String userId, String extension, String uniqueKey, SpecialEquipmentLedgerQueryDTO query, Sort sort) {
        // The generated id serves as the export log id and is returned so the caller can poll that
        // log while the file is built.
        String exportId = IdWorker.getIdStr();
        ExportLogDTO exportLog;
        try {
            SaveExportLogDTO dto = new SaveExportLogDTO();
            dto.setId(exportId);
            dto.setTenantId(tenantId);
            dto.setUserId(userId);
            dto.setUniqueKey(uniqueKey);
            dto.setFileType(extension);
            // An empty name falls back to the default ledger title.
            dto.setFileName(StrUtil.isEmpty(query.getFileName()) ? "特种设备台账" : query.getFileName());
            exportLog = exportLogService.saveExportLog(dto);
        } catch (Exception e) {
            // Any failure while saving the log is logged and rethrown as VortexException, so no
            // background job is started.
            log.error("触发后台导出失败！", e);
            throw new VortexException("导出失败");
        }
        Assert.notNull(exportLog, "导出失败");
        ExportLogDTO finalExportLog = exportLog;
        // The export runs on the pool thread and this method returns at once. finalExportLog gives
        // the lambda an effectively final reference.
        threadPoolTaskExecutor.execute(() -> exportAsync(query, extension, finalExportLog, query.getFileName(), sort));
        return exportId;
    }
    
    @Override
    public String getImportColumnJson() {
        
        // Columns follow the declaration order of the enum constants, and each becomes an object
        // with title, field and required.
        List<ExportExcelColumnDTO> excelColumnDTOList = Lists.newArrayList();
        
        for (SpecialEquipmentLedgerImportEnum value : SpecialEquipmentLedgerImportEnum.values()) {
            ExportExcelColumnDTO columnDTO = new ExportExcelColumnDTO();
            columnDTO.setTitle(value.getTitle());
            columnDTO.setField(value.getField());
            columnDTO.setRequired(value.getRequired());
            excelColumnDTOList.add(columnDTO);
        }
        
        return JSONUtil.toJsonStr(excelColumnDTOList);
    }
    
    @Override
    public RestResultDTO<?> importExcel(String tenantId, MultipartFile file, Integer startRowNum, Integer startCellNum) throws Exception {
        Assert.hasText(tenantId, "租户ID不能为空");
        
        WaterCompanySearchDTO waterCompanySearchDTO = new WaterCompanySearchDTO();
        waterCompanySearchDTO.setTypeId("0");
        List<WaterCompanyVO> waterCompanyVOS = iZhswJcssV2Service.waterCompanyList(tenantId, waterCompanySearchDTO);
        // Maps company name to id across the tenant's whole company list, not the per-user scope
        // used by listings. For duplicate names the first id is kept.
        Map<String, String> waterCompanyNameMap = waterCompanyVOS.stream().collect(Collectors.toMap(WaterCompanyVO::getName, AbstractBaseDTO::getId, (a, b) -> a));
        ExcelReader excelReader = buildExcelReader(file, startRowNum, startCellNum, waterCompanyNameMap);
        List<ExcelImportRow> excelImportRows = excelReader.readRows();
        // All or nothing: any row error saves nothing, and the error workbook's file id is
        // returned as data.
        if (!excelReader.hasError()) {
            //导入成功
            saveList(tenantId, excelImportRows, waterCompanyNameMap);
            // The success data is the number of rows read.
            return RestResultDTO.newSuccess(excelImportRows.size(), "导入成功");
        } else {
            //导入失败
            String errorFileId = excelReader.writeError();
            RestResultDTO<Object> restResultDTO = RestResultDTO.newFail("导入失败");
            restResultDTO.setData(errorFileId);
            return restResultDTO;
        }
        
    }
    
    private ExcelReader buildExcelReader(MultipartFile file, Integer startRowNum, Integer startCellNum,
                                         Map<String, String> waterCompanyNameMap) throws Exception {
        List<ExcelImportField> fields = Lists.newArrayList();
        
        // Round-trips through the same JSON, so import rules and the published column list stay in
        // step.
        String columnJson = getImportColumnJson();
        List<ExportExcelColumnDTO> columns = JSON.parseArray(columnJson, ExportExcelColumnDTO.class);
        for (ExportExcelColumnDTO value : columns) {
            String key = value.getField();
            String name = value.getTitle();
            Boolean required = value.getRequired();
            
            // The company-name column is capped at 50 characters and checked against the name map.
            // An unknown name adds an error message, but the value is still returned unchanged so
            // the row keeps its cell.
            if (Objects.nonNull(key) && key.equals(SpecialEquipmentLedgerImportEnum.waterCompanyName.getField())) {
                fields.add(ExcelImportField.builder()
                        .key(SpecialEquipmentLedgerImportEnum.waterCompanyName.getField())
                        .title(SpecialEquipmentLedgerImportEnum.waterCompanyName.getTitle())
                        .type(String.class)
                        .required(SpecialEquipmentLedgerImportEnum.waterCompanyName.getRequired())
                        .length(50)
                        .convertFunction((message, sourceValue) -> {
                            if (!waterCompanyNameMap.containsKey(sourceValue.toString())) {
                                message.add("水司：" + sourceValue + "在系统水司中不存在");
                            }
                            return sourceValue;
                        })
                        .build());
            } else {
                // All other columns are read as strings of up to 200 characters, with required
                // taken from the enum.
                fields.add(
                        ExcelImportField.builder().key(key).title(name).type(String.class).required(required).length(200)
                                .build());
            }
        }
        
        // startRowNum and startCellNum tell the reader where the data begins in the uploaded
        // sheet.
        return ExcelReader.builder()
                .inputStream(file.getInputStream())
                .fields(fields)
                .startRowNum(startRowNum)
                .startColNum(startCellNum)
                .build();
    }
    
    /**
     * Converts each read row into a new entity stamped with the tenant id, using a switch on each
     * cell's field key. Keys without a case are ignored, and the whole list is inserted with one
     * saveBatch call.
     */
    private void saveList(String tenantId, List<ExcelImportRow> excelImportRows, Map<String, String> waterCompanyNameMap) {
        SpecialEquipmentLedgerQueryDTO queryDTO = new SpecialEquipmentLedgerQueryDTO();
        queryDTO.setTenantId(tenantId);
        List<SpecialEquipmentLedger> dtoList = Lists.newArrayList();
        for (ExcelImportRow excelImportRow : excelImportRows) {
            SpecialEquipmentLedger specialEquipmentLedger = new SpecialEquipmentLedger();
            specialEquipmentLedger.setTenantId(tenantId);
            for (ExcelImportCell cell : excelImportRow.getCells()) {
                switch (cell.getField().getKey()) {
                case "waterCompanyName":
                    // The name resolves here because saveList runs only when the reader flagged no
                    // row, and unknown names raise an error during reading.
                    specialEquipmentLedger.setWaterCompanyId(waterCompanyNameMap.get(cell.getTargetValue().toString()));
                    break;
                case "remark":
                    if (Objects.nonNull(cell.getTargetValue())) {
                        specialEquipmentLedger.setRemark(cell.getTargetValue().toString());
                    }
                    break;
                case "code":
                    specialEquipmentLedger.setCode(cell.getTargetValue().toString());
                    break;
                case "name":
                    specialEquipmentLedger.setName(cell.getTargetValue().toString());
                    break;
                case "registrationNumber":
                    specialEquipmentLedger.setRegistrationNumber(cell.getTargetValue().toString());
                    break;
                case "location":
                    specialEquipmentLedger.setLocation(cell.getTargetValue().toString());
                    break;
                case "statusName":
                    if (Objects.nonNull(cell.getTargetValue())) {
                        // Status is true only for the exact text 启用中; any other non-null text
                        // stores false.
                        specialEquipmentLedger.setStatus(cell.getTargetValue().equals("启用中"));
                    }
                default:
                    break;

                }
            }
            dtoList.add(specialEquipmentLedger);
        }
        saveBatch(dtoList);
    }
    
    private void exportAsync(SpecialEquipmentLedgerQueryDTO query, String extension, ExportLogDTO export, String fileName, Sort sort) {
        // Runs on the pool thread with the same query and scope as an interactive listing.
        List<SpecialEquipmentLedgerDTO> results = list(query, sort);
        // The column selection comes from the query's columnJson, and the response body holds the
        // workbook bytes.
        byte[] bytes = exportService.exportExcel(fileName, extension, query.getColumnJson(), results, null, ExportTypeEnum.DATA.getKey()).getBody();
        try {
            // Writes into the empty file that the export log prepared; a null body leaves that
            // file empty.
            FileOutputStream fos = new FileOutputStream(export.getEmptyFile().getAbsoluteFile());
            if (bytes != null) {
                fos.write(bytes);
            }
            fos.close();
        } catch (IOException e) {
            log.error("写入失败" + e.getMessage());
            return;
        }
        // The log row is looked up by the export DTO's file id, then stamped with an end time and
        // marked finished.
        ExportLog exportLog = exportLogMapper.selectById(export.getFileId());
        Assert.notNull(exportLog, "未查询到日志");
        exportLog.setEndTime(new Date());
        exportLog.setFinish(true);
        exportLogMapper.updateById(exportLog);
    }
    
    /**
     * Checks for null only, so empty strings pass; save and update both call this before copying
     * the DTO.
     */
    private void validate(SpecialEquipmentLedgerDTO dto) {
        Assert.isTrue(null != dto.getWaterCompanyId(), "项目不可为空");
        Assert.isTrue(null != dto.getName(), "设备名称不可为空");
        Assert.isTrue(null != dto.getCode(), "设备编号不可为空");
        Assert.isTrue(null != dto.getLocation(), "设备位置不可为空");
        Assert.isTrue(null != dto.getStatus(), "设备状态不可为空");
        Assert.isTrue(null != dto.getRegistrationNumber(), "设备使用登记号不可为空");
    }
}

/*
 * Manages emergency drill records: paged and unpaged queries, create, update, archive, delete,
 * detail lookup, statistics, Excel import and background Excel export. Queries first ask the
 * common service for the water companies open to the caller's tenant, user and business type. They
 * join those ids into the query, run the mapper query, then fill each row's status text and
 * company name through getDto. Import turns the enum column list into JSON, parses it back into
 * reader fields, and saves rows only when no cell failed. Export records a log entry at once, then
 * builds and writes the file on the thread pool.
 */
package com.valdanix.zhsw.chengfa.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONUtil;

import com.alibaba.fastjson.JSON;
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
import com.valdanix.cloud.zhsw.chengfa.mapper.EmergencyDrillManagementMapper;
import com.valdanix.zhsw.chengfa.domain.EmergencyDrillManagement;
import com.valdanix.zhsw.chengfa.dto.excel.ExportExcelColumnDTO;
import com.valdanix.zhsw.chengfa.dto.query.EmergencyDrillManagementQueryDTO;
import com.valdanix.zhsw.chengfa.dto.response.EmergencyDrillManagementDTO;
import com.valdanix.zhsw.chengfa.dto.response.EmergencyDrillManagementStDTO;
import com.valdanix.zhsw.chengfa.enums.EmergencyDrillManagementImportEnum;
import com.valdanix.zhsw.chengfa.service.ExportService;
import com.valdanix.zhsw.chengfa.service.api.CommonService;
import com.valdanix.zhsw.chengfa.service.api.EmergencyDrillManagementService;

import javax.annotation.Resource;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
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
 * <p>
 * 应急演练管理 服务实现类
 * </p>
 *
 */
@Slf4j
@Service
public class EmergencyDrillManagementServiceImpl extends ServiceImpl<EmergencyDrillManagementMapper, EmergencyDrillManagement> implements EmergencyDrillManagementService {


    /**
     * Runs exportAsync off the request thread, so exportExcelNew returns before the file is
     * written.
     */
    @Resource
    private ThreadPoolTaskExecutor threadPoolTaskExecutor;
    @Resource
    private ExportLogService exportLogService;
    @Resource
    private ExportService exportService;
    /**
     * Used only at the end of exportAsync to reload the export log row and mark it finished.
     */
    @Resource
    private ExportLogMapper exportLogMapper;
    /**
     * Supplies the tenant's water companies during import, where names in the sheet are matched to
     * ids.
     */
    @Resource
    private IZhswJcssV2Service iZhswJcssV2Service;
    /**
     * Resolves the comma-separated file ids stored on a record into file info objects in getById.
     */
    @Resource
    IFileSdkService fileSdkService;
    /**
     * Gives the water companies the caller may see; every query and getDownMap is scoped by this
     * list.
     */
    @Resource
    private CommonService commonService;

    /**
     * An empty result object with no total or rows is returned when the caller has no water
     * companies or the page holds no records.
     */
    @Override
    public DataStoreDTO<EmergencyDrillManagementDTO> page(EmergencyDrillManagementQueryDTO query, Pageable pageable) {
        DataStoreDTO<EmergencyDrillManagementDTO> dataStoreDTO = new DataStoreDTO<>();
        List<WaterCompanyVO> waterCompanyFacility = commonService.getWaterCompanyList(query.getTenantId(), query.getUserId(), query.getBusinessTypeCode());
        if (CollUtil.isEmpty(waterCompanyFacility)) {
            return dataStoreDTO;
        }
        // The mapper receives the allowed companies as one comma-joined string, e.g. ids "a" and
        // "b" become "a,b".
        query.setWaterCompanyIds(waterCompanyFacility.stream().map(AbstractBaseDTO::getId).collect(Collectors.joining(",")));
        IPage<EmergencyDrillManagementDTO> page = baseMapper.page(PageUtils.transferPage(pageable), query);
        if (CollUtil.isEmpty(page.getRecords())) {
            return dataStoreDTO;
        }
        // Display fields are filled only on the current page's records, using an id-to-name map
        // built from the same company list that scoped the query.
        getDto(page.getRecords(), getWaterCompany(waterCompanyFacility));
        dataStoreDTO.setTotal(page.getTotal());
        dataStoreDTO.setRows(page.getRecords());
        return dataStoreDTO;
    }

    /**
     * Same scoping and display filling as page, but records are read through the same mapper query
     * with a page built from the sort, and a plain list is returned.
     */
    @Override
    public List<EmergencyDrillManagementDTO> list(EmergencyDrillManagementQueryDTO query, Sort sort) {
        List<WaterCompanyVO> waterCompanyFacility = commonService.getWaterCompanyList(query.getTenantId(), query.getUserId(), query.getBusinessTypeCode());
        if (CollUtil.isEmpty(waterCompanyFacility)) {
            return Lists.newArrayList();
        }
        query.setWaterCompanyIds(waterCompanyFacility.stream().map(AbstractBaseDTO::getId).collect(Collectors.joining(",")));
        List<EmergencyDrillManagementDTO> records = baseMapper.page(PageUtils.transferSort(sort), query).getRecords();
        if (CollUtil.isEmpty(records)) {
            return records;
        }
        getDto(records, getWaterCompany(waterCompanyFacility));
        return records;
    }

    /**
     * Fails through validate before anything is written; the DTO's properties are copied onto a
     * new entity, which is then inserted.
     */
    @Override
    public String save(EmergencyDrillManagementDTO dto) {
        validate(dto);
        EmergencyDrillManagement edm = new EmergencyDrillManagement();
        BeanUtils.copyProperties(dto, edm);
        save(edm);
        return "保存成功";
    }

    /**
     * Uses the same checks as save; the entity is updated by the id copied from the DTO.
     */
    @Override
    public String update(EmergencyDrillManagementDTO dto) {
        validate(dto);
        EmergencyDrillManagement edm = new EmergencyDrillManagement();
        BeanUtils.copyProperties(dto, edm);
        updateById(edm);
        return "更新成功";
    }


    /**
     * Maps company id to name; if two entries share an id, the first name is kept.
     */
    private Map<String, String> getWaterCompany(List<WaterCompanyVO> waterCompanyFacility) {
        return waterCompanyFacility.stream().collect(Collectors.toMap(AbstractBaseDTO::getId, WaterCompanyVO::getName, (a, b) -> a));
    }

    /**
     * Fills display fields in place on each DTO. A status of true gives "已演练", false gives "待演练",
     * and null leaves the status name unset. A company id not in the map gives a null company
     * name.
     */
    void getDto(List<EmergencyDrillManagementDTO> list, Map<String, String> waterCompanyNameMap) {
        for (EmergencyDrillManagementDTO emergencyDrillManagementDTO : list) {
            if (emergencyDrillManagementDTO.getStatus() != null) {
                emergencyDrillManagementDTO.setStatusName((emergencyDrillManagementDTO.getStatus() ? "已演练" : "待演练"));
            }
            emergencyDrillManagementDTO.setWaterCompanyName(waterCompanyNameMap.get(emergencyDrillManagementDTO.getWaterCompanyId()));
        }
    }


    /**
     * Builds dropdown options for the import template; the "waterCompanyName" key is added only
     * when the caller has companies, so the map may be empty.
     */
    @Override
    public HashMap<String, String[]> getDownMap(EmergencyDrillManagementQueryDTO query) {
        HashMap<String, String[]> downMap = new HashMap<>(16);
        List<WaterCompanyVO> waterCompanyFacility = commonService.getWaterCompanyList(query.getTenantId(), query.getUserId(), query.getBusinessTypeCode());
        if (CollUtil.isNotEmpty(waterCompanyFacility)) {
            downMap.put("waterCompanyName", waterCompanyFacility.stream().map(WaterCompanyVO::getName).toArray(String[]::new));
        }
        return downMap;
    }

    /**
     * Archiving records an actual drill: the record must exist and not yet be done, and the actual
     * date, real head count, photos and attachments must all be given.
     */
    @Override
    public String archiving(EmergencyDrillManagementDTO dto) {
        Assert.isTrue(null != dto.getId(), "归档id不可为空");
        EmergencyDrillManagementDTO byId = getById(dto.getId());
        Assert.isTrue(null != byId, "归档数据不存在");
        // Reads the stored status, not the one sent in the DTO, so a record already marked done is
        // refused.
        Assert.isTrue(!byId.getStatus(), "已归档的数据不可再次归档");
        Assert.isTrue(null != dto.getTrainingDate(), "实际演练时间不可为空");
        Assert.isTrue(null != dto.getRealPeopleCount(), "实际参与人数不可为空");
        Assert.isTrue(null != dto.getTrainingPics(), "演练照片不可为空");
        Assert.isTrue(null != dto.getTrainingFields(), "演练附件不可为空");
        EmergencyDrillManagement edm = new EmergencyDrillManagement();
        BeanUtils.copyProperties(dto, edm);
        // Status is forced to true whatever the DTO holds, which is what later makes the record
        // count as done.
        edm.setStatus(true);
        updateById(edm);
        return "更新成功";
    }

    /**
     * Aggregates over the full scoped, unpaged list rather than one page.
     */
    @Override
    public EmergencyDrillManagementStDTO statistics(EmergencyDrillManagementQueryDTO query) {
        EmergencyDrillManagementStDTO dto = new EmergencyDrillManagementStDTO();
        // A null sort is passed, so the rows are taken in the mapper's own order; order does not
        // affect the sums.
        List<EmergencyDrillManagementDTO> list = list(query, null);
        if (CollUtil.isEmpty(list)) {
            return dto;
        }
        dto.setTotal(list.size());
        // Counts only records whose status is true; for statuses true, false and null the count is
        // 1.
        dto.setRealCount(list.stream().filter(t -> Objects.nonNull(t.getStatus()) && t.getStatus()).toList().size());
        // Null head counts are skipped rather than counted as zero, e.g. planned counts 10, null
        // and 5 sum to 15; real head counts are summed the same way.
        dto.setPlanPeopleCount(list.stream().filter(t -> (Objects.nonNull(t.getPeopleCount()))).mapToInt(EmergencyDrillManagementDTO::getPeopleCount).sum());
        dto.setRealPeopleCount(list.stream().filter(t -> (Objects.nonNull(t.getRealPeopleCount()))).mapToInt(EmergencyDrillManagementDTO::getRealPeopleCount).sum());
        return dto;
    }

    /**
     * An empty or null id is rejected before removal.
     */
    @Override
    public void deleteById(String id) {
        Assert.isTrue(StrUtil.isNotEmpty(id), "id为空");
        removeById(id);
    }

    /**
     * Returns null when no record has the id; otherwise each non-blank id string is expanded into
     * a file list.
     */
    @Override
    public EmergencyDrillManagementDTO getById(String id) {
        EmergencyDrillManagementDTO byId = baseMapper.getById(id);
        if (byId != null) {
            // A value such as "f1,f2" leads to two lookups; ids with no file info are left out, so
            // the list can be shorter than the id string.
            if (StrUtil.isNotBlank(byId.getPlanFields())) {
                List<UploadFileDTO> files = new ArrayList<>();
                for (String s : byId.getPlanFields().split(",")) {
                    UploadFileDTO uploadFileDTO = fileSdkService.getFileInfoById(s);
                    if (Objects.nonNull(uploadFileDTO)) {
                        files.add(uploadFileDTO);
                    }
                }
                byId.setPlanFileList(files);
            }
            if (StrUtil.isNotBlank(byId.getTrainingFields())) {
                List<UploadFileDTO> files = new ArrayList<>();
                for (String s : byId.getTrainingFields().split(",")) {
                    UploadFileDTO uploadFileDTO = fileSdkService.getFileInfoById(s);
                    if (Objects.nonNull(uploadFileDTO)) {
                        files.add(uploadFileDTO);
                    }
                }
                byId.setTrainingFileList(files);
            }
            if (StrUtil.isNotBlank(byId.getTrainingPics())) {
                List<UploadFileDTO> files = new ArrayList<>();
                for (String s : byId.getTrainingPics().split(",")) {
                    UploadFileDTO uploadFileDTO = fileSdkService.getFileInfoById(s);
                    if (Objects.nonNull(uploadFileDTO)) {
                        files.add(uploadFileDTO);
                    }
                }
                byId.setTrainingPicFileList(files);
            }
        }
        return byId;
    }

    /**
     * Returns the new export id at once; the caller uses it to follow the log while the file is
     * built in the background.
     */
    @Override
    public String exportExcelNew(String tenantId, String userId, String extension, String uniqueKey, EmergencyDrillManagementQueryDTO query, Sort sort) {
        // The generated id becomes the export log's id and is also the value returned to the
        // caller.
        String exportId = IdWorker.getIdStr();
        ExportLogDTO exportLog;
        try {
            SaveExportLogDTO dto = new SaveExportLogDTO();
            dto.setId(exportId);
            dto.setTenantId(tenantId);
            dto.setUserId(userId);
            dto.setUniqueKey(uniqueKey);
            dto.setFileType(extension);
            // The default name applies only to the log entry; exportAsync is passed the raw query
            // file name, which may be empty.
            dto.setFileName(StrUtil.isEmpty(query.getFileName()) ? "应急演练管理" : query.getFileName());
            exportLog = exportLogService.saveExportLog(dto);
        } catch (Exception e) {
            log.error("触发后台导出失败！", e);
            throw new VortexException("导出失败");
        }
        Assert.notNull(exportLog, "导出失败");

        ExportLogDTO finalExportLog = exportLog;
        // The query and sort objects are shared with the background task, so they should not be
        // changed after this call.
        threadPoolTaskExecutor.execute(() -> exportAsync(query, extension, finalExportLog, query.getFileName(), sort));
        return exportId;
    }

    /**
     * Column definitions for import follow the enum's declaration order, each with title, field
     * key and required flag, serialized to JSON.
     */
    @Override
    public String getImportColumnJson() {
        List<ExportExcelColumnDTO> excelColumnDTOList = Lists.newArrayList();
        for (EmergencyDrillManagementImportEnum value : EmergencyDrillManagementImportEnum.values()) {
            ExportExcelColumnDTO columnDTO = new ExportExcelColumnDTO();
            columnDTO.setTitle(value.getTitle());
            columnDTO.setField(value.getField());
            columnDTO.setRequired(value.getRequired());
            excelColumnDTOList.add(columnDTO);
        }
        return JSONUtil.toJsonStr(excelColumnDTOList);
    }

    /**
     * The whole file is read and checked first; rows are saved only if no cell failed, otherwise
     * the id of a written error file is returned in a failed result.
     */
    @Override
    public RestResultDTO<?> importExcel(String tenantId, MultipartFile file, Integer startRowNum, Integer startCellNum) throws Exception {
        Assert.hasText(tenantId, "租户ID不能为空");
        WaterCompanySearchDTO waterCompanySearchDTO = new WaterCompanySearchDTO();
        // Companies are looked up with type id "0"; only those names pass the import check.
        waterCompanySearchDTO.setTypeId("0");
        List<WaterCompanyVO> waterCompanyVOS = iZhswJcssV2Service.waterCompanyList(tenantId, waterCompanySearchDTO);
        // Maps company name to id for both cell checking and saving; if names repeat, the first id
        // is kept.
        Map<String, String> waterCompanyNameMap = waterCompanyVOS.stream().collect(Collectors.toMap(WaterCompanyVO::getName, AbstractBaseDTO::getId, (a, b) -> a));
        ExcelReader excelReader = buildExcelReader(file, startRowNum, startCellNum, waterCompanyNameMap);
        List<ExcelImportRow> excelImportRows = excelReader.readRows();
        // Import is all or nothing: one bad cell means no rows are saved.
        if (!excelReader.hasError()) {
            saveList(tenantId, excelImportRows, waterCompanyNameMap);
            return RestResultDTO.newSuccess(excelImportRows.size(), "导入成功");
        } else {
            String errorFileId = excelReader.writeError();
            RestResultDTO<Object> restResultDTO = RestResultDTO.newFail("导入失败");
            restResultDTO.setData(errorFileId);
            return restResultDTO;
        }
    }

    /**
     * Builds one reader field per column in enum order. Company name, plan date and head count get
     * their own types and limits, and every other column is read as text up to 500 characters.
     */
    private ExcelReader buildExcelReader(MultipartFile file, Integer startRowNum, Integer startCellNum, Map<String, String> waterCompanyNameMap) throws Exception {
        List<ExcelImportField> fields = Lists.newArrayList();
        // The column list goes through JSON and back, so the reader uses the same columns
        // getImportColumnJson reports.
        String columnJson = getImportColumnJson();
        List<ExportExcelColumnDTO> columns = JSON.parseArray(columnJson, ExportExcelColumnDTO.class);
        for (ExportExcelColumnDTO value : columns) {
            String key = value.getField();
            String name = value.getTitle();
            Boolean required = value.getRequired();
            if (Objects.nonNull(key) && key.equals(EmergencyDrillManagementImportEnum.waterCompanyName.getField())) {
                // The convert step does not change the value; it only adds an error message when
                // the name is not a known company, so the row fails later instead of saving a null
                // id.
                fields.add(ExcelImportField.builder().key(EmergencyDrillManagementImportEnum.waterCompanyName.getField()).title(EmergencyDrillManagementImportEnum.waterCompanyName.getTitle()).type(String.class).required(EmergencyDrillManagementImportEnum.waterCompanyName.getRequired()).length(50).convertFunction((message, sourceValue) -> {
                    if (!waterCompanyNameMap.containsKey(sourceValue.toString())) {
                        message.add("水司：" + sourceValue + "在系统水司中不存在");
                    }
                    return sourceValue;
                }).build());
            } else if (Objects.nonNull(key) && key.equals(EmergencyDrillManagementImportEnum.planDate.getField())) {
                fields.add(ExcelImportField.builder().key(EmergencyDrillManagementImportEnum.planDate.getField()).title(EmergencyDrillManagementImportEnum.planDate.getTitle()).type(LocalDate.class).required(EmergencyDrillManagementImportEnum.planDate.getRequired()).length(50).build());
            } else if (Objects.nonNull(key) && key.equals(EmergencyDrillManagementImportEnum.peopleCount.getField())) {
                fields.add(ExcelImportField.builder().key(EmergencyDrillManagementImportEnum.peopleCount.getField()).title(EmergencyDrillManagementImportEnum.peopleCount.getTitle()).type(Integer.class).required(EmergencyDrillManagementImportEnum.peopleCount.getRequired()).length(10).build());
            } else {
                // Other columns keep the title, key and required flag from the column JSON.
                fields.add(ExcelImportField.builder().key(key).title(name).type(String.class).required(required).length(500).build());
            }
        }
        return ExcelReader.builder().inputStream(file.getInputStream()).fields(fields).startRowNum(startRowNum).startColNum(startCellNum).build();
    }

    /**
     * Assumes every row has passed the reader's checks, since values are parsed here without
     * further guards.
     */
    private void saveList(String tenantId, List<ExcelImportRow> excelImportRows, Map<String, String> waterCompanyNameMap) {
        EmergencyDrillManagementQueryDTO queryDTO = new EmergencyDrillManagementQueryDTO();
        queryDTO.setTenantId(tenantId);
        List<EmergencyDrillManagement> dtoList = Lists.newArrayList();
        for (ExcelImportRow excelImportRow : excelImportRows) {
            EmergencyDrillManagement emergencyDrillManagement = new EmergencyDrillManagement();
            emergencyDrillManagement.setTenantId(tenantId);
            for (ExcelImportCell cell : excelImportRow.getCells()) {
                // Cells are routed by field key; a key not listed here is ignored, and only remark
                // may be missing.
                switch (cell.getField().getKey()) {
                    case "content" -> emergencyDrillManagement.setContent(cell.getTargetValue().toString());
                    case "remark" -> {
                        if (Objects.nonNull(cell.getTargetValue())) {
                            emergencyDrillManagement.setRemark(cell.getTargetValue().toString());
                        }
                    }
                    // The reader typed this cell as Integer, so its text form parses back, e.g.
                    // "12" becomes 12.
                    case "peopleCount" -> emergencyDrillManagement.setPeopleCount(Integer.parseInt(cell.getTargetValue().toString()));
                    case "planDate" -> emergencyDrillManagement.setPlanDate(LocalDate.parse(cell.getTargetValue().toString()));
                    // The name is turned back into a company id through the same map the reader
                    // checked against.
                    case "waterCompanyName" -> emergencyDrillManagement.setWaterCompanyId(waterCompanyNameMap.get(cell.getTargetValue().toString()));
                }
            }
            dtoList.add(emergencyDrillManagement);
        }
        // All rows are inserted together in one batch call after the loop.
        saveBatch(dtoList);
    }

    /**
     * Runs on the thread pool. It repeats the scoped list query, writes the export bytes into the
     * file the log points to, and then marks the log finished with an end time.
     */
    private void exportAsync(EmergencyDrillManagementQueryDTO query, String extension, ExportLogDTO export, String fileName, Sort sort) {
        List<EmergencyDrillManagementDTO> results = list(query, sort);
        // The export service returns a response entity; its body is used as the raw file bytes,
        // with the query's column JSON choosing the columns.
        byte[] bytes = (byte[]) exportService.exportExcel(fileName, extension, query.getColumnJson(), results, null, Integer.valueOf(ExportTypeEnum.DATA.getKey())).getBody();

        try {
            FileOutputStream fos = new FileOutputStream(export.getEmptyFile().getAbsoluteFile());
            if (bytes != null) {
                fos.write(bytes);
            }
            fos.close();
        } catch (IOException e) {
            log.error("写入失败" + e.getMessage());
            // On a write error the log is left unfinished and no end time is set.
            return;
        }

        // The log is read back by the file id of the returned DTO, and it is marked finished.
        ExportLog exportLog = exportLogMapper.selectById(export.getFileId());
        Assert.notNull(exportLog, "未查询到日志");
        exportLog.setEndTime(new Date());
        exportLog.setFinish(true);
        exportLogMapper.updateById(exportLog);
    }

    /**
     * Only null is checked, so an empty content string or company id still passes.
     */
    private void validate(EmergencyDrillManagementDTO dto) {
        Assert.isTrue(null != dto.getPlanDate(), "演练时间不可为空");
        Assert.isTrue(null != dto.getWaterCompanyId(), "项目不可为空");
        Assert.isTrue(null != dto.getContent(), "演练内容不可为空");
        Assert.isTrue(null != dto.getPeopleCount(), "演练人数不可为空");
    }
}

/*
 * Manages a tenant's expert records: paged and full listing, create, update and delete with a
 * one-record-per-staff check, background Excel export, and Excel import. Listing first turns an
 * optional field name into its id through buildQuery, runs the mapper query, then getFieldList and
 * getDto replace each record's comma-separated field ids with names. Export saves a log entry and
 * returns its id at once, while a pool thread runs list, writes the exported bytes into the log's
 * file and marks the log finished. Import builds name-to-id maps for fields and staff, reads rows
 * with per-column converters and a duplicate-name check, and saves only when no row has an error,
 * matching existing records by staff id.
 */
package com.valdanix.zhsw.chengfa.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONUtil;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.IdWorker;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.valdanix.cloud.sdk.api.dto.ums.UserStaffDetailDTO;
import com.valdanix.cloud.sdk.api.enums.zhswjcssv2.ExportTypeEnum;
import com.valdanix.cloud.sdk.api.service.IUmsService;
import com.valdanix.cloud.vfs.common.exception.VortexException;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.cloud.vfs.lite.base.excel.ExcelImportCell;
import com.valdanix.cloud.vfs.lite.base.excel.ExcelImportField;
import com.valdanix.cloud.vfs.lite.base.excel.ExcelImportRow;
import com.valdanix.cloud.vfs.lite.base.excel.ExcelReader;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseModel;
import com.valdanix.cloud.vfs.lite.data.util.PageUtils;
import com.valdanix.cloud.vfs.lite.export.domain.ExportLog;
import com.valdanix.cloud.vfs.lite.export.dto.ExportLogDTO;
import com.valdanix.cloud.vfs.lite.export.dto.SaveExportLogDTO;
import com.valdanix.cloud.vfs.lite.export.mapper.ExportLogMapper;
import com.valdanix.cloud.vfs.lite.export.service.ExportLogService;
import com.valdanix.cloud.zhsw.chengfa.mapper.ProfessionalFieldManagementMapper;
import com.valdanix.cloud.zhsw.chengfa.mapper.ProfessionalManagementMapper;
import com.valdanix.zhsw.chengfa.domain.ProfessionalFieldManagement;
import com.valdanix.zhsw.chengfa.domain.ProfessionalManagement;
import com.valdanix.zhsw.chengfa.dto.BaseDTO;
import com.valdanix.zhsw.chengfa.dto.excel.ExportExcelColumnDTO;
import com.valdanix.zhsw.chengfa.dto.query.ProfessionalManagementQueryDTO;
import com.valdanix.zhsw.chengfa.dto.response.ProfessionalManagementDTO;
import com.valdanix.zhsw.chengfa.enums.ProfessionalManagementImportEnum;
import com.valdanix.zhsw.chengfa.service.ExportService;
import com.valdanix.zhsw.chengfa.service.api.ProfessionalManagementService;

import javax.annotation.Resource;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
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

@Slf4j
@Service
public class ProfessionalManagementServiceImpl extends ServiceImpl<ProfessionalManagementMapper, ProfessionalManagement> implements ProfessionalManagementService {

    /**
     * Field-definition table, read by listing (id to name) and by import (name to id).
     */
    @Resource
    private ProfessionalFieldManagementMapper professionalFieldManagementMapper;
    /**
     * Runs exportAsync so that exportExcelNew returns without waiting for the file to be built.
     */
    @Resource
    private ThreadPoolTaskExecutor threadPoolTaskExecutor;

    @Resource
    private ExportLogService exportLogService;

    @Resource
    private ExportService exportService;

    @Resource
    private ExportLogMapper exportLogMapper;

    @Resource
    private IUmsService iUmsService;

    @Override
    public DataStoreDTO<ProfessionalManagementDTO> page(ProfessionalManagementQueryDTO query, Pageable pageable) {
        // buildQuery returns false when a field name was given but no field of that name exists
        // for the tenant; an empty result is returned then rather than running the query without
        // the filter.
        boolean built = buildQuery(query);
        DataStoreDTO<ProfessionalManagementDTO> dataStoreDTO = new DataStoreDTO<>();
        if (!built) {
            return dataStoreDTO;
        }
        // Records arrive with field ids only; names are resolved below, and only when the page is
        // not empty, which saves the field lookup.
        IPage<ProfessionalManagementDTO> page = baseMapper.page(PageUtils.transferPage(pageable), query);
        if (CollUtil.isEmpty(page.getRecords())) {
            return dataStoreDTO;
        }

        // One field query per call covers every record on the page; getDto changes the records in
        // place.
        Map<String, String> fieldMap = getFieldList(query);
        getDto(page.getRecords(), fieldMap);

        dataStoreDTO.setTotal(page.getTotal());
        dataStoreDTO.setRows(page.getRecords());
        return dataStoreDTO;
    }

    @Override
    public List<ProfessionalManagementDTO> list(ProfessionalManagementQueryDTO query, Sort sort) {
        boolean built = buildQuery(query);
        if (!built) {
            return Lists.newArrayList();
        }
        // Uses the same mapper query as page, with the converted sort in place of a page object.
        List<ProfessionalManagementDTO> records = baseMapper.page(PageUtils.transferSort(sort), query).getRecords();
        if (CollUtil.isEmpty(records)) {
            return records;
        }
        Map<String, String> fieldMap = getFieldList(query);
        getDto(records, fieldMap);
        return records;
    }

    /**
     * Builds an id-to-name map of all fields of the query's tenant; Collectors.toMap without a
     * merge function throws IllegalStateException if two rows share an id.
     */
    private Map<String, String> getFieldList(ProfessionalManagementQueryDTO query) {
        LambdaQueryWrapper<ProfessionalFieldManagement> queryWrapper = Wrappers.lambdaQuery();
        queryWrapper.eq(ProfessionalFieldManagement::getTenantId, query.getTenantId());
        List<ProfessionalFieldManagement> professionalFieldManagements = professionalFieldManagementMapper.selectList(queryWrapper);
        return professionalFieldManagements.stream().collect(Collectors.toMap(AbstractBaseModel::getId, ProfessionalFieldManagement::getName));
    }

    /**
     * Side effect: on a match the resolved id is written into query.field, which the mapper query
     * then filters on. The match is exact on name and tenant, and selectOne expects at most one
     * row. A blank name means no field filter, so true is returned.
     */
    boolean buildQuery(ProfessionalManagementQueryDTO query) {
        if (StrUtil.isNotBlank(query.getFieldName())) {
            LambdaQueryWrapper<ProfessionalFieldManagement> queryWrapper = Wrappers.lambdaQuery();
            queryWrapper.eq(ProfessionalFieldManagement::getTenantId, query.getTenantId());
            queryWrapper.eq(ProfessionalFieldManagement::getName, query.getFieldName());
            ProfessionalFieldManagement professionalFieldManagement = professionalFieldManagementMapper.selectOne(queryWrapper);
            if (professionalFieldManagement != null) {
                query.setField(professionalFieldManagement.getId());
                return true;
            }
            return false;
        }
        return true;
    }

    /**
     * 将领域id转换为名称
     *
     * @param records
     * @param fieldMap
     */
    void getDto(List<ProfessionalManagementDTO> records, Map<String, String> fieldMap) {
        // Example: fields "a,b,x" with map {a: Water, b: Soil} gives fieldNames "Water,Soil";
        // unknown ids are dropped, order follows the stored ids, and blank fields leave fieldNames
        // unset.
        for (ProfessionalManagementDTO record : records) {
            if (StrUtil.isNotBlank(record.getFields())) {
                String[] split = record.getFields().split(",");
                List<String> names = Lists.newArrayList();
                for (String field : split) {
                    if (fieldMap.containsKey(field)) {
                        names.add(fieldMap.get(field));
                    }
                }
                record.setFieldNames(String.join(",", names));
            }
        }
    }

    @Override
    public String save(ProfessionalManagementDTO dto) {
        // Validation runs on the DTO before copying, so a failed check throws
        // IllegalArgumentException and nothing is written.
        validate(dto);
        ProfessionalManagement professionalManagement = new ProfessionalManagement();
        BeanUtils.copyProperties(dto, professionalManagement);
        // Calls the inherited entity save, not this DTO overload, because the argument type
        // differs.
        save(professionalManagement);
        return "保存成功";
    }

    @Override
    public String update(ProfessionalManagementDTO dto) {
        validate(dto);
        ProfessionalManagement professionalManagement = new ProfessionalManagement();
        BeanUtils.copyProperties(dto, professionalManagement);
        // BeanUtils copies matching property names, so the id must be present on the DTO for
        // updateById to find the row.
        updateById(professionalManagement);
        return "更新成功";
    }

    @Override
    public void deleteById(String id) {
        // Only null or empty ids are rejected; a missing row is not treated as an error here.
        Assert.isTrue(StrUtil.isNotEmpty(id), "id为空");
        removeById(id);
    }

    @Override
    public ProfessionalManagementDTO getById(String id) {
        return baseMapper.getById(id);
    }

    @Override
    public String exportExcelNew(String tenantId, String userId, String extension, String uniqueKey, ProfessionalManagementQueryDTO query, Sort sort) {
        // The generated id is also the log id, so the caller can poll the export log with the
        // returned value.
        String exportId = IdWorker.getIdStr();
        ExportLogDTO exportLog;
        try {
            SaveExportLogDTO dto = new SaveExportLogDTO();
            dto.setId(exportId);
            dto.setTenantId(tenantId);
            dto.setUserId(userId);
            dto.setUniqueKey(uniqueKey);
            dto.setFileType(extension);
            // The default name goes only into the log entry; exportAsync is passed
            // query.getFileName() as it is.
            dto.setFileName(StrUtil.isEmpty(query.getFileName()) ? "专家管理" : query.getFileName());
            exportLog = exportLogService.saveExportLog(dto);
        } catch (Exception e) {
            log.error("触发后台导出失败！", e);
            throw new VortexException("导出失败");
        }

        Assert.notNull(exportLog, "导出失败");

        // 异步处理数据
        threadPoolTaskExecutor.execute(() -> exportAsync(query, extension, exportLog,query.getFileName(),sort));

        // The id is returned while the export may still be running; exceptions inside the task do
        // not reach this caller.
        return exportId;
    }

    @Override
    public String getImportColumnJson() {
        // One column per enum constant, in declaration order; the JSON serves both as the column
        // template for clients and as the input parsed by buildExcelReader.
        List<ExportExcelColumnDTO> excelColumnDTOList = Lists.newArrayList();
        for (ProfessionalManagementImportEnum value : ProfessionalManagementImportEnum.values()) {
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
        // Every lookup below is scoped by tenant, so a tenant is required before any query runs.
        Assert.hasText(tenantId, "租户ID不能为空");
        LambdaQueryWrapper<ProfessionalFieldManagement> queryWrapper = Wrappers.lambdaQuery();
        queryWrapper.eq(ProfessionalFieldManagement::getTenantId, tenantId);
        List<ProfessionalFieldManagement> professionalFieldManagements = professionalFieldManagementMapper.selectList(queryWrapper);
        // Field name to id; if two fields share a name, the later one wins through the merge
        // function.
        Map<String, String> pMap = professionalFieldManagements.stream().collect(Collectors.toMap(ProfessionalFieldManagement::getName, ProfessionalFieldManagement::getId, (o1, o2) -> o2));

        List<UserStaffDetailDTO> userStaffDetailDTOList = iUmsService.getusersbycondiction(tenantId);
        // Staff name to staff id, again keeping the later entry when names repeat.
        Map<String, String> staffMap = userStaffDetailDTOList.stream().collect(Collectors.toMap(UserStaffDetailDTO::getStaffName, UserStaffDetailDTO::getStaffId, (o1, o2) -> o2));

        ExcelReader excelReader = buildExcelReader(file, startRowNum, startCellNum, pMap, staffMap);
        List<ExcelImportRow> excelImportRows = excelReader.readRows();

        // All or nothing: rows are saved only when the reader recorded no error on any row.
        if (!excelReader.hasError()) {
            // 保存导入的数据
            saveList(tenantId, excelImportRows, pMap, staffMap);
            return RestResultDTO.newSuccess(excelImportRows.size(), "导入成功");
        }
        // The error file id goes back in the failure result's data so the caller can fetch the
        // annotated sheet.
        String errorFileId = excelReader.writeError();
        RestResultDTO<Object> restResultDTO = RestResultDTO.newFail("导入失败");
        restResultDTO.setData(errorFileId);
        return restResultDTO;
    }

    /**
     * 构造EXCEL读取器
     */
    private ExcelReader buildExcelReader(MultipartFile file, Integer startRowNum, Integer startCellNum, Map<String, String> pMap, Map<String, String> staffMap) throws Exception {
        List<ExcelImportField> fields = Lists.newArrayList();

        // Round trip from enum to JSON to DTO list, so these columns match what
        // getImportColumnJson publishes.
        String columnJson = getImportColumnJson();
        // 解析 JSON 数组
        List<ExportExcelColumnDTO> columns = JSON.parseArray(columnJson, ExportExcelColumnDTO.class);
        for (ExportExcelColumnDTO value : columns) {
            String key = value.getField();
            String name = value.getTitle();
            Boolean required = value.getRequired();
            // The name column gets a converter that checks the name against the tenant's staff;
            // adding a message marks the cell as failed, while the value itself is still returned.
            if (Objects.nonNull(key) && key.equals(ProfessionalManagementImportEnum.NAME.getField())) {
                fields.add(ExcelImportField.builder()
                        .key(ProfessionalManagementImportEnum.NAME.getField())
                        .title(ProfessionalManagementImportEnum.NAME.getTitle())
                        .type(String.class)
                        .required(ProfessionalManagementImportEnum.NAME.getRequired())
                        .length(50)
                        .convertFunction((message, sourceValue) -> {
                            //判断校验表是否存在用户名称
                            if (!staffMap.containsKey(sourceValue.toString())) {
                                message.add("名称：" + sourceValue + "在系统用户中不存在");
                            }
                            return sourceValue;
                        })
                        .build());
            } else if (Objects.nonNull(key) && key.equals(ProfessionalManagementImportEnum.FIELD_NAME.getField())) {
                fields.add(ExcelImportField.builder()
                        .key(ProfessionalManagementImportEnum.FIELD_NAME.getField())
                        .title(ProfessionalManagementImportEnum.FIELD_NAME.getTitle())
                        .type(String.class)
                        .required(ProfessionalManagementImportEnum.FIELD_NAME.getRequired())
                        .length(50)
                        .convertFunction((message, sourceValue) -> {
                            //判断校验表是否存在领域名称
                            if (StrUtil.isNotBlank(sourceValue.toString())) {
                                String[] split = sourceValue.toString().split(",");
                                for (String s : split) {
                                    if (!pMap.containsKey(s)) {
                                        message.add("领域名称：" + sourceValue + "在系统中不存在");
                                    }
                                }
                            }
                            return sourceValue;
                        })
                        .build());
            } else {
                // Any other column is read as a plain string of at most 50 characters, with no
                // conversion.
                fields.add(ExcelImportField.builder()
                        .key(key)
                        .title(name)
                        .type(String.class)
                        .required(required)
                        .length(50)
                        .build());
            }
        }

        // 使用一个列表来存储所有的DTO
        List<ProfessionalManagementDTO> list = new ArrayList<>();
        // The list captured by rowValidateFunction belongs to this reader, so duplicate names are
        // caught only within one file, not against stored records.
        return ExcelReader.builder()
                .inputStream(file.getInputStream())
                .fields(fields)
                .startRowNum(startRowNum)
                .startColNum(startCellNum)
                .rowValidateFunction(((readRows, row) -> {
                    ProfessionalManagementDTO dto = new ProfessionalManagementDTO();
                    // 校验逻辑
                    for (ExcelImportCell cell : row.getCells()) {
                        // Only the name cell's converted value is taken from the row; other cells
                        // are ignored by this check.
                        if (cell.getField().getKey().equals(ProfessionalManagementImportEnum.NAME.getField())) {
                            dto.setName(cell.getTargetValue().toString());
                        }
                    }
                    // Rows without a name skip the check. The first occurrence of a name is kept;
                    // for "Li, Wang, Li" the third row is flagged.
                    if (Objects.nonNull(dto.getName())) {
                        List<ProfessionalManagementDTO> f = list.stream().filter(e -> e.getName().equals(dto.getName())).collect(Collectors.toList());
                        if (CollUtil.isNotEmpty(f)) {
                            // The message is attached to the row's first cell, whichever column
                            // holds the name.
                            row.getCells().get(0).getMessages().add("表格内含有专家名称相同的数据");
                        } else {
                            list.add(dto);
                        }
                    }
                }))
                .build();
    }

    private void saveList(String tenantId, List<ExcelImportRow> excelImportRows, Map<String, String> pMap, Map<String, String> staffMap) {
        ProfessionalManagementQueryDTO queryDTO = new ProfessionalManagementQueryDTO();
        queryDTO.setTenantId(tenantId);
        // Loads every stored record of the tenant so that imported rows can be matched to existing
        // ones by staff id.
        List<ProfessionalManagementDTO> list = baseMapper.page(PageUtils.transferSort(null), queryDTO).getRecords();

        // Staff id to record id; if records repeat a staff id, the later id is kept.
        Map<String, String> mcMap = list.stream().collect(Collectors.toMap(ProfessionalManagementDTO::getStaffId, BaseDTO::getId, (o1, o2) -> o2));

        List<ProfessionalManagement> dtoList = Lists.newArrayList();
        for (ExcelImportRow excelImportRow : excelImportRows) {
            ProfessionalManagement professionalManagement = new ProfessionalManagement();
            professionalManagement.setTenantId(tenantId);
            for (ExcelImportCell cell : excelImportRow.getCells()) {
                // The literal keys must equal the enum's field values; cells of other columns do
                // not reach the entity.
                switch (cell.getField().getKey()) {
                    case "name": {
                        // The name converter has already required the name to exist in staffMap,
                        // so a staff id is found for rows that got this far.
                        professionalManagement.setStaffId(staffMap.get(cell.getTargetValue().toString()));
                        professionalManagement.setName(cell.getTargetValue().toString());
                        break;
                    }
                    case "fieldNames": {
                        String[] split = cell.getTargetValue().toString().split(",");
                        // The HashSet removes repeated ids but loses order: "A,B,A" stores two ids
                        // in arbitrary order, and unknown names are skipped.
                        Set<String> ids = Sets.newHashSet();
                        for (String s : split) {
                            if (pMap.containsKey(s)) {
                                ids.add(pMap.get(s));
                            }
                        }
                        professionalManagement.setFields(String.join(",", ids));
                        break;
                    }
                }
            }
            // A matching staff id sets the existing record's id, so saveOrUpdateBatch updates it;
            // otherwise the id stays null and the row is inserted.
            professionalManagement.setId(mcMap.getOrDefault(professionalManagement.getStaffId(), null));
            dtoList.add(professionalManagement);
        }

        saveOrUpdateBatch(dtoList);
    }

    private void exportAsync(ProfessionalManagementQueryDTO query, String extension, ExportLogDTO export, String fileName,Sort sort) {
        // Runs on a pool thread and reuses list, so the export gets the same filter and resolved
        // field names as the list endpoint.
        List<ProfessionalManagementDTO> results = list(query, sort);
        // 执行导出操作
        byte[] bytes = (byte[])exportService.exportExcel(fileName, extension, query.getColumnJson(), results, null, ExportTypeEnum.DATA.getKey())
                .getBody();

        // 写导出后的结果到文件
        try {
            // The target file comes from the log entry created in exportExcelNew.
            FileOutputStream fos = new FileOutputStream(export.getEmptyFile().getAbsoluteFile());
            if (bytes != null) {
                fos.write(bytes);
            }
            fos.close();
        } catch (IOException e) {
            // On a write failure the method returns here, so the log keeps no end time and stays
            // unfinished.
            log.error("写入失败" + e.getMessage());
            return;
        }
        // 更新导出日志
        ExportLog exportLog = exportLogMapper.selectById(export.getFileId());
        Assert.notNull(exportLog, "未查询到日志");
        // The export is marked finished only when writing the file succeeded.
        exportLog.setEndTime(new Date());
        exportLog.setFinish(true);
        exportLogMapper.updateById(exportLog);
    }

    /**
     * Checks for null only, so empty strings pass; then rejects a second record for the same staff
     * in the tenant. On update, the record's own id is excluded only when the id is not blank, so
     * editing record 7 for staff S succeeds unless another record also holds S.
     */
    private void validate(ProfessionalManagementDTO dto) {
        Assert.isTrue(null != dto.getName(), "专家名称不可为空");
        Assert.isTrue(null != dto.getStaffId(), "专家id不可为空");
        Assert.isTrue(null != dto.getFields(), "专业领域不可为空");
        LambdaQueryWrapper<ProfessionalManagement> queryWrapper = Wrappers.lambdaQuery();
        queryWrapper.eq(ProfessionalManagement::getStaffId, dto.getStaffId());
        queryWrapper.eq(ProfessionalManagement::getTenantId, dto.getTenantId());
        queryWrapper.ne(StrUtil.isNotBlank(dto.getId()), AbstractBaseModel::getId, dto.getId());
        Long count = baseMapper.selectCount(queryWrapper);
        Assert.isTrue(count == 0, "该专家已存在");
    }
}

/*
 * Manages professional field records for a tenant. Paged and sorted queries both go through the
 * mapper's page query. Create and update first pass a per-tenant name uniqueness check, and
 * deletion is refused while any professional record still points at the field. Export saves a log
 * entry, returns its id at once and then builds and writes the file on the thread pool, marking
 * the log finished at the end. Import builds a reader from the columns that getImportColumnJson
 * describes and rejects names repeated within the sheet. It then saves every row, updating rows
 * whose name already exists, or returns an error file id.
 */
package com.valdanix.zhsw.chengfa.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONUtil;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.IdWorker;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import com.valdanix.cloud.sdk.api.enums.zhswjcssv2.ExportTypeEnum;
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
import com.valdanix.zhsw.chengfa.domain.ProfessionalFieldManagement;
import com.valdanix.zhsw.chengfa.dto.BaseDTO;
import com.valdanix.zhsw.chengfa.dto.excel.ExportExcelColumnDTO;
import com.valdanix.zhsw.chengfa.dto.query.ProfessionalFieldManagementQueryDTO;
import com.valdanix.zhsw.chengfa.dto.query.ProfessionalManagementQueryDTO;
import com.valdanix.zhsw.chengfa.dto.response.ProfessionalFieldManagementDTO;
import com.valdanix.zhsw.chengfa.dto.response.ProfessionalManagementDTO;
import com.valdanix.zhsw.chengfa.enums.ProfessionalFieldManagementImportEnum;
import com.valdanix.zhsw.chengfa.enums.ProfessionalManagementImportEnum;
import com.valdanix.zhsw.chengfa.service.ExportService;
import com.valdanix.zhsw.chengfa.service.api.ProfessionalFieldManagementService;
import com.valdanix.zhsw.chengfa.service.api.ProfessionalManagementService;

import javax.annotation.Resource;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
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

@Service
public class ProfessionalFieldManagementServiceImpl extends ServiceImpl<ProfessionalFieldManagementMapper, ProfessionalFieldManagement> implements ProfessionalFieldManagementService {

    /**
     * Used only by deleteById, to find professionals still bound to a field.
     */
    @Resource
    private ProfessionalManagementService professionalManagementService;

    // 异步处理导出
    @Resource
    private ThreadPoolTaskExecutor threadPoolTaskExecutor;
    /**
     * Creates the export log synchronously in exportExcelNew; the background task then reloads and
     * finishes that log through exportLogMapper.
     */
    @Resource
    private ExportLogService exportLogService;

    /**
     * Turns the queried rows and the query's column JSON into the file bytes.
     */
    @Resource
    private ExportService exportService;


    @Resource
    private ExportLogMapper exportLogMapper;


    @Override
    public DataStoreDTO<ProfessionalFieldManagementDTO> page(ProfessionalFieldManagementQueryDTO query, Pageable pageable) {
        DataStoreDTO<ProfessionalFieldManagementDTO> dataStoreDTO = new DataStoreDTO<>();
        // The same mapper query backs both page and list; transferPage converts the Spring
        // Pageable into the paging form the mapper expects.
        IPage<ProfessionalFieldManagementDTO> page = baseMapper.page(PageUtils.transferPage(pageable), query);
        // With no records the DTO comes back without total or rows set, so callers get
        // DataStoreDTO's defaults.
        if (CollUtil.isEmpty(page.getRecords())) {
            return dataStoreDTO;
        }
        dataStoreDTO.setTotal(page.getTotal());
        dataStoreDTO.setRows(page.getRecords());
        return dataStoreDTO;

    }

    @Override
    public List<ProfessionalFieldManagementDTO> list(ProfessionalFieldManagementQueryDTO query, Sort sort) {
        // Feeds the page query a sort-only descriptor built by transferSort and returns its
        // records.
        return baseMapper.page(PageUtils.transferSort(sort), query).getRecords();
    }


    @Override
    public String save(ProfessionalFieldManagementDTO dto) {
        // Validation runs before anything is copied, so a missing name or remark, or a duplicate
        // name, throws IllegalArgumentException from Spring Assert and nothing is written.
        validate(dto);
        ProfessionalFieldManagement medicineManagement = new ProfessionalFieldManagement();
        BeanUtils.copyProperties(dto, medicineManagement);
        // The argument is the entity type, so this resolves to ServiceImpl's insert overload
        // rather than calling this method again.
        save(medicineManagement);
        return "保存成功";
    }


    @Override
    public String update(ProfessionalFieldManagementDTO dto) {
        // Because validate excludes the record's own id when it is not blank, keeping an unchanged
        // name on update passes the duplicate check.
        validate(dto);
        ProfessionalFieldManagement medicineManagement = new ProfessionalFieldManagement();
        BeanUtils.copyProperties(dto, medicineManagement);
        updateById(medicineManagement);
        return "更新成功";
    }

    @Override
    public void deleteById(String id) {
        // A null or empty id fails here before any query runs.
        Assert.isTrue(StrUtil.isNotEmpty(id),"id为空");
        ProfessionalManagementQueryDTO queryDTO = new ProfessionalManagementQueryDTO();
        queryDTO.setField(id);
        // The field id is the filter, so any professional referencing this field appears in the
        // list.
        List<ProfessionalManagementDTO> list = professionalManagementService.list(queryDTO,null);
        // A non-empty list throws and the field is kept.
        Assert.isTrue(list.isEmpty(),"该领域已在专家管理中绑定");
            removeById(id);
    }

    @Override
    public ProfessionalFieldManagementDTO getById(String id) {
        return baseMapper.getById(id);
    }


    //异步导出
    @Override
    public String exportExcelNew(String tenantId, String userId, String extension, String uniqueKey, ProfessionalFieldManagementQueryDTO query, Sort sort) {
        // The id is generated before the log is saved, so the log row and the value returned to
        // the caller share it.
        String exportId = IdWorker.getIdStr();
        ExportLogDTO exportLog;
        try {
            SaveExportLogDTO dto = new SaveExportLogDTO();
            dto.setId(exportId);
            dto.setTenantId(tenantId);
            dto.setUserId(userId);
            dto.setUniqueKey(uniqueKey);
            dto.setFileType(extension);
            // A blank file name in the query falls back to the default title for the log entry.
            dto.setFileName(StrUtil.isEmpty(query.getFileName()) ? "专家领域管理" : query.getFileName());
            exportLog = exportLogService.saveExportLog(dto);
        } catch (Exception e) {
            log.error("触发后台导出失败！", e);
            throw new VortexException("导出失败");
        }
        Assert.notNull(exportLog, "导出失败");
        // The caller gets exportId straight away. The file is produced later on the executor, so
        // exceptions raised there never reach this caller.
        threadPoolTaskExecutor.execute(() -> exportAsync(query, extension, exportLog, query.getFileName(), sort));
        return exportId;
    }

    private void exportAsync(ProfessionalFieldManagementQueryDTO query, String extension, ExportLogDTO export, String fileName, Sort sort) {
        // Reuses list with the same query and sort, so the export holds the rows the list view
        // would show.
        List<ProfessionalFieldManagementDTO> results = list(query, sort);

        // The query's column JSON selects the columns. If the body is null, the target file is
        // opened but nothing is written to it.
        byte[] bytes = exportService.exportExcel(fileName, extension, query.getColumnJson(), results, null, ExportTypeEnum.DATA.getKey()).getBody();
        try {
            // Writes into the file that the saved log DTO supplies through getEmptyFile.
            FileOutputStream fos = new FileOutputStream(export.getEmptyFile().getAbsoluteFile());
            if (null != bytes) {
                fos.write(bytes);
            }
            fos.close();
        } catch (IOException e) {
            log.error("写入失败" + e.getMessage());
            // An IOException returns before the log update, so that log is never marked finished.
            return;
        }
        // The log is looked up by getFileId of the returned DTO, not by exportId.
        ExportLog exportLog = exportLogMapper.selectById(export.getFileId());
        Assert.notNull(exportLog, "未查询到日志");
        // The end time and the finish flag are what mark the export as complete.
        exportLog.setEndTime(new Date());
        exportLog.setFinish(true);
        exportLogMapper.updateById(exportLog);
    }


    /**
     * 描述：获取导入的字段
     *
     * @return 字段信息的json字符串
     **/
    @Override
    public String getImportColumnJson() {
        // Produces one column per enum constant, in declaration order, carrying its title, field
        // key and required flag.
        List<ExportExcelColumnDTO> excelColumnDTOList = Lists.newArrayList();
        for (ProfessionalFieldManagementImportEnum value : ProfessionalFieldManagementImportEnum.values()) {
            ExportExcelColumnDTO columnDTO = new ExportExcelColumnDTO();
            columnDTO.setTitle(value.getTitle());
            columnDTO.setField(value.getField());
            columnDTO.setRequired(value.getRequired());
            excelColumnDTOList.add(columnDTO);
        }
        // Serialised with Hutool here; buildExcelReader parses the same string back with fastjson.
        return JSONUtil.toJsonStr(excelColumnDTOList);
    }


    /**
     * 描述：将excel转为对象，并保存到数据库中
     *
     * @param tenantId
     * @param file
     * @param startRowNum
     * @param startCellNum
     * @return 导入结果，失败时data为错误文件id
     **/
    @Override
    public RestResultDTO<?> importExcel(String tenantId, MultipartFile file, Integer startRowNum, Integer startCellNum) throws Exception {
        // A blank tenant id is rejected before the file is read.
        Assert.hasText(tenantId, "租户ID不能为空");
        ExcelReader excelReader = buildExcelReader(file, startRowNum, startCellNum);
        List<ExcelImportRow> excelImportRows = excelReader.readRows();
        // Rows are saved only when the reader reports no error at all. One bad row means none of
        // the rows are saved.
        if (!excelReader.hasError()) {
            saveList(tenantId, excelImportRows);
            return RestResultDTO.newSuccess(excelImportRows.size(), "导入成功");
        }
        // The error file id is returned in the result's data so the caller can fetch the annotated
        // sheet.
        String errorFileId = excelReader.writeError();
        RestResultDTO<Object> restResultDTO = RestResultDTO.newFail("导入失败");
        restResultDTO.setData(errorFileId);
        return restResultDTO;
    }

    private void saveList(String tenantId, List<ExcelImportRow> excelImportRows) {
        //查询已有的数据，按名称匹配id
        ProfessionalFieldManagementQueryDTO queryDTO = new ProfessionalFieldManagementQueryDTO();
        queryDTO.setTenantId(tenantId);
        // Loads the tenant's existing fields so imported names can be matched to existing ids.
        List<ProfessionalFieldManagementDTO> list = baseMapper.page(PageUtils.transferSort(null), queryDTO).getRecords();
        // If existing names repeat, the merge keeps the later id: two records named A with ids 1
        // then 2 map A to 2.
        Map<String, String> mcMap = list.stream().collect(Collectors.toMap(ProfessionalFieldManagementDTO::getName, BaseDTO::getId, (o1, o2) -> o2));
        //更新数据
        List<ProfessionalFieldManagement> dtoList = Lists.newArrayList();
        for (ExcelImportRow excelImportRow : excelImportRows) {
            ProfessionalFieldManagement professionalFieldManagement = new ProfessionalFieldManagement();
            professionalFieldManagement.setTenantId(tenantId);
            for (ExcelImportCell cell : excelImportRow.getCells()) {
                // Only the name and remark columns are copied onto the entity; any other key falls
                // through to the empty default.
                switch (cell.getField().getKey()) {
                    case "name" -> professionalFieldManagement.setName(cell.getTargetValue().toString());
                    case "remark" -> professionalFieldManagement.setRemark(cell.getTargetValue().toString());
                    default -> {
                    }
                }
            }
            // A name that already exists gets its id, so saveOrUpdateBatch updates that record.
            // New names keep a null id and are inserted. Imported rows are not passed through
            // validate.
            professionalFieldManagement.setId(mcMap.getOrDefault(professionalFieldManagement.getName(), null));
            dtoList.add(professionalFieldManagement);
        }
        //保存数据
        saveOrUpdateBatch(dtoList);
    }

    private ExcelReader buildExcelReader(MultipartFile file, Integer startRowNum, Integer startCellNum) throws Exception {
        List<ExcelImportField> fields = Lists.newArrayList();

        //从json中拿到字段信息
        String columnJson = getImportColumnJson();
        List<ExportExcelColumnDTO> columns = JSON.parseArray(columnJson, ExportExcelColumnDTO.class);
        for (ExportExcelColumnDTO value : columns) {
            String key = value.getField();
            String name = value.getTitle();
            Boolean required = value.getRequired();
            // Every field is read as a String with a length limit of 200, and required is taken
            // from the enum.
            fields.add(ExcelImportField.builder().key(key).title(name).type(String.class).required(required).length(200).build());
        }

        //导入前需要再次校验数据
        List<ProfessionalFieldManagementDTO> list = new ArrayList<>();
        return ExcelReader.builder().inputStream(file.getInputStream()).fields(fields).startRowNum(startRowNum)
                .startColNum(startCellNum).rowValidateFunction((readRows, row) -> {
                    ProfessionalFieldManagementDTO dto = new ProfessionalFieldManagementDTO();
                    for (ExcelImportCell cell : row.getCells()) {
                        // The name cell is found by comparing its key with
                        // ProfessionalManagementImportEnum.NAME's field.
                        if (cell.getField().getKey().equals(ProfessionalManagementImportEnum.NAME.getField())) {
                            dto.setName(cell.getTargetValue().toString());
                        }
                    }
                    if (Objects.nonNull(dto.getName())) {
                        List<ProfessionalFieldManagementDTO> f = list.stream().filter(item -> item.getName().equals(dto.getName())).collect(Collectors.toList());
                        if (CollUtil.isNotEmpty(f)) {
                            // The first occurrence of a name is kept and later ones are flagged on
                            // their first cell. For rows A, B, A, only the third row gets the
                            // message.
                            row.getCells().get(0).getMessages().add("表格内含有名称相同的数据");
                        } else {
                            list.add(dto);
                        }
                    }
                }).build();
    }

    private void validate(ProfessionalFieldManagementDTO dto) {
        // Only null is rejected here; an empty name or remark passes these checks.
        Assert.isTrue(null != dto.getName(), "名称不可为空");
        Assert.isTrue(null != dto.getRemark(), "简介不可为空");

        LambdaQueryWrapper<ProfessionalFieldManagement> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.eq(ProfessionalFieldManagement::getName, dto.getName());
        queryWrapper.eq(AbstractBaseModel::getTenantId, dto.getTenantId());
        // The id exclusion applies only when the id is not blank. A new record is compared with
        // every same-named record in the tenant; an update skips itself.
        queryWrapper.ne(StrUtil.isNotBlank(dto.getId()), AbstractBaseModel::getId, dto.getId());
        Long count = baseMapper.selectCount(queryWrapper);
        // Any other record in the tenant with the same name makes the count non-zero and throws.
        Assert.isTrue(count == 0, "领域名称不可重复");
    }
}

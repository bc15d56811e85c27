/*
 * Stores and serves expert Q&A records, where a question is asked about a sewage or water supply
 * plant and an assigned expert replies. Reads go through one mapper query, and getDto then fills
 * plant names, the expert's user id and enum labels in place. Writes cover creating a question in
 * the pending state, a single reply that moves it to replied, and Excel import. The import builds
 * name-to-id maps for experts and plants once, and both the reader's validators and saveList use
 * them. Export first saves an export log, then a pool thread writes the file and marks that log
 * finished.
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
import com.valdanix.cloud.sdk.api.dto.file.UploadFileDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilitySimpleDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilitySimpleSearchDTO;
import com.valdanix.cloud.sdk.api.dto.ums.CloudUserDTO;
import com.valdanix.cloud.sdk.api.dto.ums.UserStaffDetailDTO;
import com.valdanix.cloud.sdk.api.enums.zhswjcssv2.ExportTypeEnum;
import com.valdanix.cloud.sdk.api.enums.zhswjcssv2.FacilityTypeEnum;
import com.valdanix.cloud.sdk.api.service.IFileSdkService;
import com.valdanix.cloud.sdk.api.service.IJcssService;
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
import com.valdanix.cloud.zhsw.chengfa.mapper.ProfessionalManagementMapper;
import com.valdanix.cloud.zhsw.chengfa.mapper.ProfessionalQaMapper;
import com.valdanix.zhsw.chengfa.domain.ProfessionalManagement;
import com.valdanix.zhsw.chengfa.domain.ProfessionalQa;
import com.valdanix.zhsw.chengfa.dto.excel.ExportExcelColumnDTO;
import com.valdanix.zhsw.chengfa.dto.query.ProfessionalQaQueryDTO;
import com.valdanix.zhsw.chengfa.dto.response.ProfessionalManagementDTO;
import com.valdanix.zhsw.chengfa.dto.response.ProfessionalQaDTO;
import com.valdanix.zhsw.chengfa.enums.ProfessionalQaImportEnum;
import com.valdanix.zhsw.chengfa.enums.ProfessionalQaStatusEnum;
import com.valdanix.zhsw.chengfa.enums.ProfessionalQaTypeEnum;
import com.valdanix.zhsw.chengfa.service.ExportService;
import com.valdanix.zhsw.chengfa.service.api.ProfessionalQaService;

import javax.annotation.Resource;

import java.io.FileOutputStream;
import java.io.IOException;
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

/**
 * 专家问答服务实现类
 */
@Service
public class ProfessionalQaServiceImpl extends ServiceImpl<ProfessionalQaMapper, ProfessionalQa> implements ProfessionalQaService {
    /**
     * 线程池
     */
    @Resource
    private ThreadPoolTaskExecutor threadPoolTaskExecutor;
    /**
     * Creates the export log record synchronously, before the background export task is queued.
     */
    @Resource
    private ExportLogService exportLogService;

    @Resource
    private ExportService exportService;
    /**
     * Used only by the background export task, to load the log by file id and mark it finished.
     */
    @Resource
    private ExportLogMapper exportLogMapper;
    @Resource
    private IFileSdkService fileSdkService;
    /**
     * Supplies the per-tenant facility lists, one call per facility type, for plant names on read
     * and plant ids on import.
     */
    @Resource
    private IJcssService iJcssService;
    /**
     * Expert records: fetched by id during reply, and as the whole tenant list for the import name
     * map.
     */
    @Resource
    private ProfessionalManagementMapper professionalManagementMapper;
    /**
     * User lookups: the whole tenant user list for enrichment, and one user by staff id for the
     * reply check.
     */
    @Resource
    private IUmsService umsService;

    @Override
    public DataStoreDTO<ProfessionalQaDTO> page(ProfessionalQaQueryDTO query, Pageable pageable) {
        // An empty page returns this DTO with total and rows never set, and the facility and user
        // lookups are skipped.
        DataStoreDTO<ProfessionalQaDTO> dataStoreDTO = new DataStoreDTO<>();
        // page and list share this one mapper query; here it gets a page object carrying the page
        // number, size and sort.
        IPage<ProfessionalQaDTO> page = baseMapper.page(PageUtils.transferPage(pageable), query);
        if (CollUtil.isEmpty(page.getRecords())) {
            return dataStoreDTO;
        }
        // getDto changes the records in place, so the rows set below already carry plant, user and
        // label fields.
        getDto(page.getRecords(), query);
        dataStoreDTO.setTotal(page.getTotal());
        dataStoreDTO.setRows(page.getRecords());
        return dataStoreDTO;
    }

    @Override
    public List<ProfessionalQaDTO> list(ProfessionalQaQueryDTO query, Sort sort) {
        // Reuses the paged mapper query with a page object built only from the sort, and takes its
        // records.
        List<ProfessionalQaDTO> records = baseMapper.page(PageUtils.transferSort(sort), query).getRecords();
        if (CollUtil.isEmpty(records)) {
            // A null or empty result is returned as is, with no facility or user calls.
            return records;
        }
        getDto(records, query);
        return records;
    }

    /**
     * Fills display fields on each record in place. Each facility lookup builds an id-to-name map
     * with Collectors.toMap and no merge function, so a duplicate facility id in one type makes it
     * throw IllegalStateException. The user map is keyed by staff id and keeps the first user for a repeated staff id.
     */
    void getDto(List<ProfessionalQaDTO> records, ProfessionalQaQueryDTO query) {
        // One search DTO is reused; its type code is switched before the second call, so the order
        // of these lookups matters.
        FacilitySimpleSearchDTO facilitySimpleSearchDTO = new FacilitySimpleSearchDTO();
        facilitySimpleSearchDTO.setTypeCode(FacilityTypeEnum.SEWAGE_PLANT.name());
        List<FacilitySimpleDTO> sewagePlantList = iJcssService.simpleList(query.getTenantId(), facilitySimpleSearchDTO);
        Map<String, String> sewagePlantMap = sewagePlantList.stream().collect(Collectors.toMap(FacilitySimpleDTO::getId, FacilitySimpleDTO::getName));

        facilitySimpleSearchDTO.setTypeCode(FacilityTypeEnum.WATER_SUPPLY_PLANT.name());
        List<FacilitySimpleDTO> supplyPlantList = iJcssService.simpleList(query.getTenantId(), facilitySimpleSearchDTO);
        Map<String, String> supplyPlantMap = supplyPlantList.stream().collect(Collectors.toMap(FacilitySimpleDTO::getId, FacilitySimpleDTO::getName));

        // All users of the tenant are fetched once per call; each record then needs only a map
        // lookup, not a remote call.
        List<UserStaffDetailDTO> userList = umsService.getusersbycondiction(query.getTenantId());
        Map<String, String> userMap = userList.stream().collect(Collectors.toMap(UserStaffDetailDTO::getStaffId, UserStaffDetailDTO::getId, (k1, k2) -> k1));
        for (ProfessionalQaDTO record : records) {
            // A blank staff id leaves professionalUserId unset; a staff id with no matching user
            // sets it to null.
            if (StrUtil.isNotBlank(record.getProfessionalStaffId())) {
                record.setProfessionalUserId(userMap.get(record.getProfessionalStaffId()));
            }
            // equals is called on the record's own type, so each record needs a non-null type;
            // types other than WS and GS leave the plant name unset.
            if (record.getType().equals(ProfessionalQaTypeEnum.WS.getType())) {
                record.setPlantName(sewagePlantMap.get(record.getPlantId()));
            } else if (record.getType().equals(ProfessionalQaTypeEnum.GS.getType())) {
                record.setPlantName(supplyPlantMap.get(record.getPlantId()));
            }
            // Labels come from the enum maps; a code missing from a map gives a null name.
            record.setTypeName(ProfessionalQaTypeEnum.getMap().get(record.getType()));
            record.setStatusName(ProfessionalQaStatusEnum.getMap().get(record.getStatus()));
        }
    }

    @Override
    public String save(ProfessionalQaDTO dto) {
        // 提交信息校验
        validate(dto);
        // Properties are copied by name from the DTO, then status and creator are set afterwards,
        // so the client can't choose either.
        ProfessionalQa qa = new ProfessionalQa();
        BeanUtils.copyProperties(dto, qa);
        qa.setStatus(ProfessionalQaStatusEnum.TO_BE_REPLIED.getType());
        qa.setCreateId(dto.getUserId());
        // Because the argument is a ProfessionalQa, this calls the inherited ServiceImpl
        // save(entity), not this method.
        save(qa);
        return "保存成功";
    }

    @Override
    public String reply(ProfessionalQaDTO dto) {
        // Only null is rejected, so an empty reply content still passes.
        Assert.isTrue(null != dto.getId(), "回复id不可为空");
        Assert.isTrue(null != dto.getReplyContent(), "回复内容不可为空");

        ProfessionalQa byId = baseMapper.selectById(dto.getId());
        Assert.isTrue(null != byId, "回复记录不存在");
        // Only a pending question can be answered; after a reply its status is REPLIED, so a
        // second reply fails here.
        Assert.isTrue(Objects.equals(byId.getStatus(), ProfessionalQaStatusEnum.TO_BE_REPLIED.getType()), "已回复问题不可再次回复");
        // 关联的专家不是当前用户不可回复
        if (null != byId.getProfessionalId()) {
            // When an expert is assigned, the current user must be the user account bound to that
            // expert's staff id. If the expert record or a user for that staff id is not found, the
            // check is skipped and anyone may reply.
            ProfessionalManagementDTO professionalManagement = professionalManagementMapper.getById(byId.getProfessionalId());
            CloudUserDTO userByStaffId = null == professionalManagement ? null : umsService.getUserByStaffId(dto.getTenantId(), professionalManagement.getStaffId());
            if (null != userByStaffId && !userByStaffId.getId().equals(dto.getUserId())) {
                throw new IllegalArgumentException("非期望回复专家不可回答该问题");
            }
        }
        // The loaded entity is changed and written back; replyFileIds is copied as given,
        // including null.
        byId.setReplyContent(dto.getReplyContent());
        byId.setReplyFileIds(dto.getReplyFileIds());
        byId.setReplyId(dto.getUserId());
        byId.setStatus(ProfessionalQaStatusEnum.REPLIED.getType());
        updateById(byId);
        return "更新成功";
    }

    @Override
    public void deleteById(String id) {
        // Null and empty ids are rejected before the delete.
        Assert.isTrue(StrUtil.isNotEmpty(id), "id为空");
        removeById(id);
    }

    @Override
    public ProfessionalQaDTO getById(String id) {
        // The result is used without a null check, so the id must match an existing record.
        ProfessionalQaDTO record = baseMapper.getById(id);
        if (StrUtil.isNotBlank(record.getCreateFileIds())) {
            List<UploadFileDTO> createFileList = Lists.newArrayList();
            // The stored ids are comma-separated with no trimming: "a,b" makes two file lookups,
            // and an id that resolves to null is left out of the list.
            String[] split = record.getCreateFileIds().split(",");
            for (String s : split) {
                UploadFileDTO fileDTO = fileSdkService.getFileInfoById(s);
                if (null != fileDTO) {
                    createFileList.add(fileDTO);
                }
            }
            record.setCreateFileList(createFileList);
        }

        // Reply attachments are resolved the same way as the question's attachments.
        if (StrUtil.isNotBlank(record.getReplyFileIds())) {
            List<UploadFileDTO> replayFileList = Lists.newArrayList();
            String[] split = record.getReplyFileIds().split(",");
            for (String s : split) {
                UploadFileDTO fileDTO = fileSdkService.getFileInfoById(s);
                if (null != fileDTO) {
                    replayFileList.add(fileDTO);
                }
            }
            record.setReplyFileList(replayFileList);
        }
        return record;
    }

    @Override
    public String exportExcelNew(String tenantId, String userId, String extension, String uniqueKey, ProfessionalQaQueryDTO query, Sort sort) {
        // One generated id is used as the export log id and also returned, so the caller can track
        // the export.
        String exportId = IdWorker.getIdStr();
        ExportLogDTO exportLog;
        try {
            SaveExportLogDTO dto = new SaveExportLogDTO();
            dto.setId(exportId);
            dto.setTenantId(tenantId);
            dto.setUserId(userId);
            dto.setUniqueKey(uniqueKey);
            dto.setFileType(extension);
            // The default name goes only into the log; the background task gets
            // query.getFileName() itself, which may still be empty.
            dto.setFileName(StrUtil.isEmpty(query.getFileName()) ? "专家问答" : query.getFileName());
            // Any failure while saving the log is logged and rethrown as VortexException, so no
            // task is queued.
            exportLog = exportLogService.saveExportLog(dto);
        } catch (Exception e) {
            log.error("触发后台导出失败！", e);
            throw new VortexException("导出失败");
        }
        Assert.notNull(exportLog, "导出失败");
        ExportLogDTO finalExportLog = exportLog;
        // The task runs on the pool and this method returns at once. The query and sort objects
        // are shared with that task, and only the log's finish flag shows when the file is ready.
        threadPoolTaskExecutor.execute(() -> exportAsync(query, extension, finalExportLog, query.getFileName(), sort));
        return exportId;
    }

    /**
     * 导入模板列头解析
     *
     * @return 列头JSON
     */
    @Override
    public String getImportColumnJson() {
        // Columns follow the declaration order of ProfessionalQaImportEnum. The same JSON serves
        // as the template header and is parsed again by buildExcelReader.
        List<ExportExcelColumnDTO> excelColumnDTOList = Lists.newArrayList();
        for (ProfessionalQaImportEnum value : ProfessionalQaImportEnum.values()) {
            ExportExcelColumnDTO columnDTO = new ExportExcelColumnDTO();
            columnDTO.setTitle(value.getTitle());
            columnDTO.setField(value.getField());
            columnDTO.setRequired(value.getRequired());
            excelColumnDTOList.add(columnDTO);
        }
        return JSONUtil.toJsonStr(excelColumnDTOList);
    }

    @Override
    public RestResultDTO<?> importExcel(String tenantId, String userId, MultipartFile file, Integer startRowNum, Integer startCellNum) throws Exception {
        Assert.hasText(tenantId, "租户ID不能为空");
        LambdaQueryWrapper<ProfessionalManagement> professionalManagementLambdaQueryWrapper = new LambdaQueryWrapper<>();
        professionalManagementLambdaQueryWrapper.eq(AbstractBaseModel::getTenantId, tenantId);
        List<ProfessionalManagement> professionalManagements = professionalManagementMapper.selectList(professionalManagementLambdaQueryWrapper);
        // Maps expert name to id. With duplicate names the later entry wins: two experts named "A"
        // with ids 1 and 2 give A to 2.
        Map<String, String> pMap = professionalManagements.stream().collect(Collectors.toMap(ProfessionalManagement::getName, ProfessionalManagement::getId, (k1, k2) -> k2));

        FacilitySimpleSearchDTO facilitySimpleSearchDTO = new FacilitySimpleSearchDTO();
        facilitySimpleSearchDTO.setTypeCode(FacilityTypeEnum.SEWAGE_PLANT.name());
        List<FacilitySimpleDTO> sewagePlantList = iJcssService.simpleList(tenantId, facilitySimpleSearchDTO);
        // Maps plant name to id, so imported names resolve to ids; a duplicate name keeps the
        // later plant's id.
        Map<String, String> sewagePlantMap = sewagePlantList.stream().collect(Collectors.toMap(FacilitySimpleDTO::getName, FacilitySimpleDTO::getId, (k1, k2) -> k2));

        // Same search DTO, switched to water supply plants after the sewage plants were read.
        facilitySimpleSearchDTO.setTypeCode(FacilityTypeEnum.WATER_SUPPLY_PLANT.name());
        List<FacilitySimpleDTO> supplyPlantList = iJcssService.simpleList(tenantId, facilitySimpleSearchDTO);
        Map<String, String> supplyPlantMap = supplyPlantList.stream().collect(Collectors.toMap(FacilitySimpleDTO::getName, FacilitySimpleDTO::getId, (k1, k2) -> k2));

        ExcelReader excelReader = buildExcelReader(file, startRowNum, startCellNum, pMap, sewagePlantMap, supplyPlantMap);
        List<ExcelImportRow> excelImportRows = excelReader.readRows();

        // Import is all or nothing. If any cell or row has an error, nothing is saved and an error
        // file is written instead.
        if (!excelReader.hasError()) {
            saveList(tenantId, userId, excelImportRows, pMap, sewagePlantMap, supplyPlantMap);
            // On success the response data is the number of rows read.
            return RestResultDTO.newSuccess(excelImportRows.size(), "导入成功");
        }
        // The id of the written error file goes back as the failure data, so the caller can fetch
        // it.
        String errorFileId = excelReader.writeError();
        RestResultDTO<Object> restResultDTO = RestResultDTO.newFail("导入失败");
        restResultDTO.setData(errorFileId);
        return restResultDTO;
    }

    private ExcelReader buildExcelReader(MultipartFile file, Integer startRowNum, Integer startCellNum, Map<String, String> pMap, Map<String, String> sewagePlantMap, Map<String, String> supplyPlantMap) throws Exception {
        List<ExcelImportField> fields = Lists.newArrayList();

        String columnJson = getImportColumnJson();
        // Fields come from the same column JSON as the template, so template and reader stay
        // aligned. Matching is by field key.
        List<ExportExcelColumnDTO> columns = JSON.parseArray(columnJson, ExportExcelColumnDTO.class);
        for (ExportExcelColumnDTO value : columns) {
            String key = value.getField();
            String name = value.getTitle();
            Boolean required = value.getRequired();
            // Three keys get their own validators; each other column becomes a plain String field
            // of length 50 using its own title and required flag.
            if (Objects.nonNull(key) && key.equals(ProfessionalQaImportEnum.TYPE_NAME.getField())) {
                fields.add(ExcelImportField.builder()
                        .key(ProfessionalQaImportEnum.TYPE_NAME.getField())
                        .title(ProfessionalQaImportEnum.TYPE_NAME.getTitle())
                        .type(String.class)
                        .required(ProfessionalQaImportEnum.TYPE_NAME.getRequired())
                        .length(50)
                        .convertFunction((message, sourceValue) -> {
                            // The type name must be a key of the name map. The value is returned
                            // unchanged and is only turned into a code in saveList.
                            if (!ProfessionalQaTypeEnum.getNameMap().containsKey(sourceValue.toString())) {
                                message.add("水厂类型：" + sourceValue + "不正确");
                            }
                            return sourceValue;
                        })
                        .build());
            } else if (Objects.nonNull(key) && key.equals(ProfessionalQaImportEnum.PLANT_NAME.getField())) {
                fields.add(ExcelImportField.builder()
                        .key(ProfessionalQaImportEnum.PLANT_NAME.getField())
                        .title(ProfessionalQaImportEnum.PLANT_NAME.getTitle())
                        .type(String.class)
                        .required(ProfessionalQaImportEnum.PLANT_NAME.getRequired())
                        .length(50)
                        .convertFunction((message, sourceValue) -> {
                            // The plant name is checked against both plant lists together here; the
                            // row check below matches it to the row's type. A blank name skips the check.
                            if (StrUtil.isNotBlank(sourceValue.toString()) &&
                                    (!sewagePlantMap.containsKey(sourceValue.toString()) && !supplyPlantMap.containsKey(sourceValue.toString()))) {
                                message.add("水厂名称：" + sourceValue + "不存在");
                            }
                            return sourceValue;
                        })
                        .build());
            } else if (Objects.nonNull(key) && key.equals(ProfessionalQaImportEnum.PROFESSIONAL_NAME.getField())) {
                fields.add(ExcelImportField.builder()
                        .key(ProfessionalQaImportEnum.PROFESSIONAL_NAME.getField())
                        .title(ProfessionalQaImportEnum.PROFESSIONAL_NAME.getTitle())
                        .type(String.class)
                        .required(ProfessionalQaImportEnum.PROFESSIONAL_NAME.getRequired())
                        .length(50)
                        .convertFunction((message, sourceValue) -> {
                            // A blank expert name passes this check, and saveList then looks it up
                            // in pMap; any other name must exist in pMap.
                            if (StrUtil.isNotBlank(sourceValue.toString()) && !pMap.containsKey(sourceValue.toString())) {
                                message.add("专家名称：" + sourceValue + "不存在");
                            }
                            return sourceValue;
                        })
                        .build());
            } else {
                // Generic column: key, title and required flag come from the parsed column; no
                // value conversion.
                fields.add(ExcelImportField.builder()
                        .key(key).title(name)
                        .type(String.class)
                        .required(required)
                        .length(50).build());
            }
        }
        return ExcelReader.builder()
                .inputStream(file.getInputStream())
                .fields(fields)
                .startRowNum(startRowNum)
                .startColNum(startCellNum)
                .rowValidateFunction((readRows, row) -> {
                    // 水厂名称须是本行水厂类型下的水厂，saveList 只在该类型的水厂中取id
                    Map<String, ExcelImportCell> cells = row.getCells().stream().collect(Collectors.toMap(cell -> cell.getField().getKey(), cell -> cell));
                    // Both type and plant cells are read from this row's cells, keyed by field
                    // key.
                    ExcelImportCell typeCell = cells.get(ProfessionalQaImportEnum.TYPE_NAME.getField());
                    ExcelImportCell plantCell = cells.get(ProfessionalQaImportEnum.PLANT_NAME.getField());
                    // The type-specific check runs only when both cells are already error-free, so
                    // one bad value doesn't produce a second message.
                    if (typeCell.getMessages().isEmpty() && plantCell.getMessages().isEmpty()) {
                        Integer type = ProfessionalQaTypeEnum.getNameMap().get(typeCell.getSourceValue().toString());
                        // WS selects the sewage map and any other type the supply map. For
                        // example, a plant found only in the supply list with type WS passes the
                        // cell check but fails here.
                        Map<String, String> plantMap = ProfessionalQaTypeEnum.WS.getType().equals(type) ? sewagePlantMap : supplyPlantMap;
                        if (!plantMap.containsKey(plantCell.getSourceValue().toString())) {
                            plantCell.getMessages().add("水厂名称：" + plantCell.getSourceValue() + "不是" + typeCell.getSourceValue());
                        }
                    }
                })
                .build();
    }

    /**
     * Builds one entity per row from the validated cells. The typeName cell must come before
     * plantName in a row's cells, because the plantName case reads the type already set.
     */
    private void saveList(String tenantId, String userId, List<ExcelImportRow> excelImportRows, Map<String, String> pMap, Map<String, String> sewagePlantMap, Map<String, String> supplyPlantMap) throws Exception {
        List<ProfessionalQa> dtoList = Lists.newArrayList();
        for (ExcelImportRow excelImportRow : excelImportRows) {
            ProfessionalQa professionalQa = new ProfessionalQa();
            professionalQa.setTenantId(tenantId);
            professionalQa.setCreateId(userId);
            // Imported questions start pending, the same as questions created through save.
            professionalQa.setStatus(ProfessionalQaStatusEnum.TO_BE_REPLIED.getType());
            for (ExcelImportCell cell : excelImportRow.getCells()) {
                switch (cell.getField().getKey()) {
                    case "typeName":
                        // 类型转换
                        professionalQa.setType(ProfessionalQaTypeEnum.getNameMap().get(cell.getSourceValue().toString()));
                        break;
                    case "plantName":
                        // WS takes the id from the sewage map and every other type from the supply
                        // map, matching the row validator.
                        if (professionalQa.getType().equals(ProfessionalQaTypeEnum.WS.getType())) {
                            professionalQa.setPlantId(sewagePlantMap.get(cell.getSourceValue().toString()));
                        } else {
                            professionalQa.setPlantId(supplyPlantMap.get(cell.getSourceValue().toString()));
                        }
                        break;
                    case "description":
                        professionalQa.setDescription(cell.getSourceValue().toString());
                        break;
                    case "person":
                        professionalQa.setPerson(cell.getSourceValue().toString());
                        break;
                    case "phone":
                        professionalQa.setPhone(cell.getSourceValue().toString());
                        break;
                    case "professionalName":
                        // A null cell leaves the expert unset; a name not found in pMap also sets
                        // null.
                        if (Objects.nonNull(cell.getSourceValue())) {
                            professionalQa.setProfessionalId(pMap.get(cell.getSourceValue().toString()));
                        }
                        break;
                }
            }
            dtoList.add(professionalQa);
        }
        // All rows are inserted in one batch call, after every row has been built.
        saveBatch(dtoList);
    }

    private void exportAsync(ProfessionalQaQueryDTO query, String extension, ExportLogDTO export, String fileName, Sort sort) {
        // Runs on a pool thread and calls list again, so exported rows carry the same filled-in
        // names and labels as the API results.
        List<ProfessionalQaDTO> results = list(query, sort);
        // The response body may be null; the file is then left empty, but the log is still marked
        // finished.
        byte[] bytes = exportService.exportExcel(fileName, extension, query.getColumnJson(), results, null, Integer.valueOf(ExportTypeEnum.DATA.getKey())).getBody();
        try {
            // Writes the bytes into the file object held by the export log.
            FileOutputStream fos = new FileOutputStream(export.getEmptyFile().getAbsoluteFile());
            if (bytes != null) {
                fos.write(bytes);
            }
            fos.close();
        } catch (IOException e) {
            // A write failure is logged and the steps below are skipped.
            log.error("写入失败" + e.getMessage());
            return;
        }
        // The log is looked up by the export's file id. It is marked finished with an end time.
        ExportLog exportLog = exportLogMapper.selectById(export.getFileId());
        // A missing log throws on the pool thread, not to the caller who started the export.
        Assert.notNull(exportLog, "未查询到日志");
        exportLog.setEndTime(new Date());
        exportLog.setFinish(true);
        exportLogMapper.updateById(exportLog);
    }

    private void validate(ProfessionalQaDTO dto) {
        // Only null is checked; empty strings pass.
        Assert.isTrue(null != dto.getPerson(), "联系人不可为空");
        Assert.isTrue(null != dto.getPhone(), "联系人电话不可为空");
        Assert.isTrue(null != dto.getType(), "水厂类型不可为空");
        Assert.isTrue(null != dto.getPlantId(), "水厂id不可为空");
        Assert.isTrue(null != dto.getDescription(), "问题描述不可为空");
    }

}

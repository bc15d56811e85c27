/*
 * Keeps training records for the water companies a user may see. It lists them with or without
 * paging, shows one record, totals them, and handles create, update, archive and delete. It also
 * imports rows from Excel and exports to Excel in the background. Every read path first asks
 * commonService for the permitted companies, writes their ids into the query and passes the query
 * to the mapper. getDto then adds display names to the results. Import runs getImportColumnJson,
 * buildExcelReader, readRows and saveList in that order. Export saves a log entry, returns its id
 * and lets exportAsync fill the file and mark the log finished.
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
import com.valdanix.cloud.sdk.api.dto.ums.DeptOrgDetailDTO;
import com.valdanix.cloud.sdk.api.dto.zhswjcssv2.WaterCompanySearchDTO;
import com.valdanix.cloud.sdk.api.dto.zhswjcssv2.WaterCompanyVO;
import com.valdanix.cloud.sdk.api.enums.zhswjcssv2.ExportTypeEnum;
import com.valdanix.cloud.sdk.api.service.IFileSdkService;
import com.valdanix.cloud.sdk.api.service.IUmsService;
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
import com.valdanix.cloud.zhsw.chengfa.mapper.TrainingManagementMapper;
import com.valdanix.zhsw.chengfa.domain.TrainingManagement;
import com.valdanix.zhsw.chengfa.dto.excel.ExportExcelColumnDTO;
import com.valdanix.zhsw.chengfa.dto.query.TrainingManagementQueryDTO;
import com.valdanix.zhsw.chengfa.dto.response.TrainingManagementDTO;
import com.valdanix.zhsw.chengfa.dto.response.TrainingManagementStDTO;
import com.valdanix.zhsw.chengfa.enums.TrainingManagementImportEnum;
import com.valdanix.zhsw.chengfa.service.ExportService;
import com.valdanix.zhsw.chengfa.service.api.CommonService;
import com.valdanix.zhsw.chengfa.service.api.TrainingManagementService;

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

import org.springframework.beans.BeanUtils;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;
import org.springframework.web.multipart.MultipartFile;

/**
 * Extending MyBatis-Plus ServiceImpl makes baseMapper the TrainingManagementMapper. It also
 * supplies the entity-level save, updateById, removeById and saveBatch used below.
 */
@Service
public class TrainingManagementServiceImpl extends ServiceImpl<TrainingManagementMapper, TrainingManagement>
        implements TrainingManagementService {


    /**
     * Used only by importExcel, which loads all of the tenant's companies of type "0" rather than
     * the user-scoped list.
     */
    @Resource
    private IZhswJcssV2Service iZhswJcssV2Service;
    /**
     * Runs exportAsync off the request thread, so exportExcelNew returns before the file exists.
     */
    @Resource
    private ThreadPoolTaskExecutor threadPoolTaskExecutor;
    @Resource
    private ExportLogService exportLogService;
    @Resource
    private ExportService exportService;
    /**
     * Used after the file is written to set the end time and finished flag on the stored export
     * log.
     */
    @Resource
    private ExportLogMapper exportLogMapper;
    /**
     * Gives a tenant's departments, which are turned into id-to-name maps for display or
     * name-to-id maps for import.
     */
    @Resource
    private IUmsService iUmsService;

    @Resource
    IFileSdkService fileSdkService;
    /**
     * Gives the water companies permitted for a tenant, user and business type. page, list and
     * getDownMap all start from it.
     */
    @Resource
    private CommonService commonService;

    /**
     * Returns an empty DataStoreDTO, with no total and no rows, when the user has no permitted
     * companies or the query matches nothing. In those cases the department service is never
     * called.
     */
    @Override
    public DataStoreDTO<TrainingManagementDTO> page(TrainingManagementQueryDTO query, Pageable pageable) {
        DataStoreDTO<TrainingManagementDTO> dataStoreDTO = new DataStoreDTO<>();

        //统一获取权限
        List<WaterCompanyVO> waterCompanyFacility = commonService.getWaterCompanyList(query.getTenantId(), query.getUserId(), query.getBusinessTypeCode());
        if (CollUtil.isEmpty(waterCompanyFacility)){
            return dataStoreDTO;
        }
        // Changes the caller's query by putting the permitted ids in it as one comma-joined
        // string, so ids "a" and "b" become "a,b". The mapper query is limited to those companies.
        query.setWaterCompanyIds(waterCompanyFacility.stream().map( AbstractBaseDTO::getId).collect(Collectors.joining(",")));
        IPage<TrainingManagementDTO> page = baseMapper.page(PageUtils.transferPage(pageable), query);
        if (CollUtil.isEmpty(page.getRecords())) {return dataStoreDTO;}

        //获取水司
        Map<String, String> waterCompanyNameMap = getWaterCompany(waterCompanyFacility);

        //获取负责部门
        List<DeptOrgDetailDTO> deptOrgList = iUmsService.findOrgList(query.getTenantId());
        // The merge function keeps the first name when an id repeats. Without it Collectors.toMap
        // would throw IllegalStateException on a duplicate key.
        Map<String, String> deptOrgListMap = deptOrgList.stream().collect(Collectors.toMap(DeptOrgDetailDTO::getId, DeptOrgDetailDTO::getName, (a, b) -> a));

        // getDto changes the page's record objects in place, so the rows set below already carry
        // status, company and department names.
        getDto(page.getRecords(), waterCompanyNameMap, deptOrgListMap);
        dataStoreDTO.setTotal(page.getTotal());
        dataStoreDTO.setRows(page.getRecords());
        return dataStoreDTO;
    }

    /**
     * Builds a company id to name map from the permitted list. On a duplicate id the first name
     * wins.
     */
    private Map<String, String> getWaterCompany(List<WaterCompanyVO> waterCompanyFacility) {
        return waterCompanyFacility.stream()
                .collect(Collectors.toMap(AbstractBaseDTO::getId, WaterCompanyVO::getName, (a, b) -> a));
    }


    /**
     * Uses the same permission scoping as page but takes only a sort, and returns every matching
     * record. statistics and exportAsync reuse it, so they see exactly what the user may list.
     */
    @Override
    public List<TrainingManagementDTO> list(TrainingManagementQueryDTO query, Sort sort) {

        List<WaterCompanyVO> waterCompanyFacility = commonService.getWaterCompanyList(query.getTenantId(), query.getUserId(), query.getBusinessTypeCode());

        if (CollUtil.isEmpty(waterCompanyFacility)){
            // A new mutable empty list is returned, so callers such as statistics can treat "no
            // companies" the same as "no records".
            return Lists.newArrayList();
        }

        query.setWaterCompanyIds(waterCompanyFacility.stream().map( AbstractBaseDTO::getId).collect(Collectors.joining(",")));
        // Reuses the mapper's paging query with the page object PageUtils.transferSort builds from
        // the sort, and keeps only its records.
        List<TrainingManagementDTO> records = baseMapper.page(PageUtils.transferSort(sort), query).getRecords();

        if (CollUtil.isEmpty(records)) {return records;}

        //获取负责部门
        List<DeptOrgDetailDTO> deptOrgList = iUmsService.findOrgList(query.getTenantId());
        Map<String, String> deptOrgListMap = deptOrgList.stream().collect(Collectors.toMap(DeptOrgDetailDTO::getId, DeptOrgDetailDTO::getName, (a, b) -> a));
        getDto(records, getWaterCompany(waterCompanyFacility), deptOrgListMap);

        return records;
    }

    /**
     * Checks the required fields, copies the DTO into a new entity and inserts it. The inner
     * this.save call takes a TrainingManagement, so it resolves to the inherited entity insert,
     * not back to this method.
     */
    @Override
    public String save(TrainingManagementDTO dto) {
        validate(dto);
        TrainingManagement trainingManagement = new TrainingManagement();
        // Spring BeanUtils copies only properties whose names and types match. Entity properties
        // with no DTO counterpart stay at their defaults.
        BeanUtils.copyProperties(dto, trainingManagement);
        this.save(trainingManagement);
        return "保存成功";
    }

    /**
     * Same checks and copy as save, but updateById targets the row by the id copied from the DTO,
     * so the DTO must carry the id of an existing record.
     */
    @Override
    public String update(TrainingManagementDTO dto) {
        validate(dto);
        TrainingManagement trainingManagement = new TrainingManagement();
        BeanUtils.copyProperties(dto, trainingManagement);
        this.updateById(trainingManagement);
        return "更新成功";
    }

    /**
     * Fills display fields in place. A status of true gives "已培训", false gives "待培训", and null
     * leaves statusName unset. An id missing from either map leaves that name null.
     */
    void getDto(List<TrainingManagementDTO> list, Map<String, String> waterCompanyNameMap, Map<String, String> deptOrgListMap) {
        for (TrainingManagementDTO trainingManagementDTO : list) {
            if (trainingManagementDTO.getStatus() != null) {
                trainingManagementDTO.setStatusName(trainingManagementDTO.getStatus() ? "已培训" : "待培训");
            }
            //水司
            trainingManagementDTO.setWaterCompanyName(waterCompanyNameMap.get(trainingManagementDTO.getWaterCompanyId()));
            //部门
            trainingManagementDTO.setManageUnitName(deptOrgListMap.get(trainingManagementDTO.getManageUnitId()));
        }
    }

    /**
     * Archiving means setting status to true after checking the data. The record must exist and
     * not already be archived, and the real duration, training date, real people count, photo ids
     * and attachment ids must all be present. The other fields from the DTO are written as well.
     */
    @Override
    public String archiving(TrainingManagementDTO dto) {
        Assert.isTrue(null != dto.getId(),"归档id不可为空");
        // This calls this class's getById, which also loads file metadata for every attachment id,
        // although only the status is read here.
        TrainingManagementDTO byId = this.getById(dto.getId());
        Assert.isTrue(null != byId, "归档数据不存在");
        Assert.isTrue(!byId.getStatus(),"已归档的数据不可再次归档");
        Assert.isTrue(null != dto.getRealTrainingDuration(),"实际培训时长不可为空");
        Assert.isTrue(null != dto.getTrainingDate(),"培训时间不可为空");
        Assert.isTrue(null != dto.getRealPeopleCount(),"实际参与人数不可为空");
        Assert.isTrue(null != dto.getTrainingPics(),"培训照片不可为空");
        Assert.isTrue(null != dto.getTrainingFields(),"培训附件不可为空");
        TrainingManagement trainingManagement = new TrainingManagement();
        BeanUtils.copyProperties(dto, trainingManagement);
        // Status is forced to true whatever the DTO holds. A second archive of the same id then
        // fails the check above, and getDto shows it as "已培训".
        trainingManagement.setStatus(true);
        this.updateById(trainingManagement);
        return "更新成功";
    }

    /**
     * Totals everything list returns for the query, with no sort, so the same permission scoping
     * applies. For three records with statuses true, false and null and planned durations 2, null
     * and 3, the result is total 3, realCount 1 and planDuration 5. An empty result leaves every
     * field at the DTO's defaults.
     */
    @Override
    public TrainingManagementStDTO statistics(TrainingManagementQueryDTO query) {
        TrainingManagementStDTO dto = new TrainingManagementStDTO();
        List<TrainingManagementDTO> list = this.list(query,null);
        if (CollUtil.isEmpty(list)) {return dto;}
        dto.setTotal(list.size());
        // Only an explicit true counts as done. Null and false statuses are both left out.
        dto.setRealCount(list.stream().filter(t -> Objects.nonNull(t.getStatus()) && t.getStatus()).toList().size());
        // Null values are filtered out before unboxing, so a record with no duration adds nothing
        // instead of throwing. The same pattern holds for the three sums below.
        dto.setPlanDuration(list.stream().filter(t -> Objects.nonNull(t.getTrainingDuration())).mapToInt(TrainingManagementDTO::getTrainingDuration).sum());
        dto.setPlanPeopleCount(list.stream().filter(t -> Objects.nonNull(t.getPeopleCount())).mapToInt(TrainingManagementDTO::getPeopleCount).sum());
        dto.setRealPeopleCount(list.stream().filter(t -> Objects.nonNull(t.getRealPeopleCount())).mapToInt(TrainingManagementDTO::getRealPeopleCount).sum());
        dto.setRealDuration(list.stream().filter(t -> Objects.nonNull(t.getRealTrainingDuration())).mapToInt(TrainingManagementDTO::getRealTrainingDuration).sum());
        return dto;
    }

    /**
     * Rejects a null or empty id with IllegalArgumentException. The boolean from removeById is
     * ignored, so deleting an unknown id returns normally.
     */
    @Override
    public void deleteById(String id) {
        Assert.isTrue(StrUtil.isNotEmpty(id), "id为空");
        this.removeById(id);
    }

    /**
     * Loads the record through the mapper and then turns each comma-separated id column into a
     * list of file metadata. Each id costs one call to the file service. For "f1,f2" where f2 has
     * no info, the list holds only f1's entry.
     */
    @Override
    public TrainingManagementDTO getById(String id) {
        TrainingManagementDTO byId = baseMapper.getById(id);
        if (byId!= null){
            //计划附件
            if(StrUtil.isNotBlank(byId.getPlanFields())){
                List<UploadFileDTO> files = new ArrayList<>();
                for (String s : byId.getPlanFields().split(",")) {
                    UploadFileDTO uploadFileDTO = fileSdkService.getFileInfoById(s);
                    if(Objects.nonNull(uploadFileDTO)){
                        files.add(uploadFileDTO);
                    }
                }
                byId.setPlanFileList(files);
            }
            //结案报告附件
            if(StrUtil.isNotBlank(byId.getTrainingFields())){
                List<UploadFileDTO> files = new ArrayList<>();
                for (String s : byId.getTrainingFields().split(",")) {
                    UploadFileDTO uploadFileDTO = fileSdkService.getFileInfoById(s);
                    if(Objects.nonNull(uploadFileDTO)){
                        files.add(uploadFileDTO);
                    }
                }
                byId.setTrainingFileList(files);
            }
            //结案照片
            if(StrUtil.isNotBlank(byId.getTrainingPics())){
                List<UploadFileDTO> files = new ArrayList<>();
                for (String s : byId.getTrainingPics().split(",")) {
                    UploadFileDTO uploadFileDTO = fileSdkService.getFileInfoById(s);
                    if(Objects.nonNull(uploadFileDTO)){
                        files.add(uploadFileDTO);
                    }
                }
                byId.setTrainingPicFileList(files);
            }

        }
        return byId;
    }

    /**
     * Saves a log entry under a new IdWorker id and returns that id right away. The file is
     * produced later on the executor. Any failure while saving the log is logged and rethrown as
     * VortexException "导出失败".
     */
    @Override
    public String exportExcelNew(String tenantId, String userId, String extension,
                                 String uniqueKey, TrainingManagementQueryDTO query, Sort sort) {
        String exportId = IdWorker.getIdStr();
        ExportLogDTO exportLog;
        try {
            SaveExportLogDTO dto = new SaveExportLogDTO();
            dto.setId(exportId);
            dto.setTenantId(tenantId);
            dto.setUserId(userId);
            dto.setUniqueKey(uniqueKey);
            dto.setFileType(extension);
            // The log's file name falls back to "培训管理" when the query gives none or gives an empty
            // string.
            dto.setFileName(StrUtil.isEmpty(query.getFileName()) ? "培训管理" : query.getFileName());
            exportLog = exportLogService.saveExportLog(dto);
        } catch (Exception e) {
            log.error("触发后台导出失败！", e);
            throw new VortexException("导出失败");
        }
        Assert.notNull(exportLog, "导出失败");
        // Copies the value into an effectively final local so the lambda can capture it.
        ExportLogDTO finalExportLog = exportLog;
        // The background task reads query and sort when it runs. A caller that changes the query
        // after this call changes what gets exported.
        threadPoolTaskExecutor.execute(() -> exportAsync(query, extension, finalExportLog, query.getFileName(), sort));
        return exportId;
    }

    /**
     * Gives one column entry per TrainingManagementImportEnum constant, in declaration order, as
     * JSON. buildExcelReader parses this same JSON, so the import template and the reader's fields
     * stay in step.
     */
    @Override
    public String getImportColumnJson() {
        List<ExportExcelColumnDTO> excelColumnDTOList = Lists.newArrayList();
        for (TrainingManagementImportEnum value : TrainingManagementImportEnum.values()) {
            ExportExcelColumnDTO columnDTO = new ExportExcelColumnDTO();
            columnDTO.setTitle(value.getTitle());
            columnDTO.setField(value.getField());
            columnDTO.setRequired(value.getRequired());
            excelColumnDTOList.add(columnDTO);
        }
        return JSONUtil.toJsonStr(excelColumnDTOList);
    }

    /**
     * Gives dropdown options for the import template. Only the "waterCompanyName" key is set, to
     * the names of the permitted companies, and the map is empty when there are none.
     */
    @Override
    public HashMap<String, String[]> getDownMap(TrainingManagementQueryDTO query) {
        HashMap<String, String[]> downMap = new HashMap<>(16);

        List<WaterCompanyVO> waterCompanyFacility = commonService.getWaterCompanyList(query.getTenantId(), query.getUserId(), query.getBusinessTypeCode());

        if (CollUtil.isNotEmpty(waterCompanyFacility)) {
            downMap.put("waterCompanyName", waterCompanyFacility.stream().map(WaterCompanyVO::getName).toArray(String[]::new));
        }
        return downMap;
    }

    /**
     * The import is all or nothing. Rows are saved only if the reader found no error in any row,
     * and on success the result data is the number of rows read. Otherwise the reader writes an
     * error file and its id is returned as the data of a failed result.
     */
    @Override
    public RestResultDTO<?> importExcel(String tenantId, MultipartFile file, Integer startRowNum, Integer startCellNum) throws Exception {
        Assert.hasText(tenantId,"租户ID不能为空");
        //水司
        WaterCompanySearchDTO waterCompanySearchDTO = new WaterCompanySearchDTO();
        // This lookup depends only on the tenant and typeId "0". It does not use the per-user
        // permitted list that page and list use.
        waterCompanySearchDTO.setTypeId("0");
        List<WaterCompanyVO> waterCompanyVOS = iZhswJcssV2Service.waterCompanyList(tenantId, waterCompanySearchDTO);
        // Maps name to id for turning imported names back into ids. If two companies share a name,
        // the first id in the service's order is kept.
        Map<String, String> waterCompanyNameMap = waterCompanyVOS.stream()
                .collect(Collectors.toMap(WaterCompanyVO::getName, AbstractBaseDTO::getId, (a, b) -> a));

        //部门
        List<DeptOrgDetailDTO> deptOrgList = iUmsService.findOrgList(tenantId);
        // Maps department name to id. Duplicate names keep the first id, as with companies.
        Map<String, String> deptOrgListMap = deptOrgList.stream().collect(Collectors.toMap(DeptOrgDetailDTO::getName, DeptOrgDetailDTO::getId, (a, b) -> a));

        ExcelReader excelReader = buildExcelReader(file, startRowNum, startCellNum, waterCompanyNameMap, deptOrgListMap);
        List<ExcelImportRow> excelImportRows = excelReader.readRows();
        if (!excelReader.hasError()) {
            saveList(tenantId, excelImportRows, waterCompanyNameMap, deptOrgListMap);
            return RestResultDTO.newSuccess(excelImportRows.size(), "导入成功");
        } else {
            String errorFileId = excelReader.writeError();
            RestResultDTO<Object> restResultDTO = RestResultDTO.newFail("导入失败");
            restResultDTO.setData(errorFileId);
            return restResultDTO;
        }
    }

    /**
     * Builds the reader's field list from the column JSON. Company, department, plan date, people
     * count and duration get their own types, lengths and checks. Any other column is read as a
     * String of up to 500 characters, with its required flag taken from the JSON.
     */
    private ExcelReader buildExcelReader(MultipartFile file, Integer startRowNum, Integer startCellNum, Map<String, String> waterCompanyNameMap, Map<String, String> deptOrgListMap) throws Exception {

        List<ExcelImportField> fields = Lists.newArrayList();
        String columnJson = this.getImportColumnJson();
        List<ExportExcelColumnDTO> columns = JSON.parseArray(columnJson, ExportExcelColumnDTO.class);
        for (ExportExcelColumnDTO value : columns) {
            String key = value.getField();
            String name = value.getTitle();
            Boolean required = value.getRequired();
            if (Objects.nonNull(key) && key.equals(TrainingManagementImportEnum.waterCompanyName.getField())) {
                fields.add(ExcelImportField.builder().key(TrainingManagementImportEnum.waterCompanyName.getField())
                        .title(TrainingManagementImportEnum.waterCompanyName.getTitle())
                        .type(String.class)
                        .required(TrainingManagementImportEnum.waterCompanyName.getRequired())
                        .length(50)
                        .convertFunction(
                                (message, sourceValue) -> {
                                    // An unknown company name adds a message for this cell and
                                    // returns the value unchanged. saveList therefore relies on
                                    // every name that got through having an entry in
                                    // waterCompanyNameMap.
                                    if (!waterCompanyNameMap.containsKey(sourceValue.toString())) {
                                        message.add("水司：" + sourceValue + "在系统水司中不存在");
                                    }
                                    return sourceValue;
                                }
                        )
                        .build());
            }else if (Objects.nonNull(key) && key.equals(TrainingManagementImportEnum.manageUnitName.getField())) {
                fields.add(ExcelImportField.builder().key(TrainingManagementImportEnum.manageUnitName.getField())
                        .title(TrainingManagementImportEnum.manageUnitName.getTitle())
                        .type(String.class)
                        .required(TrainingManagementImportEnum.manageUnitName.getRequired())
                        .length(50)
                        .convertFunction(
                                (message, sourceValue) -> {
                                    // A blank department passes this check, and only a non-blank
                                    // name missing from the tenant's departments is reported.
                                    // Whether the column may be empty depends on the enum's
                                    // required flag.
                                    if (StrUtil.isNotBlank(sourceValue.toString()) && !deptOrgListMap.containsKey(sourceValue.toString())) {
                                        message.add("部门：" + sourceValue + "在系统部门中不存在");
                                    }
                                    return sourceValue;
                                }
                        )
                        .build());
            } else if (Objects.nonNull(key) && key.equals(TrainingManagementImportEnum.planDate.getField())) {
                // Read as LocalDate. saveList later calls LocalDate.parse on the value's toString,
                // which matches the ISO form LocalDate.toString produces, such as 2024-03-01.
                fields.add(ExcelImportField.builder().key(TrainingManagementImportEnum.planDate.getField())
                        .title(TrainingManagementImportEnum.planDate.getTitle())
                        .type(LocalDate.class)
                        .required(TrainingManagementImportEnum.planDate.getRequired())
                        .length(50)
                        .build());
            } else if (Objects.nonNull(key) && key.equals(TrainingManagementImportEnum.peopleCount.getField())) {
                // Read as Integer with length 10. saveList turns it back into an int through
                // toString, so a cell holding 30 becomes "30" and then 30.
                fields.add(ExcelImportField.builder().key(TrainingManagementImportEnum.peopleCount.getField())
                    .title(TrainingManagementImportEnum.peopleCount.getTitle())
                    .type(Integer.class)
                    .required(TrainingManagementImportEnum.peopleCount.getRequired())
                    .length(10)
                    .build());
            } else if (Objects.nonNull(key) && key.equals(TrainingManagementImportEnum.trainingDuration.getField())) {
                fields.add(ExcelImportField.builder().key(TrainingManagementImportEnum.trainingDuration.getField())
                        .title(TrainingManagementImportEnum.trainingDuration.getTitle())
                        .type(Integer.class)
                        .required(TrainingManagementImportEnum.trainingDuration.getRequired())
                        .length(10)
                        .build());
            } else {
                // 其他字段default
                fields.add(ExcelImportField.builder().key(key).title(name).type(String.class).required(required).length(500).build());
            }
        }
        // The start row and start column are passed through unchanged. The reader consumes the
        // upload's input stream.
        return ExcelReader.builder().inputStream(file.getInputStream()).fields(fields).startRowNum(startRowNum).startColNum(startCellNum).build();
    }

    /**
     * 导入保存
     *
     * @param tenantId
     * @param excelImportRows
     */
    private void saveList(String tenantId, List<ExcelImportRow> excelImportRows, Map<String, String> waterCompanyNameMap, Map<String, String> deptOrgListMap) {

        TrainingManagementQueryDTO queryDTO = new TrainingManagementQueryDTO();
        queryDTO.setTenantId(tenantId);
        List<TrainingManagement> dtoList = Lists.newArrayList();
        // Builds one entity per row with the given tenant set, then fills its fields from the
        // cells.
        for (ExcelImportRow excelImportRow : excelImportRows) {
            TrainingManagement trainingManagement = new TrainingManagement();
            trainingManagement.setTenantId(tenantId);
            for (ExcelImportCell cell : excelImportRow.getCells()) {
                // The case labels must match the enum's field strings. Cells with any other key
                // are skipped and leave the entity field null.
                switch (cell.getField().getKey()) {
                    case "waterCompanyName":
                        // The name was checked against this same map during reading, so the lookup
                        // gives the stored company id.
                        trainingManagement.setWaterCompanyId(waterCompanyNameMap.get(cell.getTargetValue().toString()));
                        break;
                    case "manageUnitName":
                        // A department name that is not in the map gives a null manageUnitId.
                        trainingManagement.setManageUnitId(deptOrgListMap.get(cell.getTargetValue().toString()));
                        break;
                    case "planDate":
                        trainingManagement.setPlanDate(LocalDate.parse(cell.getTargetValue().toString()));
                        break;
                    case "peopleCount":
                        trainingManagement.setPeopleCount(Integer.parseInt(cell.getTargetValue().toString()));
                        break;
                    case "trainingDuration":
                        trainingManagement.setTrainingDuration(Integer.parseInt(cell.getTargetValue().toString()));
                        break;
                    case "remark":
                        // Only remark is null-checked, so an empty remark cell leaves the field
                        // unset instead of being converted.
                        if (Objects.nonNull(cell.getTargetValue())) {
                            trainingManagement.setRemark(cell.getTargetValue().toString());
                        }
                        break;
                    case "content":
                        trainingManagement.setContent(cell.getTargetValue().toString());
                        break;


                    default:
                        break;
                }
            }
            dtoList.add(trainingManagement);
        }
        // Inserts all rows of the file in one saveBatch call, and only after every row has been
        // built.
        this.saveBatch(dtoList);
    }

    /**
     * Runs on the executor. It repeats the scoped list query with the sort and renders the rows
     * using the column JSON from the query and the DATA export type. It then writes the bytes into
     * the file held by the log and marks the log finished with an end time.
     */
    private void exportAsync(TrainingManagementQueryDTO query, String extension, ExportLogDTO export, String fileName, Sort sort) {
        List<TrainingManagementDTO> results = this.list(query,sort);
        // The response body is cast to a byte array. A null body leaves the file empty but still
        // lets the log be marked finished below.
        byte[] bytes = (byte[]) exportService.exportExcel(fileName, extension, query.getColumnJson(), results, null, Integer.valueOf(ExportTypeEnum.DATA.getKey())).getBody();
        try {
            // The stream is closed only on the success path. An IOException is logged and the
            // log below is left unfinished.
            FileOutputStream fos = new FileOutputStream(export.getEmptyFile().getAbsoluteFile());
            if (bytes != null) {
                fos.write(bytes);
            }
            fos.close();
        } catch (IOException e) {
            log.error("写入失败" + e.getMessage());
            return;
        }
        // Looks the log up by the file id carried on the saved log DTO. If the row is missing, the
        // assertion throws inside the task, so the log stays unfinished and the error is not seen
        // by the caller who started the export.
        ExportLog exportLog = exportLogMapper.selectById(export.getFileId());
        Assert.notNull(exportLog, "未查询到日志");
        exportLog.setEndTime(new Date());
        exportLog.setFinish(true);
        exportLogMapper.updateById(exportLog);
    }

    /**
     * Checks only for null, so an empty string such as content "" passes. Each failed check throws
     * IllegalArgumentException with its message.
     */
    private void validate(TrainingManagementDTO dto) {
        Assert.isTrue(null != dto.getPlanDate(), "培训时间不可为空");
        Assert.isTrue(null != dto.getManageUnitId(), "负责部门不可为空");
        Assert.isTrue(null != dto.getWaterCompanyId(), "项目不可为空");
        Assert.isTrue(null != dto.getContent(),"培训内容不可为空");
        Assert.isTrue(null != dto.getPeopleCount(), "培训人数不可为空");
        Assert.isTrue(null != dto.getTrainingDuration(), "培训时长不可为空");
    }


}

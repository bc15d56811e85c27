/*
 * Manages water supply measurement records for one tenant at a time. It handles paged and sorted
 * queries, single create and update with validation, batch insert and update, delete by ids, and
 * Excel import. Every query goes through buildQuery, which always filters by tenant id. Results
 * are copied into view objects that also carry their dates as formatted strings. On import,
 * buildExcelReader checks each cell, each row and the whole batch, and saveList persists the rows
 * only if the reader reports no error. Before saving, it fills each record's user link and water
 * type name from the user info service and the UMS parameter settings.
 */
package com.valdanix.zhsw.psfw.service.wateruserinfo.impl;

import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import com.valdanix.cloud.sdk.api.dto.ums.ParamSettingDTO;
import com.valdanix.cloud.sdk.api.service.IUmsService;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.cloud.vfs.lite.base.dto.excel.ExcelColumnDTO;
import com.valdanix.cloud.vfs.lite.base.excel.ExcelImportCell;
import com.valdanix.cloud.vfs.lite.base.excel.ExcelImportField;
import com.valdanix.cloud.vfs.lite.base.excel.ExcelImportRow;
import com.valdanix.cloud.vfs.lite.base.excel.ExcelReader;
import com.valdanix.cloud.vfs.lite.data.util.PageUtils;
import com.valdanix.zhsw.psfw.domain.wateruserinfo.WaterSupplyConfig;
import com.valdanix.zhsw.psfw.dto.wateruserinfo.WaterSupplyConfigDto;
import com.valdanix.zhsw.psfw.dto.wateruserinfo.WaterSupplyConfigQueryDto;
import com.valdanix.zhsw.psfw.dto.wateruserinfo.WaterSupplyConfigVo;
import com.valdanix.zhsw.psfw.dto.wateruserinfo.WaterUserInfoQueryDto;
import com.valdanix.zhsw.psfw.dto.wateruserinfo.WaterUserInfoVo;
import com.valdanix.zhsw.psfw.enums.enums.ParamsEnum;
import com.valdanix.zhsw.psfw.enums.wasteruserinfo.WaterSupplyConfigExcelColumnEnum;
import com.valdanix.zhsw.psfw.mapper.wateruserinfo.WaterSupplyConfigMapper;
import com.valdanix.zhsw.psfw.service.wateruserinfo.IWaterSupplyConfigService;
import com.valdanix.zhsw.psfw.service.wateruserinfo.IWaterUserInfoService;
import com.valdanix.zhsw.psfw.util.CollectionUtil;
import com.valdanix.zhsw.psfw.util.DateUtil;
import com.valdanix.zhsw.psfw.util.StringUtil;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.compress.utils.Sets;
import org.springframework.cglib.beans.BeanCopier;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;
import org.springframework.web.multipart.MultipartFile;

/**
 * <p>
 * 供水量计量 服务实现类
 * </p>
 */
@Service
public class WaterSupplyConfigServiceImpl extends ServiceImpl<WaterSupplyConfigMapper, WaterSupplyConfig> implements IWaterSupplyConfigService {

    /**
     * Copies same-named, same-typed properties from entity to view object with no converter; the
     * formatted date strings are set separately afterwards.
     */
    private static final BeanCopier ENTITY_TO_VO = BeanCopier.create(WaterSupplyConfig.class, WaterSupplyConfigVo.class, false);

    /**
     * Copies every matching property from DTO to entity, nulls included, so on update any property
     * the DTO leaves null overwrites the stored value.
     */
    private static final BeanCopier DTO_TO_ENTITY = BeanCopier.create(WaterSupplyConfigDto.class, WaterSupplyConfig.class, false);

    /**
     * Source of the tenant's water type parameters, read as a code-to-name map by
     * getByParamTypeCode.
     */
    @Resource
    private IUmsService  umsService;

    /**
     * Used to check during import that user numbers exist, and to look up the water number and
     * user id for saved rows.
     */
    @Resource
    private IWaterUserInfoService waterUserInfoService;


    @Override
    public DataStoreDTO<WaterSupplyConfigVo> page(Pageable pageable, WaterSupplyConfigQueryDto queryDTO) {
        // The tenant check runs before buildQuery, because buildQuery always adds an equality
        // condition on tenant id.
        Assert.hasText(queryDTO.getTenantId(), "租户ID不能为空");
        QueryWrapper<WaterSupplyConfig> queryWrapper = buildQuery(queryDTO);
        Page<WaterSupplyConfig> page = PageUtils.transferPage(pageable);
        Page<WaterSupplyConfig> result = page(page, queryWrapper);
        // The total comes from the paged query, so it counts all matching rows, not just the
        // records on this page.
        return new DataStoreDTO<>(result.getTotal(), transferFromEntity(result.getRecords()));
    }

    @Override
    public List<WaterSupplyConfigVo> list(Sort sort, WaterSupplyConfigQueryDto queryDTO) {
        Assert.hasText(queryDTO.getTenantId(), "租户ID不能为空");
        QueryWrapper<WaterSupplyConfig> queryWrapper = buildQuery(queryDTO);
        // The sort is applied to the same wrapper after the filters are built, so ordering never
        // changes which rows match.
        PageUtils.transferSort(queryWrapper, sort);
        List<WaterSupplyConfig> records = list(queryWrapper);
        return transferFromEntity(records);
    }

    @Override
    public void save(WaterSupplyConfigDto dto) {
        // The create time is set on the DTO before it is copied, because the copier only transfers
        // DTO properties to the new entity.
        dto.setCreateTime(new Date());
        // checkData must run before transferToEntity because it fills waterTypeValue on the DTO,
        // which the copy then carries to the entity.
        checkData(dto);
        save(transferToEntity(null, dto));
    }

    @Override
    public void update(WaterSupplyConfigDto dto) {
        // The id and tenant are asserted before loading, so a missing id fails with a clear
        // message instead of a null lookup.
        Assert.hasText(dto.getId(), "ID不能为空");
        Assert.hasText(dto.getTenantId(), "租户ID不能为空");
        WaterSupplyConfig entity = getById(dto.getId());
        Assert.notNull(entity, "找不到id为" + dto.getId() + " 的记录");
        // For updates, checkData leaves this record's own id out of the duplicate check, so
        // re-saving the same key does not conflict with itself.
        checkData(dto);
        updateById(transferToEntity(entity, dto));
    }

    @Override
    public void saveOrUpdateBatch(List<WaterSupplyConfig> insertList, List<WaterSupplyConfig> updateList) {
        if (CollectionUtil.isNotEmpty(insertList)) {
            // Rows are written in chunks of 1000; for example, 2500 inserts become three saveBatch
            // calls of 1000, 1000 and 500.
            Lists.partition(insertList, 1000).forEach(this::saveBatch);
        }
        if (CollectionUtil.isNotEmpty(updateList)) {
            Lists.partition(updateList, 1000).forEach(this::updateBatchById);
        }
    }

    @Override
    public void delete(Set<String> ids) {
        // A null or empty id set returns without touching the database.
        if (CollectionUtils.isEmpty(ids)) {
            return;
        }
        removeByIds(ids);
    }

    @Override
    public WaterSupplyConfigVo get(String id) {
        Assert.hasText(id, "ID不能为空");
        WaterSupplyConfig entity = getById(id);
        Assert.notNull(entity, "找不到ID为" + id + " 的记录");
        return transferFromEntity(entity);
    }

    @Override
    public String getExportColumnJson() {
        List<ExcelColumnDTO> excelColumnDTOList = Lists.newArrayList();
        // Each entry of the column enum's map becomes a key/title pair; the list is returned as a
        // JSON string describing the export columns.
        WaterSupplyConfigExcelColumnEnum.getMap().forEach((key, value) -> excelColumnDTOList.add(new ExcelColumnDTO(key, value)));
        return JSONUtil.toJsonStr(excelColumnDTOList);
    }

    /**
     * 导入Excel文件
     *
     * @param tenantId
     * @param file
     * @param startRowNum
     * @param startCellNum
     * @return
     */
    @Override
    public RestResultDTO<?> importExcel(String tenantId, MultipartFile file, Integer startRowNum, Integer startCellNum) throws Exception {
        Assert.hasText(tenantId, "租户ID不能为空");
        ExcelReader excelReader = buildExcelReader(file, startRowNum, startCellNum, tenantId);
        // Reading runs the field converters and both row validators, which record any problems on
        // the cells that hasError then reports.
        List<ExcelImportRow> excelImportRows = excelReader.readRows();
        // Import is all-or-nothing: a single error in any row means nothing is saved.
        if (!excelReader.hasError()) {
            this.saveList(tenantId, excelImportRows);
            return RestResultDTO.newSuccess(excelImportRows.size(), "导入成功");
        } else {
            // The error file id goes back in the result data so the caller can fetch the annotated
            // sheet.
            String errorFileId = excelReader.writeError();
            RestResultDTO<Object> restResultDTO = RestResultDTO.newFail("导入失败");
            restResultDTO.setData(errorFileId);
            return restResultDTO;
        }
    }

    @Transactional(rollbackFor = Exception.class)
    public void saveList(String tenantId, List<ExcelImportRow> excelImportRows) {
        List<WaterSupplyConfig> waterSupplyConfigList = Lists.newArrayList();
        // Each spreadsheet row becomes one entity stamped with the tenant id; cells are matched by
        // field key, and unknown keys are ignored.
        for (ExcelImportRow excelImportRow : excelImportRows) {
            WaterSupplyConfig waterSupplyConfig = new WaterSupplyConfig();
            waterSupplyConfig.setTenantId(tenantId);
            for (ExcelImportCell cell : excelImportRow.getCells()) {
                switch (cell.getField().getKey()) {
                    case "userNo":
                        waterSupplyConfig.setUserNo(String.valueOf(cell.getTargetValue()));
                        break;
                    case "waterNo":
                        waterSupplyConfig.setWaterNo(String.valueOf(cell.getTargetValue()));
                        break;
                    case "waterTypeKey":
                        waterSupplyConfig.setWaterTypeKey(String.valueOf(cell.getTargetValue()));
                        break;
                    case "waterSupplyRecordDate":
                        // The reader's converter has already confirmed this string parses as
                        // yyyy-MM-dd, so the parse here is expected to succeed.
                        waterSupplyConfig.setWaterSupplyRecordDate(DateUtil.parseDate(String.valueOf(cell.getTargetValue()), "yyyy-MM-dd"));
                        break;
                    case "waterSupply":
                        // The reader requires the waterSupply cell, so an empty one never gets
                        // here.
                        waterSupplyConfig.setWaterSupply(Double.parseDouble(String.valueOf(cell.getTargetValue())));
                        break;
                    default:
                        break;
                }
            }
            waterSupplyConfigList.add(waterSupplyConfig);
        }
        // With no rows, the method returns before calling the user info or UMS services.
        if (CollectionUtil.isEmpty(waterSupplyConfigList)) {
            return;
        }
        // Blank user numbers are left out so that one list query fetches every referenced user in
        // a single call.
        List<String> userNoList = waterSupplyConfigList.stream().filter(r -> StringUtil.isNotBlank(r.getUserNo()))
                .map(WaterSupplyConfig::getUserNo).collect(Collectors.toList());
        WaterUserInfoQueryDto waterUserInfoQueryDto = new WaterUserInfoQueryDto();
        waterUserInfoQueryDto.setTenantId(tenantId);
        waterUserInfoQueryDto.setUserNoList(userNoList);
        Sort sort = Sort.by(Sort.Direction.ASC, "createTime");
        List<WaterUserInfoVo> waterUserInfoVoList = waterUserInfoService.list(sort, waterUserInfoQueryDto);
        // Maps user number to its user info record; Collectors.toMap throws IllegalStateException
        // if two returned records share a user number.
        Map<String, WaterUserInfoVo> waterUserInfoVoMap = waterUserInfoVoList.stream().filter(r -> StringUtil.isNotBlank(r.getUserNo()))
                .collect(Collectors.toMap(WaterUserInfoVo::getUserNo, Function.identity()));
        Map<String, String> codeNameMap = getByParamTypeCode(tenantId);
        for (WaterSupplyConfig waterSupplyConfig : waterSupplyConfigList) {
            // The water number and user id come from the matched user info record; if no record
            // matches, both stay unset.
            WaterUserInfoVo waterUserInfoVo = waterUserInfoVoMap.get(waterSupplyConfig.getUserNo());
            if (waterUserInfoVo != null) {
                waterSupplyConfig.setWaterNo(waterUserInfoVo.getWaterNo());
                waterSupplyConfig.setWaterUserId(waterUserInfoVo.getId());
            }
            // The water type name is looked up by code; the reader has already flagged codes
            // missing from the map.
            waterSupplyConfig.setWaterTypeValue(codeNameMap.get(waterSupplyConfig.getWaterTypeKey()));
        }
        // The whole list is saved in one saveBatch call, not split into chunks like
        // saveOrUpdateBatch.
        saveBatch(waterSupplyConfigList);
    }

    /**
     * Builds a reader that validates at three levels: cell converters, a per-row check against
     * stored data, and a check across the whole batch for repeated keys.
     */
    private ExcelReader buildExcelReader(MultipartFile file, Integer startRowNum, Integer startCellNum, String tenantId) throws Exception {
        // The map is fetched once and captured by the water type converter, so every row is
        // checked against the same snapshot.
        Map<String, String> codeNameMap = getByParamTypeCode(tenantId);
        List<ExcelImportField> fields = Lists.newArrayList();
        // The user number is a required string of at most 125 characters; whether it exists is
        // checked later, in the row validator.
        fields.add(ExcelImportField.builder().key("userNo").title("用户号").type(String.class).required(true).length(125).build());
        // The converter returns the raw code unchanged either way; a code missing from the map
        // only adds a message, which marks the cell as failed.
        fields.add(ExcelImportField.builder().key("waterTypeKey").title("用水类型").type(String.class).required(true).length(125).convertFunction((messages, sourceValue) -> {
            if (ObjectUtil.isEmpty(sourceValue)) {
                messages.add("用水类型不能为空");
                return sourceValue;
            }
            String wasterTypeValue = codeNameMap.get(String.valueOf(sourceValue));
            if (StringUtil.isBlank(wasterTypeValue)) {
                messages.add("用水类型未在系统内维护");
            }
            return sourceValue;
        }).build());
        // A null from parseDate and a thrown exception both count as a bad format, so the
        // converter reports either one the same way.
        fields.add(ExcelImportField.builder().key("waterSupplyRecordDate").title("供水量计量日").type(String.class).required(true).length(125).convertFunction((messages, sourceValue) -> {
            if (ObjectUtil.isEmpty(sourceValue)) {
                messages.add("供水量计量日不能为空");
                return sourceValue;
            }
            try {
                Date date = DateUtil.parseDate(String.valueOf(sourceValue), "yyyy-MM-dd");
                if (date == null) {
                    messages.add("供水量计量日日期格式不正确");
                }
            } catch (Exception e) {
                messages.add("供水量计量日日期格式不正确");
            }
            return sourceValue;
        }).build());
        // waterSupply is required like the other fields (the column is not null) and carries no
        // length limit.
        fields.add(ExcelImportField.builder().key("waterSupply").title("供水量（m3）").type(Double.class).required(true).build());
        // Row and column offsets come from the caller and tell the reader where data starts in the
        // sheet.
        ExcelReader excelReader = ExcelReader.builder().inputStream(file.getInputStream())
                .fields(fields)
                .startRowNum(startRowNum)
                .startColNum(startCellNum)
                .rowValidateFunction((readRows, currentRow) -> {
                    // Empty defaults mean the stored-duplicate check below is skipped when any of
                    // the three key fields is missing from the row.
                    String wasterTypeKey = "";
                    String userNo = "";
                    String waterSupplyRecordDate = "";
                    for (ExcelImportCell cell : currentRow.getCells()) {
                        if (cell.getField().getKey().equals("waterTypeKey") && cell.getTargetValue() != null) {
                            wasterTypeKey = (String) cell.getTargetValue();
                        }
                        if (cell.getField().getKey().equals("userNo") && cell.getTargetValue() != null) {
                            userNo = (String) cell.getTargetValue();
                            WaterUserInfoQueryDto queryDTO = new WaterUserInfoQueryDto();
                            queryDTO.setTenantId(tenantId);
                            queryDTO.setUserNo(userNo);
                            Sort sort = Sort.by(Sort.Direction.ASC, "createTime");
                            List<WaterUserInfoVo> waterUserInfoVos = waterUserInfoService.list(sort, queryDTO);
                            if (CollectionUtil.isEmpty(waterUserInfoVos)) {
                                // The message goes on the user number cell itself, so the error
                                // file points at the exact cell.
                                cell.getMessages().add("用户号未在系统内维护");
                            }
                        }
                        if (cell.getField().getKey().equals("waterSupplyRecordDate") && cell.getTargetValue() != null) {
                            waterSupplyRecordDate = (String) cell.getTargetValue();
                        }
                    }
                    // The stored-duplicate check needs user number, water type and record date
                    // together, the same key checkData enforces for single saves.
                    if (StringUtil.isNotBlank(waterSupplyRecordDate) && StringUtil.isNotBlank(userNo) && StringUtil.isNotBlank(wasterTypeKey)) {
                        WaterSupplyConfigQueryDto waterSupplyConfigQueryDto = new WaterSupplyConfigQueryDto();
                        waterSupplyConfigQueryDto.setTenantId(tenantId);
                        waterSupplyConfigQueryDto.setUserNo(userNo);
                        waterSupplyConfigQueryDto.setWaterTypeKey(wasterTypeKey);
                        waterSupplyConfigQueryDto.setWaterSupplyRecordDate(DateUtil.parseDate(waterSupplyRecordDate, "yyyy-MM-dd"));
                        QueryWrapper<WaterSupplyConfig> queryWrapper = this.buildQuery(waterSupplyConfigQueryDto);
                        Sort sort = Sort.by(Sort.Direction.ASC, "createTime");
                        PageUtils.transferSort(queryWrapper, sort);
                        List<WaterSupplyConfig> waterSupplyConfigs = list(queryWrapper);
                        if (CollectionUtil.isNotEmpty(waterSupplyConfigs)) {
                            // Row-level messages are attached to the row's first cell.
                            currentRow.getCells().get(0).getMessages().add("该用户-用水类型-计量日，系统内已存在数据，不可重复维护");
                        }
                    }
                })
                .rowsValidateFunction((readRows) -> {
                    Set<String> waterNoSet = Sets.newHashSet();
                    for (ExcelImportRow currentRow : readRows) {
                        String waterTypeKey = "";
                        String userNo = "";
                        String waterSupplyRecordDate = "";
                        for (ExcelImportCell cell : currentRow.getCells()) {
                            if (cell.getField().getKey().equals("waterTypeKey") && cell.getTargetValue() != null) {
                                waterTypeKey = (String) cell.getTargetValue();
                            }
                            if (cell.getField().getKey().equals("userNo") && cell.getTargetValue() != null) {
                                userNo = (String) cell.getTargetValue();
                            }
                            if (cell.getField().getKey().equals("waterSupplyRecordDate") && cell.getTargetValue() != null) {
                                waterSupplyRecordDate = (String) cell.getTargetValue();
                            }
                        }
                        if (StringUtil.isNotBlank(String.valueOf(waterSupplyRecordDate)) && StringUtil.isNotBlank(userNo) && StringUtil.isNotBlank(waterTypeKey)) {
                            // The key joins water type, user number and the date text; a date
                            // written differently in two rows gives two different keys.
                            String key = waterTypeKey + ":" + userNo + ":" + waterSupplyRecordDate;
                            if (waterNoSet.contains(key)) {
                                currentRow.getCells().get(0).getMessages().add("同批次存在相同维度数据");
                            }
                            waterNoSet.add(key);
                        }
                    }
                })
                .build();
        return excelReader;
    }

    /**
     * Each optional condition is added only when its value is non-blank, non-null or non-empty, so
     * an empty query returns every record of the tenant.
     */
    private QueryWrapper<WaterSupplyConfig> buildQuery(WaterSupplyConfigQueryDto queryDto) {
        QueryWrapper<WaterSupplyConfig> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda()
                .eq(WaterSupplyConfig::getTenantId, queryDto.getTenantId())
                .eq(StrUtil.isNotBlank(queryDto.getWaterUserId()), WaterSupplyConfig::getWaterUserId, queryDto.getWaterUserId())
                .eq(StrUtil.isNotBlank(queryDto.getWaterTypeKey()), WaterSupplyConfig::getWaterTypeKey, queryDto.getWaterTypeKey())
                .like(StrUtil.isNotBlank(queryDto.getUserNoLike()), WaterSupplyConfig::getUserNo, queryDto.getUserNoLike())
                .like(StrUtil.isNotBlank(queryDto.getWaterNoLike()), WaterSupplyConfig::getWaterNo, queryDto.getWaterNoLike())
                .notIn(CollectionUtils.isNotEmpty(queryDto.getNotIdSet()), WaterSupplyConfig::getId, queryDto.getNotIdSet())
                .eq(StrUtil.isNotBlank(queryDto.getWaterNo()), WaterSupplyConfig::getWaterNo, queryDto.getWaterNo())
                .eq(StrUtil.isNotBlank(queryDto.getUserNo()), WaterSupplyConfig::getUserNo, queryDto.getUserNo())
                .eq(StrUtil.isNotBlank(queryDto.getId()), WaterSupplyConfig::getId, queryDto.getId())
                .eq(Objects.nonNull(queryDto.getWaterSupplyRecordDate()), WaterSupplyConfig::getWaterSupplyRecordDate, Objects.isNull(queryDto.getWaterSupplyRecordDate()) ? "" : DateUtil.formatDate(queryDto.getWaterSupplyRecordDate(), "yyyy-MM-dd"))
                .in(CollectionUtils.isNotEmpty(queryDto.getIdList()), WaterSupplyConfig::getId, queryDto.getIdList())
                .in(CollectionUtils.isNotEmpty(queryDto.getWaterUserIdList()), WaterSupplyConfig::getWaterUserId, queryDto.getWaterUserIdList())
                .ge(Objects.nonNull(queryDto.getCreateStartDate()), WaterSupplyConfig::getCreateTime, Objects.isNull(queryDto.getCreateStartDate()) ? "" : DateUtil.formatDate(DateUtil.getStartOfDay(queryDto.getCreateStartDate()), "yyyy-MM-dd HH:mm:ss"))
                .le(Objects.nonNull(queryDto.getCreateEndDate()), WaterSupplyConfig::getCreateTime, Objects.isNull(queryDto.getCreateEndDate()) ? "" : DateUtil.formatDate(DateUtil.getEndOfDay(queryDto.getCreateEndDate()), "yyyy-MM-dd HH:mm:ss"))
        ;
        return queryWrapper;
    }

    /**
     * A null or empty input gives a new empty list, never null.
     */
    private List<WaterSupplyConfigVo> transferFromEntity(List<WaterSupplyConfig> entities) {
        return CollectionUtils.isEmpty(entities) ? Lists.newArrayList() :
                entities.stream().map(entity -> {
                    WaterSupplyConfigVo vo = new WaterSupplyConfigVo();
                    ENTITY_TO_VO.copy(entity, vo, null);
                    vo.setCreateTimeValue(DateUtil.formatDate(entity.getCreateTime(), "yyyy-MM-dd HH:mm:ss"));
                    // The record date is read from the view object after the copy; it is formatted
                    // without time, unlike the create time.
                    vo.setWaterSupplyRecordDateValue(DateUtil.formatDate(vo.getWaterSupplyRecordDate(), "yyyy-MM-dd"));
                    return vo;
                }).collect(Collectors.toList());
    }

    /**
     * The single-entity case wraps the entity in a one-element list and reuses the list
     * conversion, so both paths format dates the same way.
     */
    private WaterSupplyConfigVo transferFromEntity(WaterSupplyConfig entity) {
        if (Objects.isNull(entity)) {
            return null;
        }
        return transferFromEntity(Lists.newArrayList(entity)).get(0);
    }


    /**
     * With no existing entity a new one is created (create path); otherwise the DTO is copied onto
     * the loaded entity (update path).
     */
    private WaterSupplyConfig transferToEntity(WaterSupplyConfig entity, WaterSupplyConfigDto dto) {
        if (Objects.isNull(entity)) {
            entity = new WaterSupplyConfig();
        }
        DTO_TO_ENTITY.copy(dto, entity, null);
        return entity;
    }

    /**
     * Each Spring Assert failure throws IllegalArgumentException with the given message, stopping
     * the save or update before anything is written.
     */
    private void checkData(WaterSupplyConfigDto dto) {
        Assert.hasText(dto.getTenantId(), "租户ID不能为空");
        Assert.hasText(dto.getUserNo(), "用户号不可为空");
        Assert.hasText(dto.getWaterNo(), "用水号不可为空");
        Assert.hasText(dto.getWaterTypeKey(), "用水类型不可为空");
        Assert.notNull(dto.getWaterSupplyRecordDate(), "供水时间计量日不可为空");
        Assert.notNull(dto.getWaterSupply(), "供水量（m3）不可为空");
        // The water type code must exist among the tenant's UMS parameters; its name is stored on
        // the DTO for the later copy to the entity.
        Map<String, String> codeNameMap = getByParamTypeCode(dto.getTenantId());
        String waterTypeValue = codeNameMap.get(dto.getWaterTypeKey());
        Assert.hasText(waterTypeValue, "用水类型未在系统内维护");
        dto.setWaterTypeValue(waterTypeValue);
        WaterSupplyConfigQueryDto queryDto = new WaterSupplyConfigQueryDto();
        queryDto.setTenantId(dto.getTenantId());
        queryDto.setUserNo(dto.getUserNo());
        queryDto.setWaterTypeKey(dto.getWaterTypeKey());
        queryDto.setWaterSupplyRecordDate(dto.getWaterSupplyRecordDate());

        // The own-id exclusion is added only when the DTO has an id, so on create every record
        // with the same key counts as a conflict.
        Set<String> notIdSet = Sets.newHashSet();
        if (StringUtil.isNotBlank(dto.getId())) {
            notIdSet.add(dto.getId());
            queryDto.setNotIdSet(notIdSet);
        }
        QueryWrapper<WaterSupplyConfig> queryWrapper = buildQuery(queryDto);
        Sort sort = Sort.by(Sort.Direction.ASC, "createTime");
        PageUtils.transferSort(queryWrapper, sort);
        List<WaterSupplyConfig> records = list(queryWrapper);
        // Any stored record with the same tenant, user number, water type and record date rejects
        // the save.
        Assert.isTrue(CollectionUtil.isEmpty(records), "该用户-用水类型-计量日，已存在数据，不可重复维护");


    }

    /**
     * 查询用水类型参数，返回编码与名称的映射
     *
     * @param tenantId
     * @return
     */
    private Map<String, String> getByParamTypeCode(String tenantId) {
        // Calls UMS on every invocation without caching. Collectors.toMap throws if two parameters
        // share a code, and also if a name is null.
        List<ParamSettingDTO> paramTypeCodes = umsService.getByParamTypeCode(tenantId, ParamsEnum.PARAM_USE_WATER_TYPE.getField());
        return paramTypeCodes.stream().collect(Collectors.toMap(ParamSettingDTO::getParmCode, ParamSettingDTO::getParmName));
    }


}

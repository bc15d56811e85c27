/*
 * Implements the water-user service on top of MyBatis-Plus: paged and sorted queries, single
 * create, update, delete and get, and a spreadsheet import that inserts or updates rows by user
 * number. Every query goes through buildQuery, which always filters by tenant and adds other
 * conditions only when the matching query field is set. Results are turned into view objects by
 * transferFromEntity, which loads the tenant's type-2 districts once per call and renders each
 * record's district list as readable names. Create and update run checkData first, so the user
 * number stays unique within a tenant and the update time is stamped before the DTO is copied into
 * the entity.
 */
package com.valdanix.zhsw.psfw.service.wateruserinfo.impl;

import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONUtil;

import com.alibaba.fastjson.JSONArray;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.valdanix.cloud.sdk.api.dto.ljfljc.IdNameDTO;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.cloud.vfs.lite.base.dto.excel.ExcelColumnDTO;
import com.valdanix.cloud.vfs.lite.base.excel.ExcelImportCell;
import com.valdanix.cloud.vfs.lite.base.excel.ExcelImportField;
import com.valdanix.cloud.vfs.lite.base.excel.ExcelImportRow;
import com.valdanix.cloud.vfs.lite.base.excel.ExcelReader;
import com.valdanix.cloud.vfs.lite.data.util.PageUtils;
import com.valdanix.cloud.zhsw.jcss.dto.BaseDTO;
import com.valdanix.cloud.zhsw.jcss.dto.query.basic.DistrictQueryDTO;
import com.valdanix.cloud.zhsw.jcss.dto.response.basic.DistrictDTO;
import com.valdanix.cloud.zhsw.jcss.ui.api.IDistrictService;
import com.valdanix.zhsw.psfw.domain.wateruserinfo.WaterUserInfo;
import com.valdanix.zhsw.psfw.dto.wateruserinfo.WaterUserInfoDto;
import com.valdanix.zhsw.psfw.dto.wateruserinfo.WaterUserInfoQueryDto;
import com.valdanix.zhsw.psfw.dto.wateruserinfo.WaterUserInfoVo;
import com.valdanix.zhsw.psfw.enums.YesNoEnum;
import com.valdanix.zhsw.psfw.enums.wasteruserinfo.WasterUserInfoExcelColumnEnum;
import com.valdanix.zhsw.psfw.mapper.wateruserinfo.WaterUserInfoMapper;
import com.valdanix.zhsw.psfw.service.wateruserinfo.IWaterUserInfoService;
import com.valdanix.zhsw.psfw.util.CollectionUtil;
import com.valdanix.zhsw.psfw.util.DateUtil;
import com.valdanix.zhsw.psfw.util.StringUtil;

import java.util.Collections;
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

@Service
public class WaterUserInfoServiceImpl extends ServiceImpl<WaterUserInfoMapper, WaterUserInfo> implements IWaterUserInfoService {

    /**
     * BeanCopier built without a converter copies only properties whose names and types match on
     * both sides; it is created once and reused, because building one generates a class.
     */
    private static final BeanCopier ENTITY_TO_VO = BeanCopier.create(WaterUserInfo.class, WaterUserInfoVo.class, false);
    private static final BeanCopier DTO_TO_ENTITY = BeanCopier.create(WaterUserInfoDto.class, WaterUserInfo.class, false);

    /**
     * Supplies the district list that transferFromEntity uses to turn stored district ids into
     * names.
     */
    @Resource
    private IDistrictService districtService;

    /**
     * Returns the total count plus one page of view objects; the tenant id is required, so a page
     * can never span tenants.
     */
    @Override
    public DataStoreDTO<WaterUserInfoVo> page(Pageable pageable, WaterUserInfoQueryDto queryDTO) {

        Assert.hasText(queryDTO.getTenantId(), "租户ID不能为空");

        QueryWrapper<WaterUserInfo> queryWrapper = buildQuery(queryDTO);

        // The Spring Pageable is converted by PageUtils.transferPage into a MyBatis-Plus Page,
        // which the inherited page method fills with records and a total.
        Page<WaterUserInfo> page = PageUtils.transferPage(pageable);

        Page<WaterUserInfo> result = page(page, queryWrapper);

        return new DataStoreDTO<>(result.getTotal(), transferFromEntity(result.getRecords()));
    }

    @Override
    public List<WaterUserInfoVo> list(Sort sort, WaterUserInfoQueryDto queryDTO) {

        Assert.hasText(queryDTO.getTenantId(), "租户ID不能为空");

        QueryWrapper<WaterUserInfo> queryWrapper = buildQuery(queryDTO);

        // Sort is applied onto the wrapper here because list has no Pageable to carry the
        // ordering.
        PageUtils.transferSort(queryWrapper, sort);

        List<WaterUserInfo> records = list(queryWrapper);

        return transferFromEntity(records);
    }

    @Override
    public void save(WaterUserInfoDto dto) {

        // A manually created record always starts as not district-linked, whatever the caller
        // sent; this is set before checkData so the value is copied into the entity.
        dto.setIsDistrict(YesNoEnum.NO.getKey());

        checkData(dto);

        // Passing null makes transferToEntity build a fresh entity, so the id comes from the DTO
        // or is left for the persistence layer to assign.
        save(transferToEntity(null, dto));
    }

    @Override
    public void update(WaterUserInfoDto dto) {

        Assert.hasText(dto.getId(), "ID不能为空");
        Assert.hasText(dto.getTenantId(), "租户ID不能为空");

        // The existing row is loaded and then overwritten property by property, so fields the DTO
        // copier does not match keep their stored values.
        WaterUserInfo entity = getById(dto.getId());
        Assert.notNull(entity, "找不到id为" + dto.getId() + " 的记录");

        // Because the DTO carries an id here, checkData excludes this row from the duplicate
        // user-number search, so saving without changing the user number passes.
        checkData(dto);

        updateById(transferToEntity(entity, dto));
    }

    @Override
    public void saveOrUpdateBatch(List<WaterUserInfo> insertList, List<WaterUserInfo> updateList) {
        // Rows are written in chunks of at most 1000 per batch call; for example, 2500 inserts
        // become batches of 1000, 1000 and 500. Inserts run before updates, and an empty or null
        // list is skipped.
        if (CollectionUtil.isNotEmpty(insertList)) {
            Lists.partition(insertList, 1000).forEach(this::saveBatch);
        }
        if (CollectionUtil.isNotEmpty(updateList)) {
            Lists.partition(updateList, 1000).forEach(this::updateBatchById);
        }
    }

    @Override
    public void delete(Set<String> ids) {
        // A null or empty id set returns early, so no delete statement is issued.
        if (CollectionUtils.isEmpty(ids)) {
            return;
        }
        removeByIds(ids);
    }

    @Override
    public WaterUserInfoVo get(String id) {

        Assert.hasText(id, "ID不能为空");

        WaterUserInfo entity = getById(id);
        Assert.notNull(entity, "找不到ID为" + id + " 的记录");

        // The single-entity overload wraps the record in a list, so district names are resolved
        // the same way as for list results.
        return transferFromEntity(entity);
    }

    @Override
    public String getExportColumnJson() {

        // Each key and title pair from the column enum becomes one ExcelColumnDTO, and the list is
        // returned as a JSON string for the export column setup.
        List<ExcelColumnDTO> excelColumnDTOList = Lists.newArrayList();
        WasterUserInfoExcelColumnEnum.getMap().forEach((key, value) -> excelColumnDTOList.add(new ExcelColumnDTO(key, value)));

        return JSONUtil.toJsonStr(excelColumnDTOList);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public RestResultDTO<?> importExcel(String tenantId, MultipartFile file, Integer startRowNum, Integer startCellNum) throws Exception {

        Assert.hasText(tenantId, "租户ID不能为空");

        ExcelReader excelReader = buildExcelReader(file, startRowNum, startCellNum);
        List<ExcelImportRow> excelImportRows = excelReader.readRows();

        if (!excelReader.hasError()) {
            saveList(tenantId, excelImportRows);
            return RestResultDTO.newSuccess(excelImportRows.size(), "导入成功");
        } else {
            //创建错误文件
            String errorFileId = excelReader.writeError();
            RestResultDTO<Object> restResultDTO = RestResultDTO.newFail("导入失败");
            restResultDTO.setData(errorFileId);
            return restResultDTO;
        }
    }

    /**
     * Turns validated rows into entities and splits them into inserts and updates by matching user
     * numbers already stored for the tenant.
     */
    @Transactional(rollbackFor = Exception.class)
    public void saveList(String tenantId, List<ExcelImportRow> excelImportRows) {
        List<WaterUserInfo> waterUserInfoList = Lists.newArrayList();

        //构建用水户信息
        for (ExcelImportRow excelImportRow : excelImportRows) {
            WaterUserInfo waterUserInfo = new WaterUserInfo();
            waterUserInfo.setTenantId(tenantId);
            // Cells are matched by field key, and keys without a case are ignored. Coordinates are
            // parsed as doubles because the reader declares them as String fields.
            for (ExcelImportCell cell : excelImportRow.getCells()) {
                switch (cell.getField().getKey()) {
                    case "userNo":
                        // Unlike the optional fields, a null value here goes through
                        // String.valueOf unchanged; the convert functions for these required
                        // columns already flag empty values, and any flag blocks the save.
                        waterUserInfo.setUserNo(String.valueOf(cell.getTargetValue()));
                        break;
                    case "waterNo":
                        waterUserInfo.setWaterNo(String.valueOf(cell.getTargetValue()));
                        break;
                    case "lng":
                        waterUserInfo.setLng(Objects.isNull(cell.getTargetValue()) ? null : Double.parseDouble(String.valueOf(cell.getTargetValue())));
                        break;
                    case "lat":
                        waterUserInfo.setLat(Objects.isNull(cell.getTargetValue()) ? null : Double.parseDouble(String.valueOf(cell.getTargetValue())));
                        break;
                    case "address":
                        waterUserInfo.setAddress(Objects.isNull(cell.getTargetValue()) ? null : String.valueOf(cell.getTargetValue()));
                        break;
                    case "remark":
                        waterUserInfo.setRemark(Objects.isNull(cell.getTargetValue()) ? null : String.valueOf(cell.getTargetValue()));
                        break;
                }
                // Every imported row is stamped with the current time as its update time, whether
                // it ends up inserted or updated.
                waterUserInfo.setUpdateTime(new Date());
            }
            waterUserInfoList.add(waterUserInfo);
        }

        //根据用户号查询，区分新增跟编辑
        List<String> userNoList = waterUserInfoList.stream().filter(r -> StringUtil.isNotBlank(r.getUserNo())).map(WaterUserInfo::getUserNo).collect(Collectors.toList());
        WaterUserInfoQueryDto waterUserInfoQueryDto = new WaterUserInfoQueryDto();
        waterUserInfoQueryDto.setTenantId(tenantId);
        waterUserInfoQueryDto.setUserNoList(userNoList);
        QueryWrapper<WaterUserInfo> queryWrapper = buildQuery(waterUserInfoQueryDto);
        Sort sort = Sort.by(Sort.Direction.ASC, "createTime");
        PageUtils.transferSort(queryWrapper, sort);
        List<WaterUserInfo> records = list(queryWrapper);
        // Maps user number to the stored record so each imported row can be classified with one
        // map lookup instead of one query per row.
        Map<String, WaterUserInfo> wasterUserInfoMap = records.stream().filter(r -> StringUtil.isNotBlank(r.getUserNo())).collect(Collectors.toMap(WaterUserInfo::getUserNo, Function.identity()));

        List<WaterUserInfo> insertList = Lists.newArrayList();
        List<WaterUserInfo> updateList = Lists.newArrayList();
        for (WaterUserInfo waterUserInfo : waterUserInfoList) {
            WaterUserInfo exitInfo = wasterUserInfoMap.get(waterUserInfo.getUserNo());
            if (exitInfo == null) {
                waterUserInfo.setIsDistrict(YesNoEnum.NO.getKey());
                insertList.add(waterUserInfo);
            } else {
                // Matched rows reuse the stored id and keep the stored district flag, so an import
                // overwrites the spreadsheet fields but never changes the district link.
                waterUserInfo.setId(exitInfo.getId());
                waterUserInfo.setIsDistrict(exitInfo.getIsDistrict());
                updateList.add(waterUserInfo);
            }
        }

        saveOrUpdateBatch(insertList, updateList);
    }

    /**
     * Declares the six importable columns in order with their validation. Each convert function
     * adds messages to mark a cell as invalid and returns the source value unchanged.
     */
    private ExcelReader buildExcelReader(MultipartFile file, Integer startRowNum, Integer startCellNum) throws Exception {
        List<ExcelImportField> fields = Lists.newArrayList();
        // Shared by every row of this one reader, so the user-number check can spot repeats within
        // the same file; a fresh set is created for each import.
        Set<String> userNoSet = Sets.newHashSet();
        fields.add(
                ExcelImportField.builder()
                        .key("userNo")
                        .title("用户号")
                        .type(String.class)
                        .required(true)
                        .convertFunction((messages, sourceValue) -> {
                            if (ObjectUtil.isEmpty(sourceValue)) {
                                messages.add("用户号不能为空");
                                return sourceValue;
                            }
                            // Each check returns at its first failure, so a cell gets at most one
                            // message. A value already seen is flagged before it is added again. A
                            // value that fails the pattern or length check is still recorded, so a
                            // later repeat is reported as a duplicate.
                            if (userNoSet.contains(sourceValue)) {
                                messages.add("同批次存在相同用户号");
                                return sourceValue;
                            }
                            userNoSet.add(String.valueOf(sourceValue));
                            // Allows only ASCII letters and digits, with at least one character.
                            // Anything else, such as spaces or a hyphen in "AB-12", fails.
                            if (!String.valueOf(sourceValue).matches("[a-zA-Z0-9]+")) {
                                messages.add("用户号只能由数字字母组成");
                                return sourceValue;
                            }
                            if (String.valueOf(sourceValue).length() > 20) {
                                messages.add("用户号仅限20个字");
                                return sourceValue;
                            }
                            return sourceValue;
                        })
                        .build()
        );
        fields.add(
                ExcelImportField.builder()
                        .key("waterNo")
                        .title("用水号")
                        .type(String.class)
                        .required(true)
                        .length(32)
                        .convertFunction((messages, sourceValue) -> {
                            if (ObjectUtil.isEmpty(sourceValue)) {
                                messages.add("用水号不能为空");
                                return sourceValue;
                            }
                            // Values longer than 20 characters are rejected here, in addition to
                            // the 32-character length declared on the field.
                            if (String.valueOf(sourceValue).length() > 20) {
                                messages.add("用水号仅限20个字");
                                return sourceValue;
                            }
                            return sourceValue;
                        })
                        .build()
        );
        fields.add(
                ExcelImportField.builder()
                        .key("lng")
                        .title("经度")
                        .type(String.class)
                        .required(false)
                        .convertFunction((messages, sourceValue) -> {
                            // Empty coordinates are allowed. A non-empty value must parse as a
                            // double, for example "116.40" passes and "116,40" fails, and the
                            // original text is passed through for saveList to parse again.
                            if (ObjectUtil.isNotEmpty(sourceValue)) {
                                try {
                                    Double.parseDouble(String.valueOf(sourceValue));
                                } catch (Exception e) {
                                    messages.add("经度格式不正确");
                                }
                                return sourceValue;
                            }
                            return sourceValue;
                        })
                        .build()
        );
        fields.add(
                ExcelImportField.builder()
                        .key("lat")
                        .title("纬度")
                        .type(String.class)
                        .required(false)
                        .convertFunction((messages, sourceValue) -> {
                            if (ObjectUtil.isNotEmpty(sourceValue)) {
                                try {
                                    Double.parseDouble(String.valueOf(sourceValue));
                                } catch (Exception e) {
                                    messages.add("纬度格式不正确");
                                }
                                return sourceValue;
                            }
                            return sourceValue;
                        })
                        .build()
        );
        // Address and remark have no convert function and are read as optional strings.
        fields.add(
                ExcelImportField.builder()
                        .key("address")
                        .title("地址")
                        .type(String.class)
                        .required(false)
                        .build()
        );
        fields.add(
                ExcelImportField.builder()
                        .key("remark")
                        .title("备注")
                        .type(String.class)
                        .required(false)
                        .build()
        );
        return ExcelReader.builder()
                .inputStream(file.getInputStream())
                .fields(fields)
                .startRowNum(startRowNum)
                .startColNum(startCellNum)
                .build();
    }


    /**
     * The tenant condition is always added, even when the tenant id is null. Every other clause
     * carries a boolean first argument, so it is added only when its query field is non-empty or
     * non-null.
     */
    private QueryWrapper<WaterUserInfo> buildQuery(WaterUserInfoQueryDto queryDto) {

        QueryWrapper<WaterUserInfo> queryWrapper = new QueryWrapper<>();
        // Conditions are joined with AND. The like clauses match the text anywhere in the value,
        // and the list clauses become IN or NOT IN.
        queryWrapper.lambda()
                .eq(WaterUserInfo::getTenantId, queryDto.getTenantId())
                .notIn(CollectionUtils.isNotEmpty(queryDto.getNotIdSet()), WaterUserInfo::getId, queryDto.getNotIdSet())
                .like(StrUtil.isNotBlank(queryDto.getUserNoLike()), WaterUserInfo::getUserNo, queryDto.getUserNoLike())
                .like(StrUtil.isNotBlank(queryDto.getWaterNoLike()), WaterUserInfo::getWaterNo, queryDto.getWaterNoLike())
                .in(CollectionUtils.isNotEmpty(queryDto.getUserNoList()), WaterUserInfo::getUserNo, queryDto.getUserNoList())
                .in(CollectionUtils.isNotEmpty(queryDto.getWaterNoList()), WaterUserInfo::getWaterNo, queryDto.getWaterNoList())
                .eq(StrUtil.isNotBlank(queryDto.getUserNo()), WaterUserInfo::getUserNo, queryDto.getUserNo())
                .eq(StrUtil.isNotBlank(queryDto.getWaterNo()), WaterUserInfo::getWaterNo, queryDto.getWaterNo())
                .eq(StrUtil.isNotBlank(queryDto.getId()), WaterUserInfo::getId, queryDto.getId())
                .eq(queryDto.getIsDistrict() != null, WaterUserInfo::getIsDistrict, queryDto.getIsDistrict())
                .in(CollectionUtils.isNotEmpty(queryDto.getIdList()), WaterUserInfo::getId, queryDto.getIdList())
                .ge(Objects.nonNull(queryDto.getUpdateStartDate()), WaterUserInfo::getUpdateTime, Objects.isNull(queryDto.getUpdateStartDate()) ? "" : DateUtil.formatDate(DateUtil.getStartOfDay(queryDto.getUpdateStartDate()), "yyyy-MM-dd HH:mm:ss"))
                .le(Objects.nonNull(queryDto.getUpdateEndDate()), WaterUserInfo::getUpdateTime, Objects.isNull(queryDto.getUpdateEndDate()) ? "" : DateUtil.formatDate(DateUtil.getEndOfDay(queryDto.getUpdateEndDate()), "yyyy-MM-dd HH:mm:ss"));

        return queryWrapper;
    }

    /**
     * Districts are fetched once, using the first entity's tenant for the whole list, so callers
     * must pass records from a single tenant. An empty or null input returns a new empty list
     * without calling the district service.
     */
    private List<WaterUserInfoVo> transferFromEntity(List<WaterUserInfo> entities) {

        Map<String, DistrictDTO> districtDtoMap = Maps.newHashMap();
        if (CollectionUtil.isNotEmpty(entities)) {
            String tenantId = entities.get(0).getTenantId();
            Assert.hasText(tenantId, "租户id不可我空");
            DistrictQueryDTO districtQueryDTO = new DistrictQueryDTO();
            districtQueryDTO.setTenantId(tenantId);
            districtQueryDTO.setType(2);
            List<DistrictDTO> districtDtos = districtService.districtSdkList(districtQueryDTO);
            if (CollectionUtil.isNotEmpty(districtDtos)) {
                // Indexes districts by id so that checkDivision can walk from a district up
                // through its parents.
                districtDtoMap = districtDtos.stream().collect(Collectors.toMap(BaseDTO::getId, Function.identity()));
            }
        }

        Map<String, DistrictDTO> finalDistrictDtoMap = districtDtoMap;
        // The effectively final copy is needed because the lambda below cannot capture the
        // reassigned map variable.
        return CollectionUtils.isEmpty(entities) ? Lists.newArrayList() : entities.stream().map(entity -> {
            WaterUserInfoVo vo = new WaterUserInfoVo();
            ENTITY_TO_VO.copy(entity, vo, null);

            //查询区划
            JSONArray districtJson = entity.getDistrictList();
            if (CollectionUtil.isNotEmpty(districtJson)) {
                List<IdNameDTO> idNameDtos = districtJson.toJavaList(IdNameDTO.class);
                if (CollectionUtil.isNotEmpty(idNameDtos)) {
                    StringBuilder divisionName = new StringBuilder();
                    // Each district id is expanded into its full path, and the paths are joined
                    // with commas. For example, ids x and y give "A-B,A-C,", and the trailing
                    // comma is then stripped. Ids not found in the map add nothing.
                    for (IdNameDTO idNameDto : idNameDtos) {
                        String division = checkDivision(finalDistrictDtoMap, idNameDto.getId());
                        if (StringUtil.isNotBlank(division)) {
                            divisionName.append(division).append(",");
                        }
                    }
                    String division = divisionName.toString();
                    if (division.startsWith(",")) {
                        division = division.substring(1);
                    }
                    if (division.endsWith(",")) {
                        division = division.substring(0, division.length() - 1);
                    }
                    vo.setDivisionName(division);
                }
            }

            // Adds display strings next to the raw values: the update time formatted as text and
            // the yes or no label for the district flag.
            vo.setUpdateTimeValue(DateUtil.formatDate(vo.getUpdateTime(), "yyyy-MM-dd HH:mm:ss"));
            vo.setDistrictValue(YesNoEnum.getValueByKey(vo.getIsDistrict()));

            return vo;
        }).collect(Collectors.toList());
    }

    /**
     * Returns null for a null entity; otherwise the one-element list call always yields exactly
     * one view object.
     */
    private WaterUserInfoVo transferFromEntity(WaterUserInfo entity) {
        if (Objects.isNull(entity)) {
            return null;
        }
        return transferFromEntity(Lists.newArrayList(entity)).get(0);
    }

    /**
     * Copies matching DTO properties onto the given entity, or onto a new one when entity is null,
     * and returns the same instance that was passed in or created.
     */
    private WaterUserInfo transferToEntity(WaterUserInfo entity, WaterUserInfoDto dto) {
        if (Objects.isNull(entity)) {
            entity = new WaterUserInfo();
        }
        DTO_TO_ENTITY.copy(dto, entity, null);
        return entity;
    }

    /**
     * Requires tenant id, user number and water number, then rejects the DTO if another record in
     * the tenant already uses the same user number. As a side effect it sets the DTO's update time
     * to now.
     */
    private void checkData(WaterUserInfoDto dto) {
        Assert.hasText(dto.getTenantId(), "租户ID不能为空");
        Assert.hasText(dto.getUserNo(), "用户号不可为空");
        Assert.hasText(dto.getWaterNo(), "用水号不可为空");

        //同一租户下用户号不可重复维护
        WaterUserInfoQueryDto waterUserInfoQueryDto = new WaterUserInfoQueryDto();
        waterUserInfoQueryDto.setTenantId(dto.getTenantId());
        waterUserInfoQueryDto.setUserNo(dto.getUserNo());
        Set<String> notIdSet = Sets.newHashSet();
        // On update the DTO's own id is excluded, so only other records with the same user number
        // count as duplicates; on create no exclusion is added.
        if (StringUtil.isNotBlank(dto.getId())) {
            notIdSet.add(dto.getId());
            waterUserInfoQueryDto.setNotIdSet(notIdSet);
        }
        QueryWrapper<WaterUserInfo> queryWrapper = buildQuery(waterUserInfoQueryDto);
        Sort sort = Sort.by(Sort.Direction.ASC, "createTime");
        PageUtils.transferSort(queryWrapper, sort);
        List<WaterUserInfo> records = list(queryWrapper);
        Assert.isTrue(CollectionUtil.isEmpty(records), "该用户号已存在，不可重复维护");

        dto.setUpdateTime(new Date());
    }

    /**
     * Follows parent ids upward until an id is missing from the map, collecting names from child
     * to root, then reverses them and joins them with "-". For example, a district "C" whose
     * parent is "B", whose parent is root "A", gives "A-B-C". An unknown id gives an empty string.
     */
    private String checkDivision(Map<String, DistrictDTO> districtDtoMap, String divisionId) {
        DistrictDTO districtDTO = districtDtoMap.get(divisionId);
        List<String> divisionStrList = Lists.newArrayList();
        while (districtDTO != null) {
            divisionStrList.add(districtDTO.getName());
            districtDTO = districtDtoMap.get(districtDTO.getParentId());
        }
        if (CollectionUtil.isNotEmpty(divisionStrList)) {
            Collections.reverse(divisionStrList);
            return divisionStrList.stream().collect(Collectors.joining("-"));
        }
        return "";
    }
}

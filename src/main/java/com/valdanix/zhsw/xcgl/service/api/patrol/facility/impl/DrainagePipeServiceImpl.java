/*
 * Manages drainage pipe records that are each tied to one road facility, together with the
 * per-pipe detail rows kept in a separate table. Queries run through the mapper, then pass through
 * transferFromDtos, which fetches the road facilities in one call and fills in road name and
 * length. Saving and updating first check that the road is not already used by another record of
 * the tenant, then write the header and replace all of its details. Deleting removes headers and
 * details in one transaction. Excel export reuses the list query and merges the cells of rows that
 * belong to one record.
 */
package com.valdanix.zhsw.xcgl.service.api.patrol.facility.impl;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollStreamUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.map.MapUtil;
import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.core.util.BooleanUtil;
import cn.hutool.core.util.NumberUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilitySdkFilterDTO;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.base.dto.excel.ExcelColumnDTO;
import com.valdanix.cloud.vfs.lite.base.util.ExcelUtils;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseModel;
import com.valdanix.cloud.vfs.lite.data.util.PageUtils;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.facility.DrainagePipeDetailMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.facility.DrainagePipeMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.facility.DrainagePipe;
import com.valdanix.zhsw.xcgl.domain.patrol.facility.DrainagePipeDetail;
import com.valdanix.zhsw.xcgl.dto.request.patrol.facility.DrainagePipeDetailSaveUpdateDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.facility.DrainagePipeQueryDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.facility.DrainagePipeSaveUpdateDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.facility.DrainagePipeDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.facility.DrainagePipeDetailDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.facility.DrainagePipeInfoDTO;
import com.valdanix.zhsw.xcgl.manager.JcssManagerService;
import com.valdanix.zhsw.xcgl.service.api.patrol.facility.DrainagePipeService;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.ibatis.session.Configuration;
import org.apache.ibatis.session.SqlSessionFactory;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.cglib.beans.BeanCopier;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;

@Service
public class DrainagePipeServiceImpl
        extends ServiceImpl<DrainagePipeMapper, DrainagePipe> implements DrainagePipeService {

    /**
     * Read only for its MyBatis configuration, which tells exist() whether field names need
     * converting to column names.
     */
    @Autowired
    private SqlSessionFactory sqlSessionFactory;
    /**
     * Copies same-named properties of matching type from the save DTO onto the entity; as
     * BeanCopier copies every such property, null values in the DTO overwrite the entity's values
     * on update.
     */
    private static final BeanCopier DTO_TO_ENTITY = BeanCopier.create(DrainagePipeSaveUpdateDTO.class, DrainagePipe.class, false);

    @Autowired
    private DrainagePipeDetailMapper drainagePipeDetailMapper;
    @Autowired
    private JcssManagerService jcssManagerService;
    /**
     * Facility type code for roads, used both to filter by road name and to look up road details.
     */
    @Value("${facility.dl.code}")
    private String dlCode;

    /**
     * 分页查询
     *
     * @param pageable 分页信息
     * @param queryDTO 查询条件
     * @return 分页结果
     */
    @Override
    @Transactional(readOnly = true)
    public DataStoreDTO<DrainagePipeDTO> page(Pageable pageable, DrainagePipeQueryDTO queryDTO) {
        // Mutates queryDTO so the mapper can filter by road ids resolved from the road name.
        buildQuery(queryDTO);
        Page<DrainagePipeDTO> page = PageUtils.transferPage(pageable);
        Page<DrainagePipeDTO> result = baseMapper.page(page, queryDTO);
        return new DataStoreDTO<>(result.getTotal(), this.transferFromDtos(result.getRecords()));
    }

    /**
     * 查询列表
     *
     * @param sort     排序信息
     * @param queryDTO 查询条件
     * @return 查询列表
     */
    @Override
    @Transactional(readOnly = true)
    public List<DrainagePipeDTO> list(Sort sort, DrainagePipeQueryDTO queryDTO) {
        buildQuery(queryDTO);
        // Only sorting is taken over; list queries are not paged.
        Page<DrainagePipeDTO> page = PageUtils.transferSort(sort);
        return this.transferFromDtos(baseMapper.list(page, queryDTO));
    }

    /**
     * 根据id查询信息及管道明细
     *
     * @param id id
     * @return 信息及管道明细
     */
    @Override
    @Transactional(readOnly = true)
    public DrainagePipeInfoDTO get(String id) {
        // Throws if the id is blank or no record exists, so the null return below only covers a
        // record that the joined query does not return.
        DrainagePipe entity = this.getEntityById(id);
        DrainagePipeQueryDTO queryDTO = new DrainagePipeQueryDTO();
        queryDTO.setTenantId(entity.getTenantId());
        queryDTO.setIds(Sets.newHashSet(id));
        // The list query returns one row per detail, each carrying the header fields, so a pipe
        // with three details yields three rows.
        List<DrainagePipeDTO> voList = this.list(null, queryDTO);
        if (CollUtil.isEmpty(voList)) {
            return null;
        }
        Map<String, List<DrainagePipeDTO>> detailMap =
                CollStreamUtil.groupByKey(voList, DrainagePipeDTO::getRecordId);
        DrainagePipeInfoDTO dto = new DrainagePipeInfoDTO();
        // Rows are grouped by record id; if none match the requested id, an empty DTO is returned
        // rather than null.
        List<DrainagePipeDTO> details = detailMap.getOrDefault(id, null);
        if (CollUtil.isNotEmpty(details)) {
            // Header fields come from the first row, since every row of one record repeats them.
            BeanUtil.copyProperties(details.get(0), dto);
            dto.setDetails(details.stream().map(detail -> {
                DrainagePipeDetailDTO detailDTO = new DrainagePipeDetailDTO();
                BeanUtil.copyProperties(detail, detailDTO);
                return detailDTO;
            }).collect(Collectors.toList()));
        }
        return dto;
    }

    /**
     * 保存
     *
     * @param dto dto
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void save(DrainagePipeSaveUpdateDTO dto) {
        validate(dto);
        DrainagePipe entity = this.transferToEntity(null, dto);
        // Inserts through the inherited IService save; the id generated by the insert is then read
        // from the entity to link the details.
        this.save(entity);
        this.saveOrUpdateDetails(dto.getTenantId(), entity.getId(), dto.getDetails());
    }

    /**
     * 修改
     *
     * @param dto dto
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void update(DrainagePipeSaveUpdateDTO dto) {
        validate(dto);
        // Loads the stored entity first so that fields the DTO does not have keep their stored
        // values.
        this.updateById(this.transferToEntity(this.getEntityById(dto.getId()), dto));
        // Details are always replaced, so sending an empty list removes all of them.
        this.saveOrUpdateDetails(dto.getTenantId(), dto.getId(), dto.getDetails());
    }

    /**
     * 删除
     *
     * @param ids id集合
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void delete(Set<String> ids) {
        // 参数校验
        this.delValid(ids);
        // 删除
        this.removeByIds(ids);
        // 删除明细
        this.drainagePipeDetailMapper.delete(Wrappers.lambdaQuery(DrainagePipeDetail.class)
                .in(DrainagePipeDetail::getDrainagePipeId, ids));
    }

    /**
     * 判断某字段值是否存在
     *
     * @param tenantId 租户ID
     * @param id       ID
     * @param key      字段名称
     * @param value    值
     * @return 是否存在
     */
    @Override
    @Transactional(readOnly = true)
    public Boolean exist(String tenantId, String id, String key, String value) {
        // Throws IllegalArgumentException through Spring's Assert when tenant or field name is
        // blank.
        Assert.hasText(tenantId, "租户ID不能为空");
        Assert.hasText(key, "字段名不能为空");
        // A blank value never counts as a duplicate, so a record without a road can always be
        // saved.
        if (StringUtils.isBlank(value)) {
            return false;
        }
        // 字段名会直接拼入SQL，只允许字母、数字和下划线
        Assert.isTrue(key.matches("[A-Za-z0-9_]+"), "字段名不合法");
        // With underscore mapping on, a camel-case field is turned into its column name, for
        // example roadId becomes road_id.
        Configuration configuration = sqlSessionFactory.getConfiguration();
        boolean underCamel = configuration.isMapUnderscoreToCamelCase();
        QueryWrapper<DrainagePipe> queryWrapper = Wrappers.query();
        queryWrapper.lambda()
                .eq(AbstractBaseModel::getTenantId, tenantId);
        // Passing the record's own id excludes it, so an update does not collide with itself.
        if (StringUtils.isNotBlank(id)) {
            queryWrapper.lambda().ne(AbstractBaseModel::getId, id);
        }
        queryWrapper.eq(underCamel ? CharSequenceUtil.toUnderlineCase(key) : key, value);
        int count = (int) count(queryWrapper);
        return count >= 1;
    }

    /**
     * Exports the same rows list() returns; throws when there is nothing to export.
     */
    @Override
    @Transactional(readOnly = true)
    public ResponseEntity<byte[]> exportExcel(Sort sort, DrainagePipeQueryDTO queryDTO, String fileName, String extension, String columnJson, Boolean hasSeqNo) {
        List<DrainagePipeDTO> results = list(sort, queryDTO);
        Assert.notEmpty(results, "无数据导出");
        Consumer<Workbook> consumer = getConsumer(columnJson, hasSeqNo, results);
        return ExcelUtils.exportExcel(fileName, extension, null, columnJson, results, hasSeqNo, consumer);
    }

    /**
     * When a road name is given, road facilities whose name matches it are looked up and their ids
     * set as a filter; if none match, the filter becomes a set holding "-1" instead of an empty
     * set.
     */
    private void buildQuery(DrainagePipeQueryDTO queryDTO) {
        if (StrUtil.isNotBlank(queryDTO.getRoadName())) {
            FacilitySdkFilterDTO sdkFilterDTO = new FacilitySdkFilterDTO();
            sdkFilterDTO.setTypeCode(dlCode);
            sdkFilterDTO.setName(queryDTO.getRoadName());
            List<FacilityDTO> facilityList = jcssManagerService.getFacilityList(queryDTO.getTenantId(), sdkFilterDTO);
            Set<String> roadIds = CollStreamUtil.toSet(facilityList, FacilityDTO::getId);
            queryDTO.setRoadIds(CollUtil.defaultIfEmpty(roadIds, Sets.newHashSet("-1")));
        }
    }

    /**
     * Road facilities are fetched once for all road ids of the page; the tenant is taken from the
     * first row, so all rows are expected to share one tenant.
     */
    private List<DrainagePipeDTO> transferFromDtos(List<DrainagePipeDTO> dtos) {
        if (CollUtil.isEmpty(dtos)) {
            return Lists.newArrayList();
        }
        String tenantId = dtos.get(0).getTenantId();
        Set<String> roadIds = CollStreamUtil.toSet(dtos, DrainagePipeDTO::getRoadId);
        Map<String, FacilityDTO> facilityMap = jcssManagerService.getFacilityMap(tenantId, roadIds, dlCode);
        return dtos.stream().map(dto -> this.transferFromDto(dto, facilityMap)).collect(Collectors.toList());
    }

    /**
     * Works on a copy, so the mapper's DTO is left unchanged.
     */
    private DrainagePipeDTO transferFromDto(DrainagePipeDTO dto, Map<String, FacilityDTO> facilityMap) {
        if (ObjectUtil.isNull(dto)) {
            return null;
        }
        DrainagePipeDTO vo = new DrainagePipeDTO();
        BeanUtil.copyProperties(dto, vo);
        FacilityDTO facility = facilityMap.getOrDefault(dto.getRoadId(), null);
        if (ObjectUtil.isNotNull(facility)) {
            vo.setRoadName(facility.getName());
            // Road length is read from the facility's data JSON only when the key is present and
            // rounded to two decimals, for example 12.3456 becomes 12.35.
            if (CollUtil.isNotEmpty(facility.getDataJson()) && facility.getDataJson().containsKey("roadLength")) {
                vo.setRoadLen(NumberUtil.round(MapUtil.getDouble(facility.getDataJson(), "roadLength", 0d), 2));
            }
        }
        vo.putEnum();
        return vo;
    }

    /**
     * DTO数据转换到实体
     *
     * @param entity 实体
     * @param dto    DTO
     * @return 实体
     */
    private DrainagePipe transferToEntity(DrainagePipe entity, DrainagePipeSaveUpdateDTO dto) {
        // A null entity means a new record; otherwise the DTO is copied onto the loaded one.
        if (ObjectUtil.isNull(entity)) {
            entity = new DrainagePipe();
        }
        DTO_TO_ENTITY.copy(dto, entity, null);
        return entity;
    }

    private DrainagePipe getEntityById(String id) {
        Assert.hasText(id, "ID不能为空");
        DrainagePipe entity = this.getById(id);
        Assert.notNull(entity, "找不到ID为" + id + "的记录");
        return entity;
    }

    // ---------- Valid ----------

    private void validate(DrainagePipeSaveUpdateDTO dto) {
        // The DTO id is passed so that on update the record being edited is not counted as a
        // duplicate road.
        Assert.isTrue(!this.exist(dto.getTenantId(), dto.getId(), "roadId", dto.getRoadId()), "道路已存在");
    }

    private void delValid(Set<String> ids) {
        // Every id must match an existing record; one unknown id out of three fails the whole
        // delete before anything is removed.
        Assert.notEmpty(ids, "ID集合不能为空");
        List<DrainagePipe> existList = this.listByIds(ids);
        Assert.isTrue(ids.size() == existList.size(), "存在无效的ID，请刷新页面并重试");
    }

    // ---------- other ----------

    private void saveOrUpdateDetails(String tenantId, String drainagePipeId, List<DrainagePipeDetailSaveUpdateDTO> dtoList) {
        // 先删除原数据
        drainagePipeDetailMapper.delete(Wrappers.lambdaQuery(DrainagePipeDetail.class)
                .eq(AbstractBaseModel::getTenantId, tenantId)
                .eq(DrainagePipeDetail::getDrainagePipeId, drainagePipeId));
        // Details are replaced rather than merged: the old rows for this pipe and tenant are
        // deleted above, then each DTO is inserted as a new row.
        if (CollUtil.isNotEmpty(dtoList)) {
            for (DrainagePipeDetailSaveUpdateDTO dto : dtoList) {
                DrainagePipeDetail detail = new DrainagePipeDetail();
                // The id is not copied, so each inserted detail gets a new id even if the DTO
                // carried the old one.
                BeanUtil.copyProperties(dto, detail, new String[]{"id"});
                detail.setTenantId(tenantId);
                detail.setDrainagePipeId(drainagePipeId);
                drainagePipeDetailMapper.insert(detail);
            }
        }
    }

    /**
     * Builds the post-processing step that runs on the generated workbook; the column JSON is
     * parsed and checked here, so bad columns fail before any file is written.
     */
    private Consumer<Workbook> getConsumer(String columnJson, Boolean hasSeqNo, List<DrainagePipeDTO> results) {
        List<ExcelColumnDTO> columns = JSON.parseArray(columnJson, ExcelColumnDTO.class);
        Assert.notEmpty(columns, "数据列不能为空");
        for (ExcelColumnDTO column : columns) {
            Assert.hasText(column.getTitle(), "数据列标题不能为空");
            Assert.hasText(column.getField(), "数据列字段不能为空");
        }
        // 保持结果顺序，按行号依次合并单元格
        Map<String, Long> resultMap = results.stream()
                .collect(Collectors.groupingBy(DrainagePipeDTO::getId, LinkedHashMap::new, Collectors.counting()));
        return workbook -> {
            Sheet sheet = workbook.getSheetAt(0);
            // Row 0 holds the titles, so data starts at row 1.
            AtomicInteger rowNum = new AtomicInteger(1);
            resultMap.forEach((k, v) -> {
                // A record with a single row needs no merge; only the row counter moves on.
                if (v <= 1) {
                    rowNum.getAndIncrement();
                    return;
                }
                // With a sequence number column in front, data columns start at index 1.
                int colNum = BooleanUtil.isTrue(hasSeqNo) ? 1 : 0;
                for (ExcelColumnDTO column : columns) {
                    // Pipe diameter and material columns differ per detail row, so they stay
                    // unmerged while the column index still advances.
                    if (Arrays.asList("rainwaterPipeDiameterStr", "rainwaterPipeDiameterMaterialStr", "rainwaterManholeCoverMaterialStr",
                                    "sewagePipeDiameterStr", "sewagePipeDiameterMaterialStr", "sewageManholeCoverMaterialStr",
                                    "sewagePressurePipeMaterialStr", "sewagePressurePipeDiameterStr",
                                    "recycledWaterPipeMaterialStr", "recycledWaterPipeDiameterStr")
                            .contains(column.getField())) {
                        ++colNum;
                        continue;
                    }
                    // Merges the header cells of the record vertically; with three rows starting
                    // at row 1, rows 1 to 3 of this column become one cell.
                    sheet.addMergedRegion(new CellRangeAddress(rowNum.get(), (int) (rowNum.get() + v - 1), colNum, colNum));
                    ++colNum;
                }
                // Moves past all rows of this record, so the next record starts at row 4 in that
                // example.
                rowNum.addAndGet(Math.toIntExact(v));
            });
        };
    }
}

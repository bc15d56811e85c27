/*
 * Provides tenant-scoped paging, listing, lookup, create, update, delete and dropdown options for
 * maintenance disease types on top of a MyBatis-Plus mapper. Paged and listed reads both go
 * through buildQuery for filtering and then through trans, which copies each entity to a DTO and
 * fills in business type and job object type display names plus a yes/no label for the enable
 * flag. Deletion first checks the feedback bridge table and refuses if any row still references
 * one of the ids. Writes copy DTO properties onto the entity by matching bean property names.
 */
package com.valdanix.zhsw.xcgl.service.impl.patrol.custom;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseModel;
import com.valdanix.cloud.vfs.lite.data.util.PageUtils;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.custom.MaintainDiseaseTypeMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.custom.feedback.MaintainFeedbackBridgeMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.custom.MaintainDiseaseType;
import com.valdanix.zhsw.xcgl.domain.patrol.custom.feedBack.MaintainFeedbackBridge;
import com.valdanix.zhsw.xcgl.dto.common.SelectDTO;
import com.valdanix.zhsw.xcgl.dto.custom.MaintainDiseaseTypeDTO;
import com.valdanix.zhsw.xcgl.dto.custom.MaintainDiseaseTypeSearchDTO;
import com.valdanix.zhsw.xcgl.enums.patrol.JobObjectTypeEnum;
import com.valdanix.zhsw.xcgl.service.api.patrol.config.PatrolBusinessTypeService;
import com.valdanix.zhsw.xcgl.service.api.patrol.config.PatrolJobObjectTypeService;
import com.valdanix.zhsw.xcgl.service.api.patrol.custom.MaintainDiseaseTypeService;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

@Service
public class MaintainDiseaseTypeServiceImpl extends ServiceImpl<MaintainDiseaseTypeMapper, MaintainDiseaseType>
        implements MaintainDiseaseTypeService {

    @Autowired
    private PatrolJobObjectTypeService patrolJobObjectTypeService;

    @Autowired
    private PatrolBusinessTypeService patrolBusinessTypeService;

    @Resource
    private MaintainFeedbackBridgeMapper maintainFeedbackBridgeMapper;

    @Override
    public DataStoreDTO<MaintainDiseaseTypeDTO> page(Pageable pageable, MaintainDiseaseTypeSearchDTO search) {
        QueryWrapper<MaintainDiseaseType> queryWrapper = buildQuery(search);
        // PageUtils turns the Spring Pageable into a MyBatis-Plus page; the total comes from the
        // page, while only the current page's records are translated.
        Page<MaintainDiseaseType> page = baseMapper.selectPage(PageUtils.transferPage(pageable), queryWrapper);
        return new DataStoreDTO<>(page.getTotal(), trans(page.getRecords()));
    }

    @Override
    public List<MaintainDiseaseTypeDTO> list(Sort sort, MaintainDiseaseTypeSearchDTO search) {
        QueryWrapper<MaintainDiseaseType> queryWrapper = buildQuery(search);
        // Sorting is applied after the filters are built, so list returns every match unpaged in
        // the requested order.
        PageUtils.transferSort(queryWrapper, sort);
        List<MaintainDiseaseType> records = baseMapper.selectList(queryWrapper);
        return trans(records);
    }

    @Override
    public MaintainDiseaseTypeDTO get(String id) {
        MaintainDiseaseType record = baseMapper.selectById(id);
        if (null == record) {
            return null;
        }
        // Wrapping the single record in a list reuses trans, so a fetched type gets the same
        // display names as list results.
        return trans(Lists.newArrayList(record)).get(0);
    }

    @Override
    public void save(MaintainDiseaseTypeDTO dto) {
        MaintainDiseaseType type = new MaintainDiseaseType();
        // Properties are matched by name and type, so only fields present on both classes reach
        // the inserted entity.
        BeanUtils.copyProperties(dto, type);
        baseMapper.insert(type);
        
    }

    @Override
    public void update(MaintainDiseaseTypeDTO dto) {
        // The stored row is loaded and the DTO is laid over it; Spring's copyProperties also
        // copies null values, so null DTO fields overwrite stored ones.
        MaintainDiseaseType type = baseMapper.selectById(dto.getId());
        BeanUtils.copyProperties(dto, type);
        baseMapper.updateById(type);
    }

    @Override
    public void delete(Set<String> ids) {
        // Feedback bridge rows keep the disease type id in their feedback type column, so a count
        // above zero means a troubleshooting or repair record still refers to one of the ids.
        Long count = maintainFeedbackBridgeMapper.selectCount(Wrappers.lambdaQuery(MaintainFeedbackBridge.class).in(MaintainFeedbackBridge::getFeedbackType, ids));
        // Assert.isTrue throws IllegalArgumentException with this message, so nothing is deleted
        // when any reference exists.
        Assert.isTrue(count == 0, "存在排查修复记录关联病害类型,不可删除");
        baseMapper.deleteBatchIds(ids);

    }

    @Override
    public List<SelectDTO> select(String tenantId, Boolean enable) {
        // Options are always limited to the given tenant; a null enable adds no filter and returns
        // enabled and disabled types alike.
        LambdaQueryWrapper<MaintainDiseaseType> queryWrapper = Wrappers.lambdaQuery(MaintainDiseaseType.class)
                .eq(AbstractBaseModel::getTenantId, tenantId);
        if(null != enable){queryWrapper.eq(MaintainDiseaseType::getEnable, enable);}
        List<MaintainDiseaseType> list = baseMapper.selectList(queryWrapper);
        return list.stream().map(type -> new SelectDTO(type.getId(), type.getName())).collect(Collectors.toList());
    }

    private List<MaintainDiseaseTypeDTO> trans(List<MaintainDiseaseType> records) {

        List<MaintainDiseaseTypeDTO> dtos = Lists.newArrayList();
        // Returning early skips the name lookups for an empty id set and keeps records.get(0)
        // below from running on an empty list.
        if(CollectionUtils.isEmpty(records)){return dtos;}

        // Business type names are fetched in one call for the distinct business type ids across
        // all records, then looked up per record.
        Map<String, String> businessTypeMap = patrolBusinessTypeService.idNameMap(records.stream().map(MaintainDiseaseType::getBusinessTypeId).collect(Collectors.toSet()));
        // Job object type names come from one call keyed by the XL code and the first record's
        // tenant; records from buildQuery share one tenant because it filters on it.
        Map<String, String> jobObjectTypeMap = patrolJobObjectTypeService.getNameMap(JobObjectTypeEnum.XL.getCode(), records.get(0).getTenantId());

        for (MaintainDiseaseType record : records) {
            MaintainDiseaseTypeDTO dto = new MaintainDiseaseTypeDTO();
            BeanUtils.copyProperties(record, dto);
            // An id missing from its map leaves the display name null rather than failing.
            dto.setBusinessTypeName(businessTypeMap.get(record.getBusinessTypeId()));
            dto.setJobObjectTypeName(jobObjectTypeMap.get(record.getJobObjectTypeId()));
            // True maps to 是 and false to 否; the Boolean is unboxed here.
            dto.setEnableStr(record.getEnable() ? "是" : "否");
            dtos.add(dto);
        }

        return dtos;
    }

    private QueryWrapper<MaintainDiseaseType> buildQuery(MaintainDiseaseTypeSearchDTO search) {
        QueryWrapper<MaintainDiseaseType> queryWrapper = new QueryWrapper<>();
        // The tenant filter is added in every case, so each page or list stays within
        // search.getTenantId().
        queryWrapper.lambda().eq(AbstractBaseModel::getTenantId, search.getTenantId());
        if (StringUtils.isNotEmpty(search.getName())) {
            // MyBatis-Plus like wraps the value in wildcards, so the fragment may match anywhere
            // in the name.
            queryWrapper.lambda().like(MaintainDiseaseType::getName, search.getName());
        }
        if(CollectionUtils.isNotEmpty(search.getIds())){
            queryWrapper.lambda().in(MaintainDiseaseType::getId, search.getIds());
        }
        return queryWrapper;
    }
}

/*
 * Manages maintenance complaint records through a MyBatis-Plus mapper: filtered paging and
 * listing, lookup by id, create or update, batch delete and two status steps. Reads build their
 * filter in buildQuery and turn entities into DTOs in trans, which adds enum labels and
 * organization and user names. Saves enrich a record from its patrol job object, that object's
 * type and, if set, its parent facility. A new record starts as DPF, distribute sets WJJ, and
 * backFill moves one matching WJJ record to YJJ.
 */
package com.valdanix.zhsw.xcgl.service.impl.patrol.custom;

import cn.hutool.core.util.ObjectUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityDTO;
import com.valdanix.cloud.sdk.api.service.IJcssService;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.data.util.PageUtils;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.config.PatrolJobObjectMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.config.PatrolJobObjectTypeMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.custom.MaintainComplaintMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolJobObject;
import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolJobObjectType;
import com.valdanix.zhsw.xcgl.domain.patrol.custom.MaintainComplaint;
import com.valdanix.zhsw.xcgl.dto.custom.MaintainComplaintDTO;
import com.valdanix.zhsw.xcgl.dto.custom.MaintainComplaintDistributeDTO;
import com.valdanix.zhsw.xcgl.dto.custom.MaintainComplaintSearchDTO;
import com.valdanix.zhsw.xcgl.enums.patrol.custom.MaintainComplaintDistributeTypeEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.custom.MaintainComplaintSourceEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.custom.MaintainComplaintStatusEnum;
import com.valdanix.zhsw.xcgl.manager.UmsManagerService;
import com.valdanix.zhsw.xcgl.service.api.patrol.custom.MaintainComplaintService;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Resource;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Every public method runs in a transaction rolled back on any exception, checked ones included.
 */
@Service
@Transactional(rollbackFor = Exception.class)
public class MaintainComplaintServiceImpl extends ServiceImpl<MaintainComplaintMapper, MaintainComplaint> implements MaintainComplaintService {

    private static final Logger log = LoggerFactory.getLogger(MaintainComplaintServiceImpl.class);

    /**
     * Supplies the organization and user/staff id-to-name maps that trans uses.
     */
    @Autowired
    private UmsManagerService umsManagerService;
    /**
     * The job object and type mappers provide the names and codes copied into a complaint on save.
     */
    @Autowired
    private PatrolJobObjectMapper patrolJobObjectMapper;
    @Autowired
    private PatrolJobObjectTypeMapper patrolJobObjectTypeMapper;
    @Resource
    private IJcssService jcssService;

    /**
     * Converts the Spring Pageable into a MyBatis-Plus page, runs the filtered query and returns
     * the total count with the translated records.
     */
    @Override
    public DataStoreDTO<MaintainComplaintDTO> page(Pageable pageable, MaintainComplaintSearchDTO search) {
        QueryWrapper<MaintainComplaint> queryWrapper = buildQuery(search);
        Page<MaintainComplaint> page = baseMapper.selectPage(PageUtils.transferPage(pageable), queryWrapper);
        return new DataStoreDTO<>(page.getTotal(), trans(page.getRecords()));
    }

    /**
     * Reuses selectPage with the page that PageUtils.transferSort builds from the sort alone,
     * translates its records and drops the total.
     */
    @Override
    public List<MaintainComplaintDTO> list(Sort sort, MaintainComplaintSearchDTO search) {
        QueryWrapper<MaintainComplaint> queryWrapper = buildQuery(search);
        Page<MaintainComplaint> page = baseMapper.selectPage(PageUtils.transferSort(sort), queryWrapper);
        List<MaintainComplaint> records = page.getRecords();
        return trans(records);
    }

    /**
     * Returns null when no row has the id; otherwise the single entity goes through trans so names
     * and labels are filled as in lists.
     */
    @Override
    public MaintainComplaintDTO get(String id) {
        MaintainComplaint maintainComplaint = baseMapper.selectById(id);
        if (null == maintainComplaint) {
            return null;
        }
        return trans(Lists.newArrayList(maintainComplaint)).get(0);
    }

    /**
     * An id that is empty or not found both lead to a new entity; since copyProperties skips id,
     * that entity keeps an empty id and takes the insert branch below.
     */
    @Override
    public void saveOrUpdate(MaintainComplaintDTO dto) {
        MaintainComplaint maintainComplaint = null;
        if (StringUtils.isNotEmpty(dto.getId())) {
            maintainComplaint = baseMapper.selectById(dto.getId());
        }

        if (null == maintainComplaint) {
            maintainComplaint = new MaintainComplaint();
        }
        BeanUtils.copyProperties(dto, maintainComplaint, "id");
        // Register time is reset to now on every save, updates included.
        maintainComplaint.setRegisterTime(LocalDateTime.now());
        maintainComplaint.setRegisterUserId(dto.getRegisterUserId());
        //根据巡查对象带出相关信息
        PatrolJobObject object = patrolJobObjectMapper.selectById(maintainComplaint.getJobObjectId());
        // The job object id must exist, otherwise object is null here, the call fails and the
        // transaction rolls back; name and small type id are copied from it.
        maintainComplaint.setJobObjectName(object.getName());
        maintainComplaint.setJobObjectTypeId(object.getSmallTypeId());
        // The type is looked up by the object's small type id and must exist for its code and name
        // to be copied.
        PatrolJobObjectType objectType = patrolJobObjectTypeMapper.selectById(object.getSmallTypeId());
        maintainComplaint.setJobObjectTypeCode(objectType.getSmallTypeCode());
        maintainComplaint.setJobObjectTypeName(objectType.getName());

        // Parent facility fields are set only when the job object has a parent facility id;
        // otherwise they stay as they were after the copy from the DTO.
        String facilityId = object.getParentFacilityId();
        if (StringUtils.isNotEmpty(facilityId)) {
            // 根据父级设施ID查询父级设施
            FacilityDTO parentFacility = jcssService.get(maintainComplaint.getTenantId(), facilityId);
            // The lookup uses the entity's tenant id as it stands after the copy from the DTO.
            maintainComplaint.setParentFacilityId(parentFacility.getId());
            maintainComplaint.setParentFacilityName(parentFacility.getName());
        }
        // A non-empty id means the row was loaded above, so it is updated; on update the status is
        // whatever the DTO copy put there.
        if (StringUtils.isNotEmpty(maintainComplaint.getId())) {
            baseMapper.updateById(maintainComplaint);
        } else {
            // New complaints always start as DPF, which distribute later moves to WJJ.
            maintainComplaint.setStatus(MaintainComplaintStatusEnum.DPF.getKey());
            baseMapper.insert(maintainComplaint);
        }
    }

    @Override
    public void delete(Set<String> ids) {
        baseMapper.deleteBatchIds(ids);
    }

    /**
     * The id must match a complaint, otherwise the null entity fails and the transaction rolls
     * back; the status becomes WJJ whatever it was before.
     */
    @Override
    public void distribute(MaintainComplaintDistributeDTO dto) {
        MaintainComplaint maintainComplaint = baseMapper.selectById(dto.getId());
        maintainComplaint.setDistributeType(dto.getDistributeType());
        maintainComplaint.setDistributeId(dto.getDistributeId());
        maintainComplaint.setStatus(MaintainComplaintStatusEnum.WJJ.getKey());
        baseMapper.updateById(maintainComplaint);
    }

    /**
     * Only complaints in WJJ with this distribute id qualify; with none it logs and returns
     * unchanged, and with several only the first the unordered query returns moves to YJJ while
     * the rest stay WJJ.
     */
    @Override
    public void backFill(String distributeId) {
        List<MaintainComplaint> maintainComplaints = baseMapper.selectList(Wrappers.lambdaQuery(MaintainComplaint.class)
                        .eq(MaintainComplaint::getDistributeId, distributeId)
                        .eq(MaintainComplaint::getStatus, MaintainComplaintStatusEnum.WJJ.getKey())
                );
        if (CollectionUtils.isEmpty(maintainComplaints)) {
            log.error("未查询到投诉件数据，无需回填，distributeId：{}", distributeId);
            return;
        }
        MaintainComplaint maintainComplaint = maintainComplaints.get(0);
        maintainComplaint.setStatus(MaintainComplaintStatusEnum.YJJ.getKey());
        baseMapper.updateById(maintainComplaint);
    }

    /**
     * All filters are ANDed; the tenant filter is always added, the others only when given. Dates
     * are inclusive, so startDate alone gives date >= startDate, and status plus statuses together
     * require the single value and membership in the set.
     */
    private QueryWrapper<MaintainComplaint> buildQuery(MaintainComplaintSearchDTO search) {
        QueryWrapper<MaintainComplaint> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda().eq(MaintainComplaint::getTenantId, search.getTenantId());
        if (StringUtils.isNotEmpty(search.getJobObjectName())) {
            queryWrapper.lambda().like(MaintainComplaint::getJobObjectName, search.getJobObjectName());
        }
        if (ObjectUtil.isNotNull(search.getStartDate())) {
            queryWrapper.lambda().ge(MaintainComplaint::getDate, search.getStartDate());
        }
        if (ObjectUtil.isNotNull(search.getEndDate())) {
            queryWrapper.lambda().le(MaintainComplaint::getDate, search.getEndDate());
        }
        if (StringUtils.isNotEmpty(search.getStatus())) {
            queryWrapper.lambda().eq(MaintainComplaint::getStatus, search.getStatus());
        }
        if (CollectionUtils.isNotEmpty(search.getStatuses())) {
            queryWrapper.lambda().in(MaintainComplaint::getStatus, search.getStatuses());
        }
        if (CollectionUtils.isNotEmpty(search.getIds())) {
            queryWrapper.lambda().in(MaintainComplaint::getId, search.getIds());
        }
        return queryWrapper;
    }

    /**
     * Empty input returns a new empty list without calling the user service. Both name maps are
     * loaded once from the first record's tenant, matching buildQuery's single-tenant filter; ids
     * missing from a map yield a null name.
     */
    private List<MaintainComplaintDTO> trans(List<MaintainComplaint> records) {
        if (CollectionUtils.isEmpty(records)) {
            return Lists.newArrayList();
        }
        Map<String, String> orgMap = umsManagerService.orgIdNameMap(records.get(0).getTenantId());
        Map<String, String> userMap = umsManagerService.getUserAndStaffIdNameMapByTenantId(records.get(0).getTenantId());
        List<MaintainComplaintDTO> dtos = Lists.newArrayList();
        for (MaintainComplaint record : records) {
            MaintainComplaintDTO dto = new MaintainComplaintDTO();
            BeanUtils.copyProperties(record, dto);
            dto.setSourceStr(MaintainComplaintSourceEnum.getValueByKey(dto.getSource()));
            dto.setUnitName(orgMap.get(dto.getUnitId()));
            dto.setStatusStr(MaintainComplaintStatusEnum.getValueByKey(dto.getStatus()));
            dto.setDistributeTypeStr(MaintainComplaintDistributeTypeEnum.getValueByKey(dto.getDistributeType()));

            // The register user id is looked up in a map holding both user and staff ids.
            dto.setRegisterUserName(userMap.get(dto.getRegisterUserId()));
            dtos.add(dto);
        }
        return dtos;
    }
}

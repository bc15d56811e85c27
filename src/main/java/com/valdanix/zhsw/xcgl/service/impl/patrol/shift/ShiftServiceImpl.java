/*
 * Pages and lists shifts, adding to each the business type name and the name of its ownership unit
 * from the tenant's org list; saves and updates shifts; deletes shifts together with the schedule
 * rows that use them. getPage and getList fill their DTOs the same way: they copy properties, look
 * up the business type by id and look up the unit in an org id-to-name map. save and update both
 * run the time-range overlap check and then the name check before writing. Both run in a
 * transaction that rolls back on any exception, so a failed check writes nothing.
 */
package com.valdanix.zhsw.xcgl.service.impl.patrol.shift;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import com.valdanix.cloud.sdk.api.dto.ums.DeptOrgDetailDTO;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.ScheduleMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.ShiftMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolBusinessType;
import com.valdanix.zhsw.xcgl.domain.patrol.Shift;
import com.valdanix.zhsw.xcgl.dto.request.patrol.shift.ShiftInfoQueryDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.shift.ShiftSaveUpdateDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.shift.ShiftInfoDTO;
import com.valdanix.zhsw.xcgl.manager.UmsManagerService;
import com.valdanix.zhsw.xcgl.service.api.patrol.config.PatrolBusinessTypeService;
import com.valdanix.zhsw.xcgl.service.api.patrol.shift.ScheduleService;
import com.valdanix.zhsw.xcgl.service.api.patrol.shift.ShiftService;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;

/**
 * <p>
 * 班次 服务实现类
 * </p>
 *
 */
@Service
public class ShiftServiceImpl extends ServiceImpl<ShiftMapper, Shift> implements ShiftService {

    private final Logger logger = LoggerFactory.getLogger(ShiftServiceImpl.class);

    @Resource
    private ScheduleService scheduleService;
    @Resource
    private ScheduleMapper scheduleMapper;
    @Resource
    private PatrolBusinessTypeService patrolBusinessTypeService;
    @Resource
    private UmsManagerService umsManagerService;

    @Override
    public DataStoreDTO<ShiftInfoDTO> getPage(ShiftInfoQueryDTO query) {
        DataStoreDTO<ShiftInfoDTO> resultData = new DataStoreDTO();
        List<ShiftInfoDTO> infoList = Lists.newArrayList();
        // current and size are unboxed with intValue, so a null in either throws a
        // NullPointerException. MyBatis-Plus pages start at 1, so current 2 with size 10 returns
        // shifts 11 to 20 of the filtered result.
        IPage<Shift> page = baseMapper.getPage(new Page(query.getCurrent().intValue(), query.getSize().intValue()), query);
        // Collectors.toMap throws on a repeated org id or a null org name.
        Map<String, String> orgMap = umsManagerService.orgsByTenantId(query.getTenantId()).stream().collect(Collectors.toMap(DeptOrgDetailDTO::getId, DeptOrgDetailDTO::getName));
        // Only the rows of the requested page are converted; the org map and the business type
        // lookups are built for those rows alone.
        for (Shift entry : page.getRecords()) {
            ShiftInfoDTO dto = new ShiftInfoDTO();
            BeanUtils.copyProperties(entry, dto);
            // One business type query runs per row on the page.
            PatrolBusinessType businessType = patrolBusinessTypeService.getById(entry.getBusinessTypeId());
            dto.setBusinessTypeName(null != businessType ? businessType.getName() : null);
            // An ownership unit not in the tenant's orgs gives a null name.
            dto.setOwnershipUnitName(StrUtil.isNotEmpty(entry.getOwnershipUnit()) ? orgMap.get(entry.getOwnershipUnit()) : null);
            infoList.add(dto);
        }
        // The total comes from the paged query and counts every matching shift, not just the rows
        // on this page.
        resultData.setTotal(page.getTotal());
        resultData.setRows(infoList);
        return resultData;
    }

    @Override
    public List<ShiftInfoDTO> getList(ShiftInfoQueryDTO req) {
        List<ShiftInfoDTO> result = Lists.newArrayList();
        List<Shift> shifts = baseMapper.list(req);
        // This builds the same org map as getPage, with the same toMap failure on a repeated org
        // id or a null name.
        Map<String, String> orgMap = umsManagerService.orgsByTenantId(req.getTenantId()).stream().collect(Collectors.toMap(DeptOrgDetailDTO::getId, DeptOrgDetailDTO::getName));
        for (Shift entry : shifts) {
            ShiftInfoDTO dto = new ShiftInfoDTO();
            BeanUtils.copyProperties(entry, dto);
            // getList also runs one business type query per shift, so its cost grows with the size
            // of the unpaged list.
            PatrolBusinessType businessType = patrolBusinessTypeService.getById(entry.getBusinessTypeId());
            dto.setBusinessTypeName(null != businessType ? businessType.getName() : null);
            dto.setOwnershipUnitName(StrUtil.isNotEmpty(entry.getOwnershipUnit()) ? orgMap.get(entry.getOwnershipUnit()) : null);
            result.add(dto);
        }
        return result;
    }

    /**
     * Shifts and the schedule rows using them are deleted in one transaction.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public Boolean deleteBatch(List<String> ids) {
        // The result shows only whether shifts were removed, not schedule rows.
        boolean removed = removeByIds(ids);
        // This runs after the shifts are removed and in the same transaction, so a failure here
        // also undoes the shift removal.
        scheduleMapper.removeByShiftIds(ids);
        return removed;
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public Boolean save(ShiftSaveUpdateDTO dto) {
        // The DTO id is passed so an update can leave out its own row; on save it is normally
        // null.
        List<Shift> existShift = baseMapper.getTimeExist(dto.getStartTime(), dto.getEndTime(), dto.getTenantId(), dto.getId(), dto.getBusinessTypeId());
        // The overlap check comes before validate, so a request with both an overlapping time
        // range and a duplicate name reports the overlap.
        if (CollUtil.isNotEmpty(existShift)) {
            logger.error("时间段重复！,name:{}", dto.getName());
            throw new IllegalArgumentException("时间段重复！");
        }
        // Spring's Assert.isTrue throws IllegalArgumentException, so a failed name check rolls the
        // transaction back like the overlap error.
        validate(dto);
        Shift shift = new Shift();
        BeanUtils.copyProperties(dto, shift);
        // This resolves to the inherited save(Shift), not to this method, because the argument is
        // a Shift entity rather than the DTO.
        return save(shift);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public Boolean update(ShiftSaveUpdateDTO dto) {
        // The DTO id is passed so the shift being edited does not count as overlapping with
        // itself.
        List<Shift> existShift = baseMapper.getTimeExist(dto.getStartTime(), dto.getEndTime(), dto.getTenantId(), dto.getId(), dto.getBusinessTypeId());
        if (CollUtil.isNotEmpty(existShift)) {
            logger.error("时间段重复！name:{}", dto.getName());
            throw new IllegalArgumentException("时间段重复！");
        }
        validate(dto);
        Shift shift = new Shift();
        BeanUtils.copyProperties(dto, shift);
        // updateById finds the row by the id copied from the DTO.
        return updateById(shift);
    }

    /**
     * Name must be non-empty and unique; the id leaves the row being updated out of the count.
     */
    private void validate(ShiftSaveUpdateDTO dto) {
        Assert.isTrue(StrUtil.isNotEmpty(dto.getName()), "名称为空");
        int count = baseMapper.getNameCount(dto.getName(), dto.getId());
        // A count above zero means another shift already has this name, so the write is refused.
        Assert.isTrue(count == 0, "名称已存在");
    }
}

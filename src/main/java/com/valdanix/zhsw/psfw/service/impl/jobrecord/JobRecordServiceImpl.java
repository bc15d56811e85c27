/*
 * Stores and reads timer run records per tenant through the MyBatis-Plus base service, with cglib
 * BeanCopier converting between entity, DTO and VO. Reads filter by tenant and name and return the
 * newest row by createTime, so a timer can have many rows of which only the latest is seen. Saving
 * inserts a new row each time, and updating writes by id from a VO.
 */
package com.valdanix.zhsw.psfw.service.impl.jobrecord;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseModel;
import com.valdanix.cloud.vfs.lite.data.util.PageUtils;
import com.valdanix.zhsw.psfw.domain.jobrecord.JobRecord;
import com.valdanix.zhsw.psfw.dto.jobrecord.JobRecordDto;
import com.valdanix.zhsw.psfw.dto.jobrecord.JobRecordQueryDto;
import com.valdanix.zhsw.psfw.dto.jobrecord.JobRecordVo;
import com.valdanix.zhsw.psfw.mapper.jobrecord.JobRecordMapper;
import com.valdanix.zhsw.psfw.service.jobrecord.IJobRecordService;
import com.valdanix.zhsw.psfw.util.CollectionUtil;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.cglib.beans.BeanCopier;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

@Service
public class JobRecordServiceImpl extends ServiceImpl<JobRecordMapper, JobRecord> implements IJobRecordService {

    /**
     * BeanCopier without a converter copies only same-named properties whose types match and skips
     * the rest. Each copier is built once and reused, since building one generates a class.
     */
    private static final BeanCopier ENTITY_TO_VO = BeanCopier.create(JobRecord.class, JobRecordVo.class, false);
    private static final BeanCopier DTO_TO_ENTITY = BeanCopier.create(JobRecordDto.class, JobRecord.class, false);

    @Override
    public JobRecordVo get(String tenantId, String name) {
        Assert.hasText(tenantId, "租户ID不能为空");
        Assert.hasText(name, "定时器名称不能为空");

        JobRecordQueryDto jobRecordQueryDto = new JobRecordQueryDto();
        jobRecordQueryDto.setTenantId(tenantId);
        jobRecordQueryDto.setName(name);
        // The name is checked non-blank above, so buildQuery always adds the name condition here.
        QueryWrapper<JobRecord> queryWrapper = this.buildQuery(jobRecordQueryDto);
        // 创建时间降序
        Sort sort = Sort.by(Sort.Direction.DESC, "createTime");
        PageUtils.transferSort(queryWrapper, sort);
        // All matching rows are loaded. After the descending createTime sort the first is
        // returned, or null when none match.
        List<JobRecord> records = this.list(queryWrapper);
        List<JobRecordVo> jobRecordVos = this.transferFromEntity(records);
        return CollectionUtil.isEmpty(jobRecordVos) ? null : jobRecordVos.get(0);
    }

    @Override
    public void save(JobRecordDto dto) {
        Assert.hasText(dto.getTenantId(), "租户id不可为空");
        Assert.hasText(dto.getName(), "定时器名称不可为空");
        Assert.notNull(dto.getLastRuntime(), "更新时间不可为空");
        // The argument is a JobRecord, so this resolves to the base service's entity save, not to
        // this method. It inserts even when a row with this tenant and name exists, and get then
        // picks the newest.
        this.save(transferToEntity(null, dto));
    }

    @Override
    public void update(JobRecordVo jobRecordVo) {
        // The update targets the row by id, so the id is required. All other properties are copied
        // by name from the VO.
        Assert.hasText(jobRecordVo.getId(), "数据id不可为空");
        JobRecord jobRecord = new JobRecord();
        BeanUtils.copyProperties(jobRecordVo, jobRecord);
        this.updateById(jobRecord);
    }

    /**
     * 构造查询条件
     *
     * @param queryDto 查询条件
     */
    private QueryWrapper<JobRecord> buildQuery(JobRecordQueryDto queryDto) {
        QueryWrapper<JobRecord> queryWrapper = new QueryWrapper<>();
        // Tenant is always matched. The name condition is added only when the name is non-blank.
        queryWrapper.lambda()
                .eq(AbstractBaseModel::getTenantId, queryDto.getTenantId())
                .eq(StrUtil.isNotBlank(queryDto.getName()), JobRecord::getName, queryDto.getName());
        return queryWrapper;
    }

    /**
     * 实体类转化VO
     *
     * @param entities 实体
     */
    private List<JobRecordVo> transferFromEntity(List<JobRecord> entities) {
        // A null or empty list yields a new empty list. Otherwise each entity is copied into a
        // fresh VO.
        return CollectionUtils.isEmpty(entities)
                ? Lists.newArrayList()
                : entities.stream().map(entity -> {
            JobRecordVo vo = new JobRecordVo();
            ENTITY_TO_VO.copy(entity, vo, null);
            return vo;
        }).collect(Collectors.toList());
    }

    /**
     * DTO转化实体类
     *
     * @param entity 实体类原对象
     * @param dto    新参数
     */
    private JobRecord transferToEntity(JobRecord entity, JobRecordDto dto) {
        // A null target gets a new entity. A given one is overwritten in place for the copied
        // properties.
        if (Objects.isNull(entity)) {
            entity = new JobRecord();
        }
        DTO_TO_ENTITY.copy(dto, entity, null);
        return entity;
    }
}

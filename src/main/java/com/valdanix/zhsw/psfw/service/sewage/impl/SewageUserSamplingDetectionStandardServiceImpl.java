/*
 * Manages sampling detection standards per tenant: deletion is guarded by checks on dependent
 * items and reports, and save-or-update is guarded by a per-tenant name uniqueness check. Both
 * guards use Spring Assert, which throws IllegalArgumentException with the given message, so a
 * failed check stops the call before any write happens. Listing goes straight to a mapper query
 * that returns DTOs.
 */
package com.valdanix.zhsw.psfw.service.sewage.impl;

import cn.hutool.core.bean.BeanUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.zhsw.psfw.domain.sewage.SewageUserSamplingDetectionStandard;
import com.valdanix.zhsw.psfw.dto.query.sewage.SamplingDetectionStandardQueryDTO;
import com.valdanix.zhsw.psfw.dto.response.sewage.SamplingDetectionStandardDTO;
import com.valdanix.zhsw.psfw.mapper.sewage.SewageUserSamplingDetectionStandardMapper;
import com.valdanix.zhsw.psfw.service.sewage.SewageUserSamplingDetectionReportService;
import com.valdanix.zhsw.psfw.service.sewage.SewageUserSamplingDetectionStandardItemService;
import com.valdanix.zhsw.psfw.service.sewage.SewageUserSamplingDetectionStandardService;

import java.util.List;
import java.util.Objects;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;
import org.springframework.validation.annotation.Validated;

/**
 * 污水用户采样检测标准(SewageUserSamplingDetectionStandard)表服务实现类
 */
@Service
@Validated
public class SewageUserSamplingDetectionStandardServiceImpl extends ServiceImpl<SewageUserSamplingDetectionStandardMapper, SewageUserSamplingDetectionStandard> implements SewageUserSamplingDetectionStandardService {

    private static final Logger log = LoggerFactory.getLogger(SewageUserSamplingDetectionStandardServiceImpl.class);

    /**
     * In the shown code these two services are used only to count the items and reports tied to a
     * standard before it is deleted.
     */
    @Resource
    private SewageUserSamplingDetectionStandardItemService itemService;
    @Resource
    private SewageUserSamplingDetectionReportService reportService;


    @Override
    public int delete(String id, String tenantId) {
        // Items are checked before reports, so a standard that has both fails with the item
        // message.
        Assert.isTrue(itemService.getItemCountByStandardId(id, tenantId).intValue() == 0, "该检测标准下还存在检测项,请先删除检测项后再试");
        Assert.isTrue(reportService.getReportCountByStandardId(id, tenantId).intValue() == 0, "该检测标准存在关联检测报告,不允许删除");
        // Returns the mapper's deleted-row count, which is 0 when the id and tenant match no row.
        return this.baseMapper.deleteByPrimaryKey(id, tenantId);
    }

    @Transactional(rollbackFor = Exception.class)
    @Override
    public Boolean saveOrUpdate(SamplingDetectionStandardDTO record) {
        // Counts other standards in the same tenant with the same name. On update the ne condition
        // leaves out the record itself, so keeping its own name passes. On insert the id is null
        // and that condition is not added.
        LambdaQueryWrapper<SewageUserSamplingDetectionStandard> wrapper = new LambdaQueryWrapper<>();
        wrapper.eq(SewageUserSamplingDetectionStandard::getTenantId, record.getTenantId());
        wrapper.eq(SewageUserSamplingDetectionStandard::getName, record.getName());
        wrapper.ne(Objects.nonNull(record.getId()), SewageUserSamplingDetectionStandard::getId, record.getId());

        Assert.isTrue(this.baseMapper.selectCount(wrapper).intValue() == 0, "该检测标准名称: " + record.getName() + "已存在");
        // The DTO is copied into an entity and passed to the inherited entity saveOrUpdate, which
        // inserts or updates by id in the same transaction as the name check.
        SewageUserSamplingDetectionStandard sewageUserSamplingDetectionStandard = BeanUtil.copyProperties(record, SewageUserSamplingDetectionStandard.class);
        return saveOrUpdate(sewageUserSamplingDetectionStandard);
    }

    @Override
    public List<SamplingDetectionStandardDTO> list(SamplingDetectionStandardQueryDTO req) {
        // All filtering is done in the mapper query.
        return this.baseMapper.list(req);
    }

}

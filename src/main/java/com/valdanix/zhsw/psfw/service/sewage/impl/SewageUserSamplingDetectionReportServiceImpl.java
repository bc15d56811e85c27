/*
 * Stores detection reports for sewage-user samples. save checks, in order, that the standard
 * exists in the caller's tenant, that the sample has no report yet, that the sample exists in the
 * tenant, and that detection is not earlier than sampling. It then inserts the report, replaces
 * its file links through assemblyFile, and batch-saves its items through the item service, all in
 * one transaction. The two count methods query reports by tenant plus either standard id or sample
 * id.
 */
package com.valdanix.zhsw.psfw.service.sewage.impl;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseModel;
import com.valdanix.cloud.zhsw.jcss.enums.basic.BusinessFileRelationTypeEnum;
import com.valdanix.zhsw.psfw.domain.basic.BusinessFileRelation;
import com.valdanix.zhsw.psfw.domain.sewage.SewageUserSamplingDetection;
import com.valdanix.zhsw.psfw.domain.sewage.SewageUserSamplingDetectionReport;
import com.valdanix.zhsw.psfw.dto.request.sewageuser.BusinessFileRequestDTO;
import com.valdanix.zhsw.psfw.dto.request.sewageuser.SamplingDetectionReportReqDTO;
import com.valdanix.zhsw.psfw.mapper.sewage.SewageUserSamplingDetectionMapper;
import com.valdanix.zhsw.psfw.mapper.sewage.SewageUserSamplingDetectionReportMapper;
import com.valdanix.zhsw.psfw.mapper.sewage.SewageUserSamplingDetectionStandardMapper;
import com.valdanix.zhsw.psfw.service.api.basic.BusinessFileRelationService;
import com.valdanix.zhsw.psfw.service.sewage.SewageUserSamplingDetectionReportItemService;
import com.valdanix.zhsw.psfw.service.sewage.SewageUserSamplingDetectionReportService;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import lombok.extern.slf4j.Slf4j;
import org.apache.commons.compress.utils.Lists;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;
import org.springframework.validation.annotation.Validated;

@Slf4j
@Service
@Validated
public class SewageUserSamplingDetectionReportServiceImpl extends ServiceImpl<SewageUserSamplingDetectionReportMapper, SewageUserSamplingDetectionReport> implements SewageUserSamplingDetectionReportService {

    /**
     * Writes the report's item rows once the report insert has given it an id.
     */
    @Resource
    private SewageUserSamplingDetectionReportItemService itemService;
    /**
     * Used only to load the standard for the existence and tenant check in save.
     */
    @Resource
    private SewageUserSamplingDetectionStandardMapper standardMapper;
    /**
     * Loads the sample whose sampling time is compared with the report's detection time.
     */
    @Resource
    private SewageUserSamplingDetectionMapper detectionMapper;
    /**
     * Deletes and inserts the file relation rows in assemblyFile.
     */
    @Resource
    private BusinessFileRelationService businessFileRelationService;

    /**
     * Counts the tenant's reports that point at the given standard; the Long from selectCount is
     * narrowed to int.
     */
    @Override
    public Integer getReportCountByStandardId(String id, String tenantId) {
        LambdaQueryWrapper<SewageUserSamplingDetectionReport> wrapper = new LambdaQueryWrapper<>();
        wrapper.eq(AbstractBaseModel::getTenantId, tenantId);
        wrapper.eq(SewageUserSamplingDetectionReport::getDetectionStandardId, id);

        return baseMapper.selectCount(wrapper).intValue();
    }

    /**
     * Counts the tenant's reports for one sample; save requires this count to be zero, so each
     * sample gets at most one report.
     */
    @Override
    public Integer getReportCountByDetectionId(String id, String tenantId) {
        LambdaQueryWrapper<SewageUserSamplingDetectionReport> wrapper = new LambdaQueryWrapper<>();
        wrapper.eq(AbstractBaseModel::getTenantId, tenantId);
        wrapper.eq(SewageUserSamplingDetectionReport::getSamplingDetectionId, id);

        return baseMapper.selectCount(wrapper).intValue();
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public Boolean save(SamplingDetectionReportReqDTO record) {
        // Checks that the standard id exists within the tenant.
        AbstractBaseModel standard = standardMapper.selectById(record.getDetectionStandardId());
        // A standard owned by another tenant fails the same way as a missing one, with the same
        // message.
        Assert.isTrue(standard != null && Objects.equals(standard.getTenantId(), record.getTenantId()), "检测标准不存在");

        Integer reportCountByDetectionId = this.getReportCountByDetectionId(record.getSamplingDetectionId(), record.getTenantId());
        Assert.isTrue(reportCountByDetectionId.intValue() == 0, "不可重复回传同一样本的检测报告");

        // A missing sample, or one in another tenant, fails here before its sampling time is read.
        SewageUserSamplingDetection detection = detectionMapper.selectById(record.getSamplingDetectionId());
        Assert.isTrue(detection != null && Objects.equals(detection.getTenantId(), record.getTenantId()), "样本不存在");
        // Equal times pass; only a sampling time later than the detection time is rejected. For
        // example, sampled at 10:00 and detected at 09:30 throws, while detected at 10:00 passes.
        if(detection.getSamplingTime().isAfter(record.getDetectionTime())) {
        	throw new IllegalArgumentException("样本的检测时间应大于取样时间!");
        }


        // Copies the matching properties of the request into a new report entity.
        SewageUserSamplingDetectionReport samplingDetectionReport = BeanUtil.copyProperties(record, SewageUserSamplingDetectionReport.class);

        // The inherited single-entity save inserts the report and fills in its id, which the file
        // and item writes below depend on.
        if (this.save(samplingDetectionReport)) {
            // The return value of assemblyFile is not checked, so a request with no files still
            // goes on to save its items.
            this.assemblyFile(record.getFiles(), samplingDetectionReport.getId(), BusinessFileRelationTypeEnum.SEWAGE_USER_SAMPLING_DETECTION_REPORT.getKey(), record.getTenantId());
            // The method returns the item batch result, so a request with no items returns false
            // while the inserted report row is kept, because no exception is thrown.
            return itemService.saveBatch(record.getItems(), samplingDetectionReport.getId());
        }

        return false;
    }

    /**
     * Replaces the file links of one business record. With a non-empty list it deletes every
     * existing relation for the business id, type and tenant, then inserts one relation per DTO. A
     * null or empty list returns false and leaves the existing links unchanged.
     */
    @Override
	public Boolean assemblyFile(List<BusinessFileRequestDTO> fileRelationDTOList, String businessId, Integer type, String tenantId){
		if (CollUtil.isNotEmpty(fileRelationDTOList)) {
            // 这里删除老数据
            QueryWrapper<BusinessFileRelation> queryWrapper = new QueryWrapper<>();
            queryWrapper.lambda().eq(BusinessFileRelation::getBusinessId, businessId);
            queryWrapper.lambda().eq(BusinessFileRelation::getBusinessType, type);
            queryWrapper.lambda().eq(AbstractBaseModel::getTenantId, tenantId);
            // Removal comes first so the new list replaces the old links instead of adding to
            // them; when called from save it runs in save's transaction, so a later exception
            // rolls back both steps.
            businessFileRelationService.remove(queryWrapper);

            List<BusinessFileRelation> files = Lists.newArrayList();

            files.addAll(fileRelationDTOList.stream()
                    .map(dto -> {
                        BusinessFileRelation file = new BusinessFileRelation();
                        BeanUtils.copyProperties(dto, file);
                        // Business id, type and tenant are set after the property copy so that
                        // values carried in the DTO cannot override them.
                        file.setBusinessId(businessId);
                        file.setBusinessType(type);
                        file.setTenantId(tenantId);

                        return file;
                    }).collect(Collectors.toList()));

            // The list holds one entry per DTO and is therefore non-empty here; the result of
            // saveBatch becomes the return value.
            if (CollUtil.isNotEmpty(files)) {
                return businessFileRelationService.saveBatch(files);
            }
        }
		return false;
	}
}

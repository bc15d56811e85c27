/*
 * Manages medicine records for a tenant. Listing uses the mapper's page query, then fills category
 * and type names from enum maps. Save and update first check the name, the code and that the code
 * is unique within the tenant. Records can be looked up by id, or by code within a tenant.
 * Deletion first asks the consumption service and refuses any medicine still referenced by a
 * consumption record.
 */
package com.valdanix.zhsw.chengfa.service.impl;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseModel;
import com.valdanix.cloud.vfs.lite.data.util.PageUtils;
import com.valdanix.cloud.zhsw.chengfa.mapper.MedicineManagementMapper;
import com.valdanix.zhsw.chengfa.domain.MedicineManagement;
import com.valdanix.zhsw.chengfa.dto.query.MedicineConsumptionQueryDTO;
import com.valdanix.zhsw.chengfa.dto.query.MedicineManagementQueryDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.MedicineConsumptionDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.MedicineManagementDTO;
import com.valdanix.zhsw.chengfa.enums.MedicineCategoryEnum;
import com.valdanix.zhsw.chengfa.enums.MedicineTypeEnum;
import com.valdanix.zhsw.chengfa.service.api.MedicineConsumptionService;
import com.valdanix.zhsw.chengfa.service.api.MedicineManagementService;

import javax.annotation.Resource;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import org.springframework.beans.BeanUtils;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

/**
 * 药剂管理
 */
@Service
public class MedicineManagementServiceImpl extends ServiceImpl<MedicineManagementMapper, MedicineManagement>
        implements MedicineManagementService {

    /**
     * Used only by the two delete methods, to find consumption records that still point at a
     * medicine.
     */
    @Resource
    private MedicineConsumptionService medicineConsumptionService;

    /**
     * 分页
     *
     * @param request
     * @param page
     * @return
     */
    @Override
    public DataStoreDTO<MedicineManagementDTO> page(MedicineManagementQueryDTO request, Pageable page) {
        // Total and rows are set before the empty check, so an empty page still carries the
        // mapper's total. Rows is the same list that getDto later edits in place, so it need not
        // be set again.
        DataStoreDTO<MedicineManagementDTO> dataStoreDTO = new DataStoreDTO<>();
        IPage<MedicineManagementDTO> all = baseMapper.page(PageUtils.transferPage(page), request);
        dataStoreDTO.setTotal(all.getTotal());
        dataStoreDTO.setRows(all.getRecords());

        if (CollUtil.isEmpty(all.getRecords())) return dataStoreDTO;

        getDto(all.getRecords());

        return dataStoreDTO;
    }

    @Override
    public List<MedicineManagementDTO> list(MedicineManagementQueryDTO queryDTO, Sort sort) {
        // Reuses the mapper's page query with the object PageUtils.transferSort builds from the
        // sort, and returns its records after filling in the names.
        List<MedicineManagementDTO> dtoList = baseMapper.page(PageUtils.transferSort(sort), queryDTO).getRecords();
        getDto(dtoList);
        return dtoList;
    }

    @Override
    public String save(MedicineManagementDTO dto) {
        // Validation runs before the copy, so a missing name or code, or a duplicate code, throws
        // IllegalArgumentException and nothing is written.
        validate(dto);
        MedicineManagement medicineManagement = new MedicineManagement();
        BeanUtils.copyProperties(dto, medicineManagement);
        // The argument is the entity, so this resolves to the inherited ServiceImpl.save, not to
        // this DTO method.
        this.save(medicineManagement);
        return "保存成功";
    }

    @Override
    public String update(MedicineManagementDTO dto) {
        // The DTO's id reaches validate, where it excludes this record from the duplicate-code
        // count.
        validate(dto);
        MedicineManagement medicineManagement = new MedicineManagement();
        BeanUtils.copyProperties(dto, medicineManagement);
        this.updateById(medicineManagement);
        return "更新成功";
    }

    /**
     * 补充分类名称和类型名称
     *
     * @param dtoList 需要补充属性的Dto 列表
     */
    void getDto(List<MedicineManagementDTO> dtoList) {
        // A null category or type leaves its name unset; a code missing from the enum map sets the
        // name to null, since Map.get returns null for absent keys.
        for (MedicineManagementDTO medicineManagementDTO : dtoList) {
            if (Objects.nonNull(medicineManagementDTO.getCategory())) {
                medicineManagementDTO.setCategoryName(MedicineCategoryEnum.getMap().get(medicineManagementDTO.getCategory()));
            }
            if (Objects.nonNull(medicineManagementDTO.getType())) {
                medicineManagementDTO.setTypeName(MedicineTypeEnum.getMap().get(medicineManagementDTO.getType()));
            }
        }
    }

    /**
     * 删除
     * @param id
     */
    @Override
    public void deleteById(String id, String tenantId) {
        // The tenant is set on the query, so only consumption records of the same tenant block the
        // delete.
        MedicineConsumptionQueryDTO queryDTO = new MedicineConsumptionQueryDTO();
        queryDTO.setMedicineId(id);
        queryDTO.setTenantId(tenantId);
        List<MedicineConsumptionDTO> dtoList = medicineConsumptionService.list(queryDTO, null);
        // Throws IllegalArgumentException with the message when any record exists, before
        // removeById runs.
        Assert.isTrue(CollUtil.isEmpty(dtoList), "该药剂已在年度生产计划中绑定不可删除");
        this.removeById(id);
    }

    /**
     * Like the single-id delete, refuses when a consumption record still refers to any of the
     * medicines; the ids carry no tenant, so records of every tenant are checked.
     */
    @Override
    public void deleteById(Collection<String> ids) {
        // Every id is checked before any removal, so one referenced id aborts the whole batch and
        // nothing is deleted.
        for (String id : ids) {
            MedicineConsumptionQueryDTO queryDTO = new MedicineConsumptionQueryDTO();
            queryDTO.setMedicineId(id);
            Assert.isTrue(CollUtil.isEmpty(medicineConsumptionService.list(queryDTO, null)), "该药剂已在年度生产计划中绑定不可删除");
        }
        this.removeByIds(ids);
    }

    /**
     * 根据id查询
     *
     * @param id
     * @return
     */
    @Override
    public MedicineManagementDTO getById(String id) {
        // Returns the mapper's result as is; category and type names are not filled here, unlike
        // page and list.
        return baseMapper.getById(id);
    }

    /**
     * 根据字段查询
     *
     * @param code
     * @return
     */
    @Override
    public MedicineManagementDTO getByCode(String code, String tenantId) {
        LambdaQueryWrapper<MedicineManagement> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.eq(MedicineManagement::getMedicineCode, code);
        queryWrapper.eq(AbstractBaseModel::getTenantId, tenantId);
        // MyBatis selectOne fails if several rows match; validate keeps codes unique per tenant
        // for rows saved through this service.
        MedicineManagement one = baseMapper.selectOne(queryWrapper);
        if (one == null) {
            return null;
        }
        MedicineManagementDTO medicineManagementDTO = BeanUtil.copyProperties(one, MedicineManagementDTO.class);
        return medicineManagementDTO;
    }

    /**
     * 校验
     * @param dto
     */
    private void validate(MedicineManagementDTO dto) {
        // Only null is rejected; an empty or blank name or code passes.
        Assert.isTrue(null != dto.getMedicineName(), "药剂名称不可为空");
        Assert.isTrue(null != dto.getMedicineCode(), "药剂编码不可为空");
        LambdaQueryWrapper<MedicineManagement> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.eq(MedicineManagement::getMedicineCode, dto.getMedicineCode());
        queryWrapper.eq(AbstractBaseModel::getTenantId, dto.getTenantId());
        // The id condition applies only when the id is not blank. For a new record, every row with
        // this code and tenant counts. On update, for example id A keeping code X, row A itself is
        // excluded, so the count stays 0.
        queryWrapper.ne(StrUtil.isNotBlank(dto.getId()), AbstractBaseModel::getId, dto.getId());
        int count = Math.toIntExact(baseMapper.selectCount(queryWrapper));
        Assert.isTrue(count == 0, "药剂编码不可重复");
    }
}

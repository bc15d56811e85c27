/*
 * Stores the concentration settings through MyBatis-Plus. Writes use the inherited save and
 * updateById after a duplicate check. Reads go through the mapper's getById and page queries,
 * which return DTOs directly. list and getByMedicineName reuse the page query with a page object
 * built from a sort only and keep just its records, while page also passes the total on.
 */
package com.valdanix.cloud.zhsw.tiexin.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.data.util.PageUtils;
import com.valdanix.cloud.zhsw.tiexin.domain.MedicineConcentrationConfiguration;
import com.valdanix.cloud.zhsw.tiexin.dto.query.MedicineConcentrationConfigurationQueryDTO;
import com.valdanix.cloud.zhsw.tiexin.dto.response.MedicineConcentrationConfigurationDTO;
import com.valdanix.cloud.zhsw.tiexin.service.MedicineConcentrationConfigurationService;
import com.valdanix.zhsw.tiexin.mapper.MedicineConcentrationConfigurationMapper;

import java.util.Collection;
import java.util.List;

import org.springframework.beans.BeanUtils;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

/**
 * 药剂投加浓度配置: one concentration a plant and chemical.
 */
@Service
public class MedicineConcentrationConfigurationServiceImpl
        extends ServiceImpl<MedicineConcentrationConfigurationMapper, MedicineConcentrationConfiguration>
        implements MedicineConcentrationConfigurationService {

    /**
     * Validates the DTO, then copies it by property name. Clearing the id makes the insert create
     * a new row even if the DTO carried an id, and the id produced by the insert is read back from
     * the entity.
     */
    @Override
    public String save(MedicineConcentrationConfigurationDTO dto) {
        validate(dto);
        MedicineConcentrationConfiguration entity = new MedicineConcentrationConfiguration();
        BeanUtils.copyProperties(dto, entity);
        entity.setId(null);
        save(entity);
        return entity.getId();
    }

    @Override
    public String update(MedicineConcentrationConfigurationDTO dto) {
        // The id is needed twice: validate uses it to leave this record out of the duplicate
        // count, and updateById uses it to address the row.
        Assert.hasText(dto.getId(), "id不能为空");
        validate(dto);
        MedicineConcentrationConfiguration entity = new MedicineConcentrationConfiguration();
        BeanUtils.copyProperties(dto, entity);
        updateById(entity);
        return entity.getId();
    }

    private void validate(MedicineConcentrationConfigurationDTO dto) {
        Assert.hasText(dto.getMedicineName(), "药剂名称不能为空");
        Assert.notNull(dto.getConcentration(), "投加浓度不能为空");
        // Counts the other settings with the same tenant and chemical name. The plant condition is
        // added only when a plant is given, so a setting without a plant clashes with a setting of
        // that name at any plant. The id condition is added only on update, so the record being
        // edited is not counted against itself. For example, updating record A for chlorine at
        // plant P counts the chlorine settings of P whose id is not A.
        long same = count(new LambdaQueryWrapper<MedicineConcentrationConfiguration>()
                .eq(MedicineConcentrationConfiguration::getTenantId, dto.getTenantId())
                .eq(MedicineConcentrationConfiguration::getMedicineName, dto.getMedicineName())
                .eq(StrUtil.isNotBlank(dto.getWaterPlantId()), MedicineConcentrationConfiguration::getWaterPlantId, dto.getWaterPlantId())
                .ne(StrUtil.isNotBlank(dto.getId()), MedicineConcentrationConfiguration::getId, dto.getId()));
        Assert.isTrue(same == 0, "该药剂的投加浓度已配置");
    }

    @Override
    public void deleteById(Collection<String> ids) {
        // Rejects a null or empty id collection before the batch delete is run.
        Assert.isTrue(CollUtil.isNotEmpty(ids), "id为空");
        removeByIds(ids);
    }

    @Override
    public MedicineConcentrationConfigurationDTO getById(String id) {
        return baseMapper.getById(id);
    }

    @Override
    public List<MedicineConcentrationConfigurationDTO> getByMedicineName(String medicineName) {
        MedicineConcentrationConfigurationQueryDTO query = new MedicineConcentrationConfigurationQueryDTO();
        query.setMedicineName(medicineName);
        // Only medicineName is set on the query. The sort-only page object built from no sort is
        // used to get the matches as one list, and the total is dropped.
        return baseMapper.page(PageUtils.transferSort((Sort) null), query).getRecords();
    }

    @Override
    public List<MedicineConcentrationConfigurationDTO> list(MedicineConcentrationConfigurationQueryDTO query, Sort sort) {
        return baseMapper.page(PageUtils.transferSort(sort), query).getRecords();
    }

    @Override
    public DataStoreDTO<MedicineConcentrationConfigurationDTO> page(MedicineConcentrationConfigurationQueryDTO query, Pageable pageable) {
        // The total comes from the page query so the client can page through every match, while
        // rows hold only the requested page.
        IPage<MedicineConcentrationConfigurationDTO> page = baseMapper.page(PageUtils.transferPage(pageable), query);
        DataStoreDTO<MedicineConcentrationConfigurationDTO> dataStoreDTO = new DataStoreDTO<>();
        dataStoreDTO.setTotal(page.getTotal());
        dataStoreDTO.setRows(page.getRecords());
        return dataStoreDTO;
    }
}

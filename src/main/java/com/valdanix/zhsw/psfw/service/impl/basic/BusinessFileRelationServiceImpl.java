/*
 * Provides create, update, delete, list and count operations for business-to-file relation records
 * on top of the MyBatis-Plus generic service. Incoming DTOs are copied into the entity by matching
 * property names and then passed to the inherited persistence methods. Query results go the other
 * way, copied into DTOs. Write methods run in a transaction that rolls back on any Exception,
 * checked exceptions included. Filtered queries, deletes and counts go to custom mapper methods.
 */
package com.valdanix.zhsw.psfw.service.impl.basic;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.cloud.zhsw.jcss.dto.query.basic.BusinessFileRelationQueryDTO;
import com.valdanix.cloud.zhsw.jcss.dto.response.basic.BusinessFileRelationDTO;
import com.valdanix.zhsw.psfw.domain.basic.BusinessFileRelation;
import com.valdanix.zhsw.psfw.mapper.basic.BusinessFileRelationMapper;
import com.valdanix.zhsw.psfw.service.api.basic.BusinessFileRelationService;

import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.compress.utils.Lists;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class BusinessFileRelationServiceImpl extends ServiceImpl<BusinessFileRelationMapper,BusinessFileRelation> implements BusinessFileRelationService {

    /**
     * Spring rolls back only on unchecked exceptions by default. rollbackFor = Exception.class
     * makes checked exceptions roll back as well.
     */
    @Transactional(rollbackFor = Exception.class)
    @Override
    public boolean save(BusinessFileRelationDTO businessFileRelationDTO) {
        BusinessFileRelation businessFileRelation = new BusinessFileRelation();
        BeanUtils.copyProperties(businessFileRelationDTO, businessFileRelation);
        // This calls the inherited save(entity) overload chosen by parameter type, not this DTO
        // method, so there is no recursion.
        return save(businessFileRelation);
    }

    @Transactional(rollbackFor = Exception.class)
    @Override
    public boolean update(BusinessFileRelationDTO businessFileRelationDTO) {
        // An update by primary key needs an id. Hutool's Assert throws IllegalArgumentException
        // before anything is written.
        Assert.isTrue(businessFileRelationDTO.getId() != null, "id为空");
        BusinessFileRelation businessFileRelation = new BusinessFileRelation();
        BeanUtils.copyProperties(businessFileRelationDTO, businessFileRelation);
        return updateById(businessFileRelation);
    }

    @Transactional(rollbackFor = Exception.class)
    @Override
    public boolean deleteByIds(List<String> ids) {
        // A null or empty id list is rejected here rather than being passed on to removeByIds.
        Assert.isTrue(CollUtil.isNotEmpty(ids), "参数为空");
        return removeByIds(ids);
    }

    @Override
    public List<BusinessFileRelationDTO> getList(BusinessFileRelationQueryDTO businessFileRelationQueryDTO) {
        List<BusinessFileRelation> list = baseMapper.getList(businessFileRelationQueryDTO);
        if (CollUtil.isEmpty(list)) {
            // A null or empty mapper result turns into a new mutable empty list, so callers never
            // receive null.
            return Lists.newArrayList();
        }
        return list.stream().map(businessFileRelation -> {
            BusinessFileRelationDTO businessFileRelationDTO = new BusinessFileRelationDTO();
            BeanUtils.copyProperties(businessFileRelation, businessFileRelationDTO);
            return businessFileRelationDTO;
        }).collect(Collectors.toList());
    }

    @Transactional(rollbackFor = Exception.class)
    @Override
    public boolean deleteByParams(BusinessFileRelationQueryDTO businessFileRelationQueryDTO) {
        // The null check must run first. Otherwise the next line's getBusinessId call would throw
        // a NullPointerException.
        Assert.isTrue(businessFileRelationQueryDTO != null, "参数为空");
        // The mapper delete therefore always receives a business id to filter on.
        Assert.isTrue(businessFileRelationQueryDTO.getBusinessId() != null, "业务id为空");
        return baseMapper.deleteByQueryDto(businessFileRelationQueryDTO);
    }

    @Override
    public Integer count(BusinessFileRelationQueryDTO fileRelationQueryDTO) {
        // The query DTO is passed to the mapper unchecked.
        return baseMapper.countFile(fileRelationQueryDTO);
    }

    @Transactional(rollbackFor = Exception.class)
    @Override
    public boolean saveList(String tenantId, List<BusinessFileRelationDTO> dtoList) {
        if (CollUtil.isEmpty(dtoList)) {
            // A null or empty input returns false without touching the database.
            return false;
        }
        List<BusinessFileRelation> list = dtoList.stream().map(fileRelationDTO -> {
            BusinessFileRelation businessFileRelation = new BusinessFileRelation();
            BeanUtils.copyProperties(fileRelationDTO,businessFileRelation);
            // A non-empty tenantId overrides the tenant copied from each DTO. If tenantId is null
            // or empty, the DTO's own value is kept.
            if (StrUtil.isNotEmpty(tenantId)) {
                businessFileRelation.setTenantId(tenantId);
            }
            return businessFileRelation;
        }).collect(Collectors.toList());
        // All rows are inserted through saveBatch inside this method's transaction.
        return saveBatch(list);
    }
}

package com.valdanix.zhsw.device.life.circle.service.impl;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.cloud.zhsw.device.life.circle.mapper.ApplicationConfigMapper;
import com.valdanix.zhsw.device.life.circle.domain.ApplicationConfig;
import com.valdanix.zhsw.device.life.circle.service.api.ApplicationConfigService;

import java.util.Collection;
import java.util.Objects;

import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

/**
 * @Description 智慧菜单配置
 */
@Service
public class ApplicationConfigServiceImpl  extends ServiceImpl<ApplicationConfigMapper, ApplicationConfig> implements ApplicationConfigService {

    /**
     * Always reports true. Inserts a new row or updates the stored one; the insert goes to the
     * inherited save, since saveOrUpdate itself calls save for a new row.
     */
    @Override
    public boolean save(ApplicationConfig dto){
        if (Objects.nonNull(dto.getId()) && Objects.nonNull(super.getById(dto.getId()))) {
            this.updateById(dto);
        } else {
            super.save(dto);
        }
        return true;
    }

    /**
     * Also routes through saveOrUpdate, so a record without a stored id gets inserted; returns
     * the result of saveOrUpdate.
     */
    @Override
    public boolean update(ApplicationConfig dto) {
        return this.saveOrUpdate(dto);
    }

    @Override
    public void deleteById(Collection<String> ids) {
        // Rejects a null or empty id set before any delete is issued.
        Assert.isTrue(CollUtil.isNotEmpty(ids), "id为空");
        this.removeByIds(ids);
    }

    @Override
    public ApplicationConfig getByUserId(String userId) {
        LambdaQueryWrapper<ApplicationConfig> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.eq(ApplicationConfig::getUserId,userId);
        // Forces at most one row so selectOne does not fail when a user has several configs; which
        // row comes back is not ordered.
        queryWrapper.last("limit 1");
        return this.baseMapper.selectOne(queryWrapper);
    }
}

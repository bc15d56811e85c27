/*
 * Provides CRUD for CCTV monitoring well rows. Paging is done in memory: the mapper returns every
 * row matching infoId and wellCode, and the requested page is then cut from that list. Update,
 * delete and detail assert their inputs and then delegate to the inherited MyBatis-Plus methods.
 */
package com.valdanix.zhsw.psfw.service.impl.cctv;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.lang.Assert;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.zhsw.psfw.domain.cctv.CctvMonitorWell;
import com.valdanix.zhsw.psfw.mapper.cctv.CctvMonitorWellMapper;
import com.valdanix.zhsw.psfw.service.cctv.CctvMonitorWellService;

import java.util.List;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * cctv监测井明细 服务类
 */
@Service
public class CctvMonitorWellServiceImpl extends ServiceImpl<CctvMonitorWellMapper, CctvMonitorWell> implements CctvMonitorWellService {

    private static final Logger log = LoggerFactory.getLogger(CctvMonitorWellServiceImpl.class);
    /**
     * 缺陷评价分页
     * @param pageable 分页对象
     * @return DataStoreDTO<CctvMonitorWell>
     */
    @Override
    public DataStoreDTO<CctvMonitorWell> getAllPage(Pageable pageable,String infoId,String wellCode) {
        // The full matching list is loaded before paging, so its size is the total even when only
        // one page is returned.
        List<CctvMonitorWell> list = this.baseMapper.listByInfoId(infoId,wellCode);
        IPage<CctvMonitorWell> retPage = new Page<>();
        retPage.setCurrent(pageable.getPageNumber());
        retPage.setSize(pageable.getPageSize());
        retPage.setTotal(list.size());
        if (list.isEmpty()) {
            log.info("缺陷报告评估为空");
            // An empty result returns a total of 0 together with the page's default records,
            // without slicing.
            return new DataStoreDTO<>(retPage.getTotal(),retPage.getRecords());
        }
        // The Spring page number is zero-based. Page 0 with size 10 returns rows 0 to 9, and page
        // 2 with size 10 skips the first 20 rows.
        List<CctvMonitorWell> records = list.stream().skip(pageable.getPageNumber() * pageable.getPageSize()).limit(pageable.getPageSize()).collect(Collectors.toList());
        retPage.setRecords(records);
        return new DataStoreDTO<>(retPage.getTotal(),retPage.getRecords());
    }

    /**
     * 修改缺陷报告评估
     * @param cctvMonitorWell CctvMonitorWell
     * @return Boolean
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public Boolean updateOne(CctvMonitorWell cctvMonitorWell) {
        Assert.isTrue(cctvMonitorWell.getId() != null, "id为空");
        // The incoming object is copied into a fresh instance, and that copy is what updateById
        // writes.
        CctvMonitorWell ret = new CctvMonitorWell();
        BeanUtils.copyProperties(cctvMonitorWell, ret);
        return updateById(ret);
    }
    @Override
    @Transactional(rollbackFor = Exception.class)
    public Boolean deleteByIds(List<String> ids) {
        // A null or empty id list fails the hutool assertion with IllegalArgumentException before
        // anything is removed.
        Assert.isTrue(CollUtil.isNotEmpty(ids), "参数为空");
        return removeByIds(ids);
    }

    @Override
    public CctvMonitorWell detail(String id) {
        // Only a null id is rejected here; an id with no row makes getById return null.
        Assert.isTrue(id != null, "id为空");
        return getById(id);
    }

    @Override
    public List<CctvMonitorWell> listByInfoId(String infoId) {
        // Returns every well row for the info id, because no well-code filter is passed.
        return baseMapper.listByInfoId(infoId, null);
    }
}

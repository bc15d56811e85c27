/*
 * Serves CCTV defect assessment records. It offers a paged listing cut in memory from the mapper's
 * filtered query, plus id-based update, batch delete, detail and listing by info id. Update and
 * delete run in transactions that roll back on any exception, and bad arguments fail early through
 * Hutool asserts.
 */
package com.valdanix.zhsw.psfw.service.impl.cctv;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.lang.Assert;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.zhsw.psfw.domain.cctv.CctvFlawAccess;
import com.valdanix.zhsw.psfw.dto.response.cctv.CctvFlawAccessDTO;
import com.valdanix.zhsw.psfw.mapper.cctv.CctvFlawAccessMapper;
import com.valdanix.zhsw.psfw.service.cctv.CctvFlawAccessService;

import java.util.List;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * CCTV缺陷评估表 服务实现类
 * </p>
 */
@Service
public class CctvFlawAccessServiceImpl extends ServiceImpl<CctvFlawAccessMapper, CctvFlawAccess> implements CctvFlawAccessService {

    private static final Logger log = LoggerFactory.getLogger(CctvFlawAccessServiceImpl.class);

    @Override
    public DataStoreDTO<CctvFlawAccessDTO> getAllPage(Pageable pageable, String infoId, String lineCode, String cctvLineCode, String startMonitorTime, String endMonitorTime) {

        // Loads every matching row; paging is applied afterwards in memory, so the total is the
        // list size.
        List<CctvFlawAccessDTO> list = baseMapper.listByInfoId(infoId, lineCode, cctvLineCode, startMonitorTime, endMonitorTime);

        IPage<CctvFlawAccessDTO> retPage = new Page<>();
        // Stores the Pageable page number as given, which Spring Data counts from zero.
        retPage.setCurrent(pageable.getPageNumber());
        retPage.setSize(pageable.getPageSize());
        retPage.setTotal(list.size());

        if (list.isEmpty()) {
            log.info("缺陷报告评估为空");
            // Records are the new Page's default empty list, so the result has total 0 and no
            // rows.
            return new DataStoreDTO<>(retPage.getTotal(), retPage.getRecords());
        }

        // Zero-based slice: page 2 with size 10 skips 20 rows and keeps rows 20 to 29; a page past
        // the end yields an empty list.
        List<CctvFlawAccessDTO> records = list.stream().skip(pageable.getPageNumber() * pageable.getPageSize()).limit(pageable.getPageSize()).collect(Collectors.toList());
        retPage.setRecords(records);

        return new DataStoreDTO<>(retPage.getTotal(), retPage.getRecords());
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public Boolean updateAccess(CctvFlawAccess cctvFlawAccess) {
        Assert.isTrue(cctvFlawAccess.getId() != null, "id为空");
        CctvFlawAccess ret = new CctvFlawAccess();
        BeanUtils.copyProperties(cctvFlawAccess, ret);
        return this.updateById(ret);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public Boolean deleteByIds(List<String> ids) {
        Assert.isTrue(CollUtil.isNotEmpty(ids), "参数为空");
        // Removes the rows by primary key and reports whether anything was deleted.
        return removeByIds(ids);
    }

    @Override
    public CctvFlawAccess detail(String id) {
        Assert.isTrue(id != null, "id为空");
        // Returns null when no row has that id.
        return getById(id);
    }

    @Override
    public List<CctvFlawAccessDTO> listByInfoId(String infoId) {
        // Reuses the filtered mapper query, passing only the info id and null for the other
        // filters.
        List<CctvFlawAccessDTO> result = baseMapper.listByInfoId(infoId, null, null, null, null);
        return result;
    }
}

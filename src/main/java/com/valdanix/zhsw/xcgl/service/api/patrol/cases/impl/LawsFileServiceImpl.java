/*
 * Tenant-scoped create, read, update and delete for law file records, backed by LawsFileMapper.
 * page and list share one filter from buildQuery, then turn the rows into view objects through
 * transFromEntities. That conversion looks up the uploader's name and reads the first attached
 * file name out of the JSON files column. save and update both stamp the caller as uploader and
 * the current time as upload time.
 */
package com.valdanix.zhsw.xcgl.service.api.patrol.cases.impl;

import com.alibaba.fastjson.JSONArray;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.google.common.collect.Lists;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.base.dto.FileDTO;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseModel;
import com.valdanix.cloud.vfs.lite.data.util.PageUtils;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.cases.LawsFileMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.cases.LawsFile;
import com.valdanix.zhsw.xcgl.dto.request.patrol.cases.LawsFileDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.cases.LawsFileQueryDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.cases.LawsFileVO;
import com.valdanix.zhsw.xcgl.manager.UmsManagerService;
import com.valdanix.zhsw.xcgl.service.api.patrol.cases.LawsFileService;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;

/**
 * Every public method runs in a transaction that rolls back on any Exception, checked ones
 * included.
 */
@Service
@Transactional(rollbackFor = Exception.class)
public class LawsFileServiceImpl implements LawsFileService {

    @Autowired
    private LawsFileMapper lawsFileMapper;

    @Autowired
    private UmsManagerService umsManagerService;

    @Override
    public DataStoreDTO<LawsFileVO> page(Pageable pageable, LawsFileQueryDTO queryDTO) {

        QueryWrapper<LawsFile> queryWrapper = buildQuery(queryDTO);

        Page<LawsFile> page = PageUtils.transferPage(pageable);
        Page<LawsFile> resultPage = lawsFileMapper.selectPage(page, queryWrapper);

        // The total is the count of all matching rows, not only the rows on this page.
        return new DataStoreDTO(resultPage.getTotal(), transFromEntities(queryDTO.getTenantId(), resultPage.getRecords()));
    }

    @Override
    public List<LawsFileVO> list(Sort sort, LawsFileQueryDTO queryDTO) {
        QueryWrapper<LawsFile> queryWrapper = buildQuery(queryDTO);
        // list has no paging, so the Sort is written straight onto the same filter that page uses.
        PageUtils.transferSort(queryWrapper, sort);
        List<LawsFile> results = lawsFileMapper.selectList(queryWrapper);

        return transFromEntities(queryDTO.getTenantId(), results);
    }

    @Override
    public LawsFileVO get(String tenantId, String id) {

        LawsFile lawsFile = lawsFileMapper.selectById(id);
        Assert.notNull(lawsFile, "记录不存在");
        // A missing id and a record owned by another tenant fail with the same message, so a
        // caller cannot tell the two cases apart.
        Assert.isTrue(Objects.equals(tenantId, lawsFile.getTenantId()), "记录不存在");

        // Goes through the shared conversion so a single record gets the same uploader name and
        // first file name as list rows; with one input there is exactly one VO.
        return transFromEntities(tenantId, Lists.newArrayList(lawsFile)).get(0);
    }

    @Override
    public void save(String tenantId, String userId, LawsFileDTO dto) {
        LawsFile entity = new LawsFile();
        BeanUtils.copyProperties(dto, entity);

        // Set after the copy, so these values override anything the DTO carried for uploader or
        // time.
        entity.setUploadUserId(userId);
        entity.setUploadTime(LocalDateTime.now());

        lawsFileMapper.insert(entity);
    }

    @Override
    public void update(String tenantId, String userId, LawsFileDTO dto) {

        String id = dto.getId();

        LawsFile entity = lawsFileMapper.selectById(id);
        // Spring's copyProperties also copies null values, so any DTO property left null clears
        // the stored value.
        BeanUtils.copyProperties(dto, entity);

        entity.setUploadUserId(userId);
        // Each edit re-stamps the time, and the date filters in buildQuery match on this latest
        // edit time.
        entity.setUploadTime(LocalDateTime.now());

        lawsFileMapper.updateById(entity);
    }

    @Override
    public void delete(Set<String> ids) {
        lawsFileMapper.deleteBatchIds(ids);
    }


    /**
     * Keeps the input order and makes one uploader-name lookup per record; null or empty input
     * gives a new empty list.
     */
    private List<LawsFileVO> transFromEntities(String tenantId, List<LawsFile> entities) {

        if (CollectionUtils.isEmpty(entities)) {
            return Lists.newArrayList();
        }


        return entities.stream().map(e -> {
            LawsFileVO vo = new LawsFileVO();
            BeanUtils.copyProperties(e, vo);

            vo.setUploadUserName(umsManagerService.getUserNameById(tenantId, e.getUploadUserId()));

            // The files column holds a JSON array of FileDTO, and only the first element's name is
            // exposed. A blank column or an empty array leaves fistFileName unset.
            if (StringUtils.isNotBlank(e.getFiles())) {
                List<FileDTO> files = JSONArray.parseArray(e.getFiles(), FileDTO.class);
                if (CollectionUtils.isNotEmpty(files)) {
                    vo.setFistFileName(files.get(0).getName());
                }
            }

            return vo;
        }).collect(Collectors.toList());
    }

    private QueryWrapper<LawsFile> buildQuery(LawsFileQueryDTO queryDTO) {

        QueryWrapper<LawsFile> queryWrapper = new QueryWrapper<>();
        // The tenant condition is always added; every other condition below is optional and joined
        // with AND.
        queryWrapper.lambda().eq(AbstractBaseModel::getTenantId, queryDTO.getTenantId());

        if (CollectionUtils.isNotEmpty(queryDTO.getIds())) {
            queryWrapper.lambda().in(AbstractBaseModel::getId, queryDTO.getIds());
        }
        if (StringUtils.isNotBlank(queryDTO.getName())) {
            // like matches the name as a substring anywhere in the field.
            queryWrapper.lambda().like(LawsFile::getName, queryDTO.getName());
        }
        if (Objects.nonNull(queryDTO.getUploadTimeStart())) {
            // A start day D becomes D at 00:00:00, so the whole start day is included.
            queryWrapper.lambda().ge(LawsFile::getUploadTime, LocalDateTime.of(queryDTO.getUploadTimeStart(), LocalTime.MIN));
        }
        if (Objects.nonNull(queryDTO.getUploadTimeEnd())) {
            // An end day E becomes E at 23:59:59, so times up to that second on the end day match,
            // but 23:59:59.5 does not.
            queryWrapper.lambda().le(LawsFile::getUploadTime, LocalDateTime.of(queryDTO.getUploadTimeEnd(), LocalTime.of(23, 59, 59)));
        }

        return queryWrapper;
    }
}

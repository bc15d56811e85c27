/*
 * Reads limited-space work records as DTOs through the mapper's custom pageList query. Before each
 * query, fillPermission adds permission filters to the search object: the units the requesting
 * user may see, and the business type ids for the requested system code. After the query, trans
 * fills an operation date and a readable work period on each DTO. get reuses list with an id
 * filter.
 */
package com.valdanix.zhsw.xcgl.service.impl.patrol.custom;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Sets;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseModel;
import com.valdanix.cloud.vfs.lite.data.util.PageUtils;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.custom.MaintainLimitedSpaceWorkMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolBusinessType;
import com.valdanix.zhsw.xcgl.domain.patrol.custom.MaintainLimitedSpaceWork;
import com.valdanix.zhsw.xcgl.dto.custom.MaintainLimitedSpaceWorkDTO;
import com.valdanix.zhsw.xcgl.dto.custom.MaintainLimitedSpaceWorkSearchDTO;
import com.valdanix.zhsw.xcgl.manager.UmsManagerService;
import com.valdanix.zhsw.xcgl.service.api.patrol.config.PatrolBusinessTypeService;
import com.valdanix.zhsw.xcgl.service.api.patrol.custom.MaintainLimitedSpaceWorkService;

import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Each public method runs in a transaction that also rolls back on checked exceptions, not only on
 * runtime ones.
 */
@Slf4j
@Service
@Transactional(rollbackFor = Exception.class)
public class MaintainLimitedSpaceWorkServiceImpl extends ServiceImpl<MaintainLimitedSpaceWorkMapper, MaintainLimitedSpaceWork> implements MaintainLimitedSpaceWorkService {
    @Autowired
    private UmsManagerService umsManagerService;
    @Autowired
    private PatrolBusinessTypeService patrolBusinessTypeService;

    /**
     * fillPermission must run before pageList, because it writes the permission sets into the same
     * search object the mapper reads.
     */
    @Override
    public DataStoreDTO<MaintainLimitedSpaceWorkDTO> page(Pageable pageable,
                                                          MaintainLimitedSpaceWorkSearchDTO search) {
        fillPermission(search);
        Page<MaintainLimitedSpaceWorkDTO> page = baseMapper.pageList(PageUtils.transferPage(pageable), search);
        List<MaintainLimitedSpaceWorkDTO> records = page.getRecords();
        trans(records);
        return new DataStoreDTO<>(page.getTotal(), records);
    }

    @Override
    public List<MaintainLimitedSpaceWorkDTO> list(Sort sort, MaintainLimitedSpaceWorkSearchDTO search) {
        fillPermission(search);
        // transferSort turns the sort into a page argument for pageList, and the rows of that
        // result are returned after trans.
        Page<MaintainLimitedSpaceWorkDTO> page = baseMapper.pageList(PageUtils.transferSort(sort), search);
        List<MaintainLimitedSpaceWorkDTO> records = page.getRecords();
        trans(records);
        return records;
    }

    /**
     * Wraps the id in a single-element id set and delegates to list with no sort. It returns the
     * first row, or null when nothing matches.
     */
    @Override
    public MaintainLimitedSpaceWorkDTO get(String id) {
        MaintainLimitedSpaceWorkSearchDTO search = new MaintainLimitedSpaceWorkSearchDTO();
        search.setIds(Sets.newHashSet(id));
        List<MaintainLimitedSpaceWorkDTO> list = list(null, search);
        trans(list);
        return CollectionUtils.isEmpty(list) ? null : list.get(0);
    }

    //处理数据权限
    private void fillPermission(MaintainLimitedSpaceWorkSearchDTO search) {
        if (StringUtils.isNotEmpty(search.getUserId())) {
            String userId = search.getUserId();
            Set<String> permissionDeptIds = Sets.newHashSet();
            Set<String> permissionDivisionIds = Sets.newHashSet();
            // Both sets are passed in empty and filled by this call; only the dept ids are copied
            // onto the search, as permission manage unit ids.
            umsManagerService.getDataPermission(userId, permissionDeptIds, permissionDivisionIds);
            search.setPermissionManageUnitIds(permissionDeptIds);
        }
        if (StringUtils.isNotEmpty(search.getSystemCode())) {
            // Selects business types matching both the system code and the search's tenant.
            List<PatrolBusinessType> businessTypes = patrolBusinessTypeService.list(Wrappers.lambdaQuery(PatrolBusinessType.class).eq(PatrolBusinessType::getSystemCode, search.getSystemCode()).eq(AbstractBaseModel::getTenantId, search.getTenantId()));
            if (CollectionUtils.isEmpty(businessTypes)) {
                // When no business type matches, a set holding only "-1" is used, so the
                // permission set passed on is never empty.
                search.setPermissionBusinessTypeIds(Sets.newHashSet("-1"));
            } else {
                search.setPermissionBusinessTypeIds(businessTypes.stream().map(AbstractBaseModel::getId).collect(Collectors.toSet()));
            }
        }
    }

    /**
     * Edits the DTOs in place and returns early on an empty list. For each DTO it fills
     * operationDate with the date part of operationTime.
     */
    private void trans(List<MaintainLimitedSpaceWorkDTO> records) {
        if (CollectionUtils.isEmpty(records)) {
            return;
        }
        for (MaintainLimitedSpaceWorkDTO record : records) {
            //操作日期
            record.setOperationDate(record.getOperationTime().toLocalDate());
            //作业时间
            record.setWorkDate(record.getStartTime().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")) + "始至" + record.getEndTime().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")) + "止");
        }
    }
}

/*
 * Serves notices within a tenant. It provides paged and sorted listings scoped to the caller's
 * organization and roles, single-notice lookup with attachment details, and create and update with
 * a title check. It also handles deletion, pinning and read marking. Listings and lookup share one
 * flow: they load staff from the user-management services, index them by id, run the mapper query,
 * then convert each Notice through getDTO, which adds read state and the publisher's name and
 * organization. Read state lives in NoticeReader rows keyed by notice and user, and pin state
 * lives in the isTop column.
 */
package com.valdanix.zhsw.chengfa.service.impl;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.cloud.sdk.api.dto.file.UploadFileDTO;
import com.valdanix.cloud.sdk.api.dto.ums.RoleDTO;
import com.valdanix.cloud.sdk.api.dto.ums.UserStaffDetailDTO;
import com.valdanix.cloud.sdk.api.service.IFileSdkService;
import com.valdanix.cloud.sdk.api.service.IUmsService;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.data.util.PageUtils;
import com.valdanix.cloud.zhsw.chengfa.mapper.NoticeMapper;
import com.valdanix.zhsw.chengfa.domain.Notice;
import com.valdanix.zhsw.chengfa.domain.NoticeReader;
import com.valdanix.zhsw.chengfa.dto.query.NoticeQueryDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.NoticeDTO;
import com.valdanix.zhsw.chengfa.manager.UmsManagerService;
import com.valdanix.zhsw.chengfa.service.api.NoticeReaderService;
import com.valdanix.zhsw.chengfa.service.api.NoticeService;

import javax.annotation.Resource;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

/**
 * <p>
 * 站内消息 服务实现类
 * </p>
 *
 */
@Service
public class NoticeServiceImpl extends ServiceImpl<NoticeMapper, Notice> implements NoticeService {

    /**
     * Used by getById to resolve each attachment id into file details.
     */
    @Resource
    IFileSdkService fileSdkService;
    @Resource
    UmsManagerService umsManagerService;
    /**
     * Supplies the caller's roles, which narrow the mapper queries in page and list.
     */
    @Resource
    IUmsService umsService;
    /**
     * Holds the NoticeReader rows that record which user has read which notice.
     */
    @Resource
    NoticeReaderService noticeReaderService;

    @Override
    public DataStoreDTO<NoticeDTO> page(NoticeQueryDTO query, Pageable pageable) {
        DataStoreDTO<NoticeDTO> dataStoreDTO = new DataStoreDTO<>();
        UserStaffDetailDTO userStaffDetailDTO = umsManagerService.getUserById(query.getTenantId(), query.getUserId());
        // Scopes the query to the caller's orgId, falling back to departmentId when orgId is null;
        // list uses departmentId with "-1" instead.
        query.setOrgIds(Objects.nonNull(userStaffDetailDTO.getOrgId())?userStaffDetailDTO.getOrgId():userStaffDetailDTO.getDepartmentId());
        List<RoleDTO> roles = umsService.getrolesbyuserid(query.getUserId());
        if (CollUtil.isNotEmpty(roles)) {
            // Role ids go to the mapper as one comma-joined string, e.g. roles A and B give "A,B";
            // with no roles "-1" is passed instead.
            query.setRoleIds(roles.stream().map(RoleDTO::getId).collect(Collectors.joining(",")));
        } else {
            query.setRoleIds("-1");
        }
        LambdaQueryWrapper<NoticeReader> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.eq(NoticeReader::getUserId, query.getUserId());
        List<NoticeReader> readers = noticeReaderService.list(queryWrapper);
        // Ids of every notice this user has a NoticeReader row for; getDTO marks these as read.
        List<String> noticeIds = readers.stream().map(NoticeReader::getNoticeId).collect(Collectors.toList());
        //根据租户调用接口获取用户组织机构信息
        List<UserStaffDetailDTO> list = umsManagerService.usersByTenantId(query.getTenantId());
        Map<String, UserStaffDetailDTO> map = new HashMap<>();
        if (CollUtil.isNotEmpty(list)) {
            // Indexes tenant staff by id for publisher lookup; Collectors.toMap throws
            // IllegalStateException if two staff share an id.
            map = list.stream().collect(Collectors.toMap(UserStaffDetailDTO::getId, Function.identity()));
        }
        IPage<Notice> page = baseMapper.page(PageUtils.transferPage(pageable), query);
        // With no records a new DataStoreDTO is returned, so total is not set.
        if (CollUtil.isEmpty(page.getRecords())) {
            return new DataStoreDTO<>();
        }
        // 拼装数据返回
        dataStoreDTO.setTotal(page.getTotal());
        // 要处理的用户组织结构对应表
        Map<String, UserStaffDetailDTO> finalMap = map;
        // finalMap exists because map is reassigned above and a lambda may only capture
        // effectively final locals.
        dataStoreDTO.setRows(page.getRecords().stream().map(notice -> getDTO(notice, noticeIds, finalMap))
                .collect(Collectors.toList()));
        return dataStoreDTO;
    }

    @Override
    public List<NoticeDTO> list(NoticeQueryDTO query, Sort sort) {
        UserStaffDetailDTO userStaffDetailDTO = umsManagerService.getUserById(query.getTenantId(), query.getUserId());
        // Unlike page, this scope uses only departmentId, with "-1" when it is null.
        query.setOrgIds(Objects.nonNull(userStaffDetailDTO.getDepartmentId())?userStaffDetailDTO.getDepartmentId(): "-1");
        List<RoleDTO> roles = umsService.getrolesbyuserid(query.getUserId());
        if (CollUtil.isNotEmpty(roles)) {
            query.setRoleIds(roles.stream().map(RoleDTO::getId).collect(Collectors.joining(",")));
        } else {
            query.setRoleIds("-1");
        }
        LambdaQueryWrapper<NoticeReader> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.eq(NoticeReader::getUserId, query.getUserId());
        List<NoticeReader> readers = noticeReaderService.list(queryWrapper);
        //根据租户调用接口获取用户组织机构信息
        List<UserStaffDetailDTO> userStaffDetailDTOList = umsManagerService.usersByTenantId(query.getTenantId());
        Map<String, UserStaffDetailDTO> map = new HashMap<>();
        if (CollUtil.isNotEmpty(userStaffDetailDTOList)) {
            map = userStaffDetailDTOList.stream().collect(Collectors.toMap(UserStaffDetailDTO::getId, Function.identity()));
        }
        List<String> noticeIds = readers.stream().map(NoticeReader::getNoticeId).collect(Collectors.toList());
        // Runs the same mapper query with a sort-only page from PageUtils.transferSort and keeps
        // just its records.
        List<Notice> list = baseMapper.page(PageUtils.transferSort(sort), query).getRecords();
        Map<String, UserStaffDetailDTO> finalMap = map;
        return list.stream().map(notice -> getDTO(notice, noticeIds, finalMap)).collect(Collectors.toList());
    }

    /**
     * Copies matching properties from the entity, then overlays read state and publisher details
     * from the given id list and staff map.
     */
    private NoticeDTO getDTO(Notice dto, List<String> noticeIds, Map<String, UserStaffDetailDTO> map) {
        NoticeDTO noticeDTO = new NoticeDTO();
        BeanUtils.copyProperties(dto, noticeDTO);
        // isRead becomes 2 only for notices in the list; otherwise the copied value stays. getById
        // passes null, so it skips this check.
        if (CollUtil.isNotEmpty(noticeIds) && noticeIds.contains(noticeDTO.getId())) {
            noticeDTO.setIsRead(2);
        }
        // Publisher name and organization are filled only when the publisher is among the tenant's
        // staff; otherwise they keep the copied values.
        if (map.containsKey(noticeDTO.getReleaseUserId())) {
            noticeDTO.setReleaseUserName(map.get(noticeDTO.getReleaseUserId()).getStaffName());
            noticeDTO.setDeptName(map.get(noticeDTO.getReleaseUserId()).getOrgName());
        }
        return noticeDTO;
    }

    @Override
    public String save(NoticeDTO dto) {
        // Rejects a duplicate title before anything is written.
        validate(dto);
        Notice notice = new Notice();
        BeanUtils.copyProperties(dto, notice);
        // The publisher is set to the calling user from the DTO's userId, on update as well, where
        // it replaces the stored one.
        notice.setReleaseUserId(dto.getUserId());
        // Resolves to the inherited IService.save(entity) overload, not to this method.
        save(notice);
        return "保存成功";
    }

    @Override
    public String update(NoticeDTO dto) {
        validate(dto);
        Notice notice = new Notice();
        BeanUtils.copyProperties(dto, notice);
        notice.setReleaseUserId(dto.getUserId());
        updateById(notice);
        return "更新成功";
    }

    @Override
    public void deleteById(Collection<String> ids) {
        // Null or empty ids fail with IllegalArgumentException from Spring's Assert before any
        // delete runs.
        Assert.isTrue(CollUtil.isNotEmpty(ids), "id为空");
        removeByIds(ids);
    }

    @Override
    public NoticeDTO getById(String id) {
        Notice notice = baseMapper.selectById(id);
        if (Objects.isNull(notice)) {
            return null;
        }
        //根据租户调用接口获取用户组织机构信息
        List<UserStaffDetailDTO> list = umsManagerService.usersByTenantId(notice.getTenantId());
        Map<String, UserStaffDetailDTO> map = new HashMap<>();
        if (CollUtil.isNotEmpty(list)) {
            map = list.stream().collect(Collectors.toMap(UserStaffDetailDTO::getId, Function.identity()));
        }
        NoticeDTO noticeDTO = getDTO(notice, null, map);
        if (Objects.nonNull(noticeDTO.getFileIds()) && StringUtils.isNotBlank(noticeDTO.getFileIds())) {
            List<UploadFileDTO> files = new ArrayList<>();
            // Attachment ids are comma-separated, e.g. "a,b" gives two lookups; ids with no file
            // info are dropped, not failed.
            for (String s : noticeDTO.getFileIds().split(",")) {
                UploadFileDTO uploadFileDTO = fileSdkService.getFileInfoById(s);
                if (Objects.nonNull(uploadFileDTO)) {
                    files.add(uploadFileDTO);
                }
            }
            noticeDTO.setFiles(files);
        }
        return noticeDTO;
    }

    @Override
    public void setTop(String id, Integer top) {

        // getById is used here to check that the notice exists and to obtain its tenantId; a
        // missing id returns silently.
        NoticeDTO noticeDTO =this.getById(id);
        if (Objects.isNull(noticeDTO)) {
            return;
        }

        // 1 unpins with no check, and 2 pins only after the per-tenant limit check passes; any
        // other value changes nothing.
        if (top == 1) {
            //取消置顶
            this.updateTopStatus(id, 1);
        } else if (top == 2) {
            //校验置顶数量
            this.validateTopLimit(noticeDTO.getTenantId());
            //置顶消息
            this.updateTopStatus(id, 2);
        }

    }

    @Override
    public void setRead(String id, String userId) {
        // Checking for an existing row first keeps at most one reader row per notice and user
        // across repeated calls from this method.
        long count = noticeReaderService.count(new LambdaQueryWrapper<NoticeReader>()
                .eq(NoticeReader::getNoticeId, id)
                .eq(NoticeReader::getUserId, userId));
        if (count == 0) {
            NoticeReader noticeReader = new NoticeReader();
            noticeReader.setNoticeId(id);
            noticeReader.setUserId(userId);
            noticeReaderService.save(noticeReader);
        }
    }

    /**
     * 校验置顶数量限制（最多5个）
     */
    private void validateTopLimit(String tenantId) {
        // Counts pinned notices in the tenant; e.g. with 4 pinned the check passes and a fifth can
        // be pinned, and with 5 it throws.
        long topCount = count(new LambdaQueryWrapper<Notice>()
                .eq(Notice::getIsTop, 2)
                .eq(Notice::getTenantId, tenantId));
        Assert.isTrue(topCount < 5, "置顶数量不能超过5个，请先取消置顶");
    }

    /**
     * 更新置顶状态
     */
    private void updateTopStatus(String id, Integer topStatus) {
        // Inherited wrapper-based update that sets only the isTop column on the row with this id.
        this.update(new LambdaUpdateWrapper<Notice>()
                .eq(Notice::getId, id)
                .set(Notice::getIsTop, topStatus));
    }

    private void validate(NoticeDTO dto) {
        // The mapper counts against both the title and the id; any non-zero count fails with
        // IllegalArgumentException.
        int count = baseMapper.getSameCountName(dto.getTitle(), dto.getId());
        Assert.isTrue(count == 0, "相同标题不可重复");
    }
}

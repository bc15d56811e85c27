/*
 * Stores per-user groups of function menus for a tenant: each UserFunction row is a group, and
 * UserFunctionMenu rows point to it through groupId. saveOrUpdateBatch takes the whole edited list
 * in one call and inserts, updates or deletes groups and menus. Updates and group deletions only
 * touch groups owned by the given user and tenant. getUserFunctionList reads the groups back as
 * nested DTOs, with groups and menus each ordered by orderIndex.
 */
package com.valdanix.zhsw.chengfa.service.impl;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import com.valdanix.cloud.zhsw.chengfa.mapper.UserFunctionMapper;
import com.valdanix.cloud.zhsw.chengfa.mapper.UserFunctionMenuMapper;
import com.valdanix.zhsw.chengfa.domain.UserFunction;
import com.valdanix.zhsw.chengfa.domain.UserFunctionMenu;
import com.valdanix.zhsw.chengfa.dto.response.basic.UserFunctionDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.UserFunctionMenuDTO;
import com.valdanix.zhsw.chengfa.service.api.UserFunctionMenuService;
import com.valdanix.zhsw.chengfa.service.api.UserFunctionService;

import javax.annotation.Resource;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.springframework.stereotype.Service;

@Service
public class UserFunctionServiceImpl extends ServiceImpl<UserFunctionMapper, UserFunction> implements UserFunctionService {

    @Resource
    private UserFunctionMenuService userFunctionMenuService;

    @Resource
    private UserFunctionMenuMapper userFunctionMenuMapper;

    /**
     * Returns false only for a null or empty list; otherwise it returns true, even when items were
     * skipped. Groups are inserted or updated inside the loop, while menu writes and all deletions
     * are collected and run after it. The order is menu saves, then menu deletions, then group
     * deletions.
     */
    @Override
    public Boolean saveOrUpdateBatch(List<UserFunctionDTO> userFunctionList, String userId, String tenantId) {
        if (userFunctionList == null || userFunctionList.isEmpty()) {
            return false;
        }

        List<String> beenDeletedIdList = Lists.newArrayList();
        List<String> beenDeletedMenuIdList = Lists.newArrayList();
        List<UserFunctionMenu> saveOrUpdateMenuList = Lists.newArrayList();
        for (UserFunctionDTO userFunctionDTO : userFunctionList) {
            // An item flagged as deleted but without an id falls through and is inserted as new.
            if (Objects.nonNull(userFunctionDTO.getId()) && userFunctionDTO.getBeenDeleted()) {
                // 删除
                beenDeletedIdList.add(userFunctionDTO.getId());
                continue;
            }
            UserFunction userFunction = BeanUtil.copyProperties(userFunctionDTO, UserFunction.class);
            if (Objects.isNull(userFunction.getId())) {
                // 新增
                userFunction.setUserId(userId);
                userFunction.setTenantId(tenantId);

                // Menus are queued only if the insert succeeded, and their groupId is read from
                // the group after save, so it depends on the id filled in during the insert.
                boolean save = this.save(userFunction);
                if (save) {
                    for (UserFunctionMenuDTO userFunctionMenuDTO : userFunctionDTO.getUserFunctionMenuList()) {
                        final UserFunctionMenu userFunctionMenu = BeanUtil.copyProperties(userFunctionMenuDTO, UserFunctionMenu.class);
                        userFunctionMenu.setGroupId(userFunction.getId());
                        userFunctionMenu.setTenantId(tenantId);

                        saveOrUpdateMenuList.add(userFunctionMenu);
                    }
                }

                continue;
            }

            // 更新
            LambdaQueryWrapper<UserFunction> ownerWrapper = new LambdaQueryWrapper<>();
            ownerWrapper.eq(UserFunction::getId, userFunction.getId());
            ownerWrapper.eq(UserFunction::getUserId, userId);
            ownerWrapper.eq(UserFunction::getTenantId, tenantId);
            // A group not owned by this user and tenant is skipped silently together with all its
            // menus, so one caller cannot edit another's group.
            if (baseMapper.selectCount(ownerWrapper) == 0) {
                continue;
            }
            userFunction.setUserId(userId);
            userFunction.setTenantId(tenantId);
            this.updateById(userFunction);

            LambdaQueryWrapper<UserFunctionMenu> groupMenuWrapper = new LambdaQueryWrapper<>();
            groupMenuWrapper.eq(UserFunctionMenu::getGroupId, userFunction.getId());
            groupMenuWrapper.eq(UserFunctionMenu::getTenantId, tenantId);
            // Ids of the menus currently in this group, used to ignore menu DTOs that carry an id
            // from some other group.
            List<String> groupMenuIds = userFunctionMenuMapper.selectList(groupMenuWrapper).stream().map(UserFunctionMenu::getId).toList();

            for (UserFunctionMenuDTO userFunctionMenuDTO : userFunctionDTO.getUserFunctionMenuList()) {

                // Example: if the group holds menus m1 and m2, a DTO with id m3 is ignored, m1
                // with beenDeleted true is queued for deletion, and a DTO with no id is queued for
                // insert.
                if (Objects.nonNull(userFunctionMenuDTO.getId()) && !groupMenuIds.contains(userFunctionMenuDTO.getId())) {
                    continue;
                }

                if (Objects.nonNull(userFunctionMenuDTO.getId()) && userFunctionMenuDTO.getBeenDeleted()) {
                    // 删除
                    beenDeletedMenuIdList.add(userFunctionMenuDTO.getId());
                    continue;
                }

                final UserFunctionMenu userFunctionMenu = BeanUtil.copyProperties(userFunctionMenuDTO, UserFunctionMenu.class);
                userFunctionMenu.setGroupId(userFunction.getId());
                // Existing menus keep their stored tenant, and only new ones get tenantId set.
                if (Objects.isNull(userFunctionMenu.getId())) {
                    // 新增
                    userFunctionMenu.setTenantId(tenantId);
                }

                saveOrUpdateMenuList.add(userFunctionMenu);
            }

        }

        // 保存更新
        userFunctionMenuService.saveOrUpdateBatch(saveOrUpdateMenuList);
        // 删除
        userFunctionMenuMapper.deleteByIds(beenDeletedMenuIdList);

        // 删除
        if (CollUtil.isNotEmpty(beenDeletedIdList)) {
            // Deleted group ids are never ownership-checked in the loop, so this condition is what
            // limits deletion to the caller's user and tenant; ids from other owners delete
            // nothing.
            LambdaQueryWrapper<UserFunction> deleteWrapper = new LambdaQueryWrapper<>();
            deleteWrapper.in(UserFunction::getId, beenDeletedIdList);
            deleteWrapper.eq(UserFunction::getUserId, userId);
            deleteWrapper.eq(UserFunction::getTenantId, tenantId);
            baseMapper.delete(deleteWrapper);
        }

        return true;
    }

    /**
     * Loads the user's groups ordered by orderIndex, then fetches all their menus in one query and
     * groups them by groupId. Each group's menus are sorted by orderIndex with null indexes last.
     * A group with no menus is returned with its menu list left unset, and a user with no groups
     * gets an empty list.
     */
    @Override
    public List<UserFunctionDTO> getUserFunctionList(String userId, String tenantId) {
        List<UserFunctionDTO> userFunctionList = Lists.newArrayList();

        LambdaQueryWrapper<UserFunction> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.eq(UserFunction::getUserId, userId);
        queryWrapper.eq(UserFunction::getTenantId, tenantId);
        queryWrapper.orderByAsc(UserFunction::getOrderIndex);
        List<UserFunction> userFunctions = baseMapper.selectList(queryWrapper);

        // Returning here also avoids building an in() condition from an empty id list.
        if (CollUtil.isEmpty(userFunctions)) {
            return userFunctionList;
        }

        List<String> ids = userFunctions.stream().map(UserFunction::getId).toList();

        LambdaQueryWrapper<UserFunctionMenu> userFunctionMenuLambdaQueryWrapper = new LambdaQueryWrapper<>();
        userFunctionMenuLambdaQueryWrapper.in(UserFunctionMenu::getGroupId, ids);
        userFunctionMenuLambdaQueryWrapper.eq(UserFunctionMenu::getTenantId, tenantId);
        List<UserFunctionMenu> userFunctionMenus = userFunctionMenuMapper.selectList(userFunctionMenuLambdaQueryWrapper);
        Map<String, List<UserFunctionMenu>> collect = userFunctionMenus.stream().collect(Collectors.groupingBy(UserFunctionMenu::getGroupId));

        for (UserFunction userFunction : userFunctions) {
            UserFunctionDTO userFunctionDTO = BeanUtil.copyProperties(userFunction, UserFunctionDTO.class);
            userFunctionList.add(userFunctionDTO);

            if (!collect.containsKey(userFunction.getId())) {
                continue;
            }

            List<UserFunctionMenuDTO> dtoList = Lists.newArrayList();
            List<UserFunctionMenu> userFunctionMenusGroup = collect.get(userFunction.getId());

            // nullsLast keeps menus without an order index from breaking the comparison and places
            // them after the indexed ones.
            List<UserFunctionMenu> list = userFunctionMenusGroup.stream().sorted(Comparator.comparing(UserFunctionMenu::getOrderIndex, Comparator.nullsLast(Comparator.naturalOrder()))).toList();

            for (UserFunctionMenu userFunctionMenu : list) {
                dtoList.add(BeanUtil.copyProperties(userFunctionMenu, UserFunctionMenuDTO.class));
            }

            userFunctionDTO.setUserFunctionMenuList(dtoList);

        }

        return userFunctionList;
    }
}

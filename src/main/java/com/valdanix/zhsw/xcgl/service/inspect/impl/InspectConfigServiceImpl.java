/*
 * Manages three tenant-scoped kinds of record: inspection themes, standard groups, and the
 * standards (check items) that hang on groups. Page and list reads call each mapper's
 * pageSelective and then set display names from enum lookups in place. Detail reads reuse the list
 * call with a one-id filter. Writes first run count-based checks under the tenant, then copy the
 * DTO onto an entity and insert it or update it by id. Groups nest through parentId and are turned
 * into a TreeDTO under a synthetic "-1" root. A parent group may hold child groups or standards
 * but not both: groupSave and standardSave each check for the other kind.
 */
package com.valdanix.zhsw.xcgl.service.inspect.impl;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.google.common.collect.Lists;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.base.dto.TreeDTO;
import com.valdanix.cloud.vfs.lite.data.util.PageUtils;
import com.valdanix.cloud.zhsw.xcgl.mapper.inspect.InspectStandardGroupMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.inspect.InspectStandardMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.inspect.InspectThemeMapper;
import com.valdanix.zhsw.xcgl.domain.inspect.InspectStandard;
import com.valdanix.zhsw.xcgl.domain.inspect.InspectStandardGroup;
import com.valdanix.zhsw.xcgl.domain.inspect.InspectTheme;
import com.valdanix.zhsw.xcgl.dto.inspect.InspectStandardGroupSaveDTO;
import com.valdanix.zhsw.xcgl.dto.inspect.InspectStandardGroupSearchDTO;
import com.valdanix.zhsw.xcgl.dto.inspect.InspectStandardSaveDTO;
import com.valdanix.zhsw.xcgl.dto.inspect.InspectStandardSearchDTO;
import com.valdanix.zhsw.xcgl.dto.inspect.InspectThemeSaveDTO;
import com.valdanix.zhsw.xcgl.dto.inspect.InspectThemeSearchDTO;
import com.valdanix.zhsw.xcgl.enums.inspect.InspectModelTypeEnum;
import com.valdanix.zhsw.xcgl.enums.inspect.StandardDataSourceEnum;
import com.valdanix.zhsw.xcgl.service.inspect.InspectConfigService;
import com.valdanix.zhsw.xcgl.vo.inspect.InspectStandardGroupVO;
import com.valdanix.zhsw.xcgl.vo.inspect.InspectStandardVO;
import com.valdanix.zhsw.xcgl.vo.inspect.InspectThemeVO;

import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

@Service
public class InspectConfigServiceImpl implements InspectConfigService {
    
    private static final Logger log = LoggerFactory.getLogger(InspectConfigServiceImpl.class);
    /**
     * Spring injects the three mappers, one per record kind; they are the only data access this
     * service uses.
     */
    @Autowired
    private InspectThemeMapper inspectThemeMapper;
    @Autowired
    private InspectStandardGroupMapper inspectStandardGroupMapper;
    @Autowired
    private InspectStandardMapper inspectStandardMapper;

    /**
     * 主题分页
     * @param pageable
     * @param searchDTO
     * @return
     */
    @Override
    public DataStoreDTO<InspectThemeVO> themePage(Pageable pageable, InspectThemeSearchDTO searchDTO) {
        // The mapper returns the page's records together with the total row count, and both go
        // into the DataStoreDTO.
        Page<InspectThemeVO> page = inspectThemeMapper.pageSelective(PageUtils.transferPage(pageable), searchDTO);
        List<InspectThemeVO> records = page.getRecords();
        // fillThemeVo changes the VOs in place, so the returned records already carry
        // modelTypeName.
        fillThemeVo(records);
        return new DataStoreDTO<>(page.getTotal(), records);
    }
    
    /**
     * Sets each VO's modelTypeName by looking up its modelType key in InspectModelTypeEnum; what
     * an unknown key yields depends on that enum.
     */
    private void fillThemeVo(List<InspectThemeVO> records){
        for(InspectThemeVO record : records){
            record.setModelTypeName(InspectModelTypeEnum.getValueByKey(record.getModelType()));
        }
    }

    
    /**
     * 主题列表
     * @param sort
     * @param searchDTO
     * @return
     */
    @Override
    public List<InspectThemeVO> themeList(Sort sort, InspectThemeSearchDTO searchDTO) {
        // Uses the same pageSelective query as themePage, but with a page built only from the
        // sort, so list and page results share one filter and one mapping.
        Page<InspectThemeVO> page = inspectThemeMapper.pageSelective(PageUtils.transferSort(sort), searchDTO);
        List<InspectThemeVO> records = page.getRecords();
        fillThemeVo(records);
        return records;
    }
    
    /**
     * 主题详情
     * @param tenantId
     * @param id
     * @return
     */
    @Override
    public InspectThemeVO themeDetail(String tenantId, String id) {
        InspectThemeSearchDTO searchDTO = new InspectThemeSearchDTO();
        searchDTO.setTenantId(tenantId);
        searchDTO.setIds(Lists.newArrayList(id));
        // Passes a null sort and filters on the single id; the first match is returned, or null
        // when nothing matches for this tenant.
        List<InspectThemeVO> vos = themeList(null, searchDTO);
        return CollUtil.isEmpty(vos) ? null : vos.get(0);
    }
    
    /**
     * 校验主题名称唯一性
     * @param tenantId
     * @param id id为null时表示新增
     * @param name
     * @return
     */
    @Override
    public Boolean themeNameUnique(String tenantId, String id, String name){
        // Counts same-name themes within the tenant only, so different tenants may reuse a name.
        LambdaQueryWrapper<InspectTheme> queryWrapper = Wrappers.lambdaQuery();
        queryWrapper.eq(InspectTheme::getTenantId, tenantId)
                .eq(InspectTheme::getName, name);
        // With a blank id (new record) every match counts; with an id the record itself is
        // excluded. Example: theme id 1 is named A; checking A with id 1 counts 0 and returns
        // true, while checking A with a null id counts 1 and returns false.
        if(StrUtil.isNotBlank(id)){
            queryWrapper.ne(InspectTheme::getId, id);
        }
        return inspectThemeMapper.selectCount(queryWrapper) == 0;
    }
    
    /**
     * Same count pattern as themeNameUnique, applied to objectTypeId, so a tenant can link only
     * one theme to a given object type.
     */
    @Override
    public Boolean themeObjectTypeIdUnique(String tenantId, String id, String objectTypeId){
        LambdaQueryWrapper<InspectTheme> queryWrapper = Wrappers.lambdaQuery();
        queryWrapper.eq(InspectTheme::getTenantId, tenantId)
                .eq(InspectTheme::getObjectTypeId, objectTypeId);
        if(StrUtil.isNotBlank(id)){
            queryWrapper.ne(InspectTheme::getId, id);
        }
        return inspectThemeMapper.selectCount(queryWrapper) == 0;
    }

    /**
     * 主题新增
     * @param saveDTO
     */
    @Override
    public void themeSave(InspectThemeSaveDTO saveDTO) {
        // Assert.isTrue throws IllegalArgumentException with the given message, so a failed check
        // stops the save before anything is inserted.
        Assert.isTrue(themeNameUnique(saveDTO.getTenantId(), saveDTO.getId(), saveDTO.getName()), "主题名称重复");
        Assert.isTrue(themeObjectTypeIdUnique(saveDTO.getTenantId(), saveDTO.getId(), saveDTO.getObjectTypeId()), "主题对象类型重复");
        InspectTheme inspectTheme = new InspectTheme();
        // Hutool copies the DTO's same-named properties, including tenantId and id, onto the new
        // entity.
        BeanUtil.copyProperties(saveDTO, inspectTheme);
        inspectThemeMapper.insert(inspectTheme);
    }

    /**
     * 主题修改
     * @param saveDTO
     */
    @Override
    public void themeUpdate(InspectThemeSaveDTO saveDTO) {
        // Both the name and objectTypeId are rechecked on update. Passing the id excludes the
        // record itself from the duplicate count.
        Assert.isTrue(themeNameUnique(saveDTO.getTenantId(), saveDTO.getId(), saveDTO.getName()), "主题名称重复");
        Assert.isTrue(themeObjectTypeIdUnique(saveDTO.getTenantId(), saveDTO.getId(), saveDTO.getObjectTypeId()), "主题对象类型重复");
        // The lookup includes tenantId, so an id that belongs to another tenant finds nothing and
        // fails the notNull check below.
        InspectTheme inspectTheme = inspectThemeMapper.selectOne(Wrappers.lambdaQuery(InspectTheme.class)
                .eq(InspectTheme::getTenantId, saveDTO.getTenantId())
                .eq(InspectTheme::getId, saveDTO.getId()));
        Assert.notNull(inspectTheme, "记录不存在");
        // The DTO's values are copied onto the loaded entity, and updateById writes that entity
        // back by its primary key.
        BeanUtil.copyProperties(saveDTO, inspectTheme);
        inspectThemeMapper.updateById(inspectTheme);
    }

    /**
     * 主题批量删除
     * @param tenantId
     * @param ids
     */
    @Override
    public void themeDeleteBatch(String tenantId, Collection<String> ids) {
        // Deletes only rows matching both the tenant and the id list; ids from other tenants are
        // left untouched.
        inspectThemeMapper.delete(Wrappers.lambdaQuery(InspectTheme.class)
                .eq(InspectTheme::getTenantId, tenantId)
                .in(InspectTheme::getId, ids));
    }

    /**
     * 分组分页
     * @param pageable
     * @param searchDTO
     * @return
     */
    @Override
    public DataStoreDTO<InspectStandardGroupVO> groupPage(Pageable pageable, InspectStandardGroupSearchDTO searchDTO) {
        // Same page flow as themePage, using the group mapper and fillGroupVo.
        Page<InspectStandardGroupVO> page = inspectStandardGroupMapper.pageSelective(PageUtils.transferPage(pageable), searchDTO);
        List<InspectStandardGroupVO> records = page.getRecords();
        fillGroupVo(records);
        return new DataStoreDTO<>(page.getTotal(), records);
    }
    
    private void fillGroupVo(List<InspectStandardGroupVO> records){
        for(InspectStandardGroupVO vo : records){
        }
    }

    
    /**
     * 分组列表
     * @param sort
     * @param searchDTO
     * @return
     */
    @Override
    public List<InspectStandardGroupVO> groupList(Sort sort, InspectStandardGroupSearchDTO searchDTO) {
        // Same list flow as themeList, with a sort-only page passed to pageSelective.
        Page<InspectStandardGroupVO> page = inspectStandardGroupMapper.pageSelective(PageUtils.transferSort(sort), searchDTO);
        List<InspectStandardGroupVO> records = page.getRecords();
        fillGroupVo(records);
        return records;
    }
    
    /**
     * 分组详情
     * @param tenantId
     * @param id
     * @return
     */
    @Override
    public InspectStandardGroupVO groupDetail(String tenantId, String id) {
        InspectStandardGroupSearchDTO searchDTO = new InspectStandardGroupSearchDTO();
        searchDTO.setTenantId(tenantId);
        searchDTO.setIds(Lists.newArrayList(id));
        // Detail lookup through groupList with a null sort; returns the first match or null.
        List<InspectStandardGroupVO> vos = groupList(null, searchDTO);
        return CollUtil.isEmpty(vos) ? null : vos.get(0);
    }
    
    /**
     * 校验分组名称唯一性
     * @param tenantId
     * @param id
     * @param name
     * @return
     */
    @Override
    public Boolean groupNameUnique(String tenantId, String id, String name){
        // Group names are checked across the whole tenant, not per theme or per parent, because
        // the query filters only on tenant and name.
        LambdaQueryWrapper<InspectStandardGroup> queryWrapper = Wrappers.lambdaQuery();
        queryWrapper.eq(InspectStandardGroup::getTenantId, tenantId)
                .eq(InspectStandardGroup::getName, name);
        if(StrUtil.isNotBlank(id)){
            queryWrapper.ne(InspectStandardGroup::getId, id);
        }
        return inspectStandardGroupMapper.selectCount(queryWrapper) == 0;
    }
    
    /**
     * 校验上层组下是否存在检查项
     * @param tenantId
     * @param parentId
     * @return
     */
    @Override
    public Boolean noStandardWithParentId(String tenantId, String parentId) {
        // Counts standards whose groupId equals the given parent id; true means that group holds
        // no standards yet.
        LambdaQueryWrapper<InspectStandard> queryWrapper = Wrappers.lambdaQuery();
        queryWrapper.eq(InspectStandard::getTenantId, tenantId)
                .eq(InspectStandard::getGroupId, parentId);
        return inspectStandardMapper.selectCount(queryWrapper) == 0;
    }

    /**
     * 分组新增
     * @param saveDTO
     */
    @Override
    public void groupSave(InspectStandardGroupSaveDTO saveDTO) {
        Assert.isTrue(groupNameUnique(saveDTO.getTenantId(), saveDTO.getId(), saveDTO.getName()), "分组名称重复");
        // A new group may not go under a group that already holds standards, so standards stay on
        // groups without child groups.
        Assert.isTrue(noStandardWithParentId(saveDTO.getTenantId(), saveDTO.getParentId()), "上层组下存在检查项");
        InspectStandardGroup inspectStandardGroup = new InspectStandardGroup();
        BeanUtil.copyProperties(saveDTO, inspectStandardGroup);
        inspectStandardGroupMapper.insert(inspectStandardGroup);
    }

    /**
     * 分组修改
     * @param saveDTO
     */
    @Override
    public void groupUpdate(InspectStandardGroupSaveDTO saveDTO) {
        // Only the name is checked on update; the parent check in groupSave is not repeated here.
        Assert.isTrue(groupNameUnique(saveDTO.getTenantId(), saveDTO.getId(), saveDTO.getName()), "分组名称重复");
        InspectStandardGroup inspectStandardGroup = inspectStandardGroupMapper.selectOne(Wrappers.lambdaQuery(InspectStandardGroup.class)
                .eq(InspectStandardGroup::getTenantId, saveDTO.getTenantId())
                .eq(InspectStandardGroup::getId, saveDTO.getId()));
        Assert.notNull(inspectStandardGroup, "记录不存在");
        BeanUtil.copyProperties(saveDTO, inspectStandardGroup);
        inspectStandardGroupMapper.updateById(inspectStandardGroup);
    }

    /**
     * 分组批量删除
     * @param tenantId
     * @param ids
     */
    @Override
    public void groupDeleteBatch(String tenantId, Collection<String> ids) {
        inspectStandardGroupMapper.delete(Wrappers.lambdaQuery(InspectStandardGroup.class)
                .eq(InspectStandardGroup::getTenantId, tenantId)
                .in(InspectStandardGroup::getId, ids));
    }
    
    @Override
    public TreeDTO groupTree(InspectStandardGroupSearchDTO searchDTO) {
        // A theme id is required; groupList receives it through the same search DTO.
        Assert.hasText(searchDTO.getThemeId(), "主题id不能为空");
        List<InspectStandardGroupVO> vos = groupList(null, searchDTO);
        // "-1" is the synthetic root key; standardSave rejects this id so no standard can hang on
        // the root.
        String rootKey = "-1";
        String rootNodeType = "ROOT";
        String groupNodeType = "GROUP";
        TreeDTO rootNode = new TreeDTO(rootKey, "全部", rootNodeType);
    
        // Groups with a blank parent become children of the root. This is also needed because
        // Collectors.groupingBy throws NullPointerException on a null key.
        vos.forEach(vo -> {
            if (StrUtil.isBlank(vo.getParentId())) {
                vo.setParentId(rootKey);
            }
        });
        // Maps each parent id to its direct child groups, so genTree can look up children by key
        // without another query.
        Map<String, List<InspectStandardGroupVO>> parentId2VosMap = vos.stream().collect(Collectors.groupingBy(InspectStandardGroupVO::getParentId));
        genTree(groupNodeType, rootNode, parentId2VosMap);
        return rootNode;
    }
    
    /**
     * Adds thisNode's children depth-first: each child is attached and then given its own children
     * before the next sibling. Groups whose parentId points to a group missing from the map are
     * never reached.
     */
    private void genTree(String groupNodeType, TreeDTO thisNode, Map<String, List<InspectStandardGroupVO>> parentId2VosMap) {
        List<InspectStandardGroupVO> vos = parentId2VosMap.get(thisNode.getKey());
        if(CollUtil.isEmpty(vos)){
            return;
        }
        // Sorts the shared list in place by orderIndex with nulls first. Example: values null, 2,
        // 1 become null, 1, 2.
        vos.sort(Comparator.comparing(InspectStandardGroupVO::getOrderIndex, Comparator.nullsFirst(Comparator.naturalOrder())));
        for (InspectStandardGroupVO vo : vos) {
            TreeDTO groupNode = new TreeDTO(vo.getId(), vo.getName(), groupNodeType);
            // orderIndex is copied into the node attributes so the tree output still shows the
            // sort value.
            groupNode.getAttributes().put("orderIndex", vo.getOrderIndex());
            thisNode.getChildren().add(groupNode);
            genTree(groupNodeType, groupNode, parentId2VosMap);
        }
    }

    
    /**
     * 检查项分页
     * @param pageable
     * @param searchDTO
     * @return
     */
    @Override
    public DataStoreDTO<InspectStandardVO> standardPage(Pageable pageable, InspectStandardSearchDTO searchDTO) {
        // Widens the group filter before the query so the results also include standards from the
        // group's direct child groups.
        fillInspectStandardSearchDTO(searchDTO);
        Page<InspectStandardVO> page = inspectStandardMapper.pageSelective(PageUtils.transferPage(pageable), searchDTO);
        List<InspectStandardVO> records = page.getRecords();
        fillStandardVo(records);
        return new DataStoreDTO<>(page.getTotal(), records);
    }
    
    /**
     * When groupId is set, groupIdsForGroupId becomes that group plus the ids of its direct
     * children only. Example: G has children C1 and C2, and C1 has child D; the set is {G, C1,
     * C2}, so D's standards are not included.
     */
    private void fillInspectStandardSearchDTO(InspectStandardSearchDTO searchDTO){
        if(StrUtil.isNotBlank(searchDTO.getGroupId())){
            //group_id属于某一组的记录
            Set<String> groupIdsForGroupId = new HashSet<>(0);
            groupIdsForGroupId.add(searchDTO.getGroupId());
            //加上该组下一级子组的组id
            groupIdsForGroupId.addAll(inspectStandardGroupMapper.selectList(Wrappers.lambdaQuery(InspectStandardGroup.class)
                            .eq(InspectStandardGroup::getParentId, searchDTO.getGroupId()))
                    .stream().map(InspectStandardGroup::getId).collect(Collectors.toSet()));
            searchDTO.setGroupIdsForGroupId(groupIdsForGroupId);
        }
    }

    /**
     * Sets dataSourceName from StandardDataSourceEnum by the dataSource key, changing the VOs in
     * place.
     */
    private static void fillStandardVo(List<InspectStandardVO> records) {
        for(InspectStandardVO record : records){
            record.setDataSourceName(StandardDataSourceEnum.getValueByKey(record.getDataSource()));
        }
    }

    
    /**
     * 检查项列表
     * @param sort
     * @param searchDTO
     * @return
     */
    @Override
    public List<InspectStandardVO> standardList(Sort sort, InspectStandardSearchDTO searchDTO) {
        // Applies the same group widening as standardPage, so list and page filter the same way.
        fillInspectStandardSearchDTO(searchDTO);
        Page<InspectStandardVO> page = inspectStandardMapper.pageSelective(PageUtils.transferSort(sort), searchDTO);
        List<InspectStandardVO> records = page.getRecords();
        fillStandardVo(records);
        return records;
    }
    
    /**
     * 检查项详情
     * @param tenantId
     * @param id
     * @return
     */
    @Override
    public InspectStandardVO standardDetail(String tenantId, String id) {
        InspectStandardSearchDTO searchDTO = new InspectStandardSearchDTO();
        searchDTO.setTenantId(tenantId);
        searchDTO.setIds(Lists.newArrayList(id));
        // Detail lookup through standardList with a null sort; returns the first match or null.
        List<InspectStandardVO> vos = standardList(null, searchDTO);
        return CollUtil.isEmpty(vos) ? null : vos.get(0);
    }
    
    /**
     * 校验检查内容唯一性
     * @param tenantId
     * @param id
     * @param content
     * @return
     */
    @Override
    public Boolean standardContentUnique(String tenantId, String id, String content){
        // Content must be unique within the tenant, with the record's own id excluded when it is
        // given.
        LambdaQueryWrapper<InspectStandard> queryWrapper = Wrappers.lambdaQuery();
        queryWrapper.eq(InspectStandard::getTenantId, tenantId)
                .eq(InspectStandard::getContent, content);
        if(StrUtil.isNotBlank(id)){
            queryWrapper.ne(InspectStandard::getId, id);
        }
        return inspectStandardMapper.selectCount(queryWrapper) == 0;
    }
    
    /**
     * 校验上层组下是否存在其他分组
     * @param tenantId
     * @param parentId
     * @return
     */
    @Override
    public Boolean noGroupWithParentId(String tenantId, String parentId) {
        // Counts groups whose parentId equals the given id; true means the group has no child
        // groups.
        LambdaQueryWrapper<InspectStandardGroup> queryWrapper = Wrappers.lambdaQuery();
        queryWrapper.eq(InspectStandardGroup::getTenantId, tenantId)
                .eq(InspectStandardGroup::getParentId, parentId);
        return inspectStandardGroupMapper.selectCount(queryWrapper) == 0;
    }

    /**
     * 检查项新增
     * @param saveDTO
     */
    @Override
    public void standardSave(InspectStandardSaveDTO saveDTO) {
        // Blocks the synthetic root key from groupTree as a target group.
        Assert.isTrue(!"-1".equals(saveDTO.getGroupId()), "不能在根节点增加检查项");
        Assert.isTrue(standardContentUnique(saveDTO.getTenantId(), saveDTO.getId(), saveDTO.getContent()), "检查内容重复");
        // The target group must have no child groups, the counterpart of the standard check in
        // groupSave.
        Assert.isTrue(noGroupWithParentId(saveDTO.getTenantId(), saveDTO.getGroupId()), "上层组下存在其他分组");
        InspectStandard inspectStandard = new InspectStandard();
        BeanUtil.copyProperties(saveDTO, inspectStandard);
        inspectStandardMapper.insert(inspectStandard);
    }

    /**
     * 检查项修改
     * @param saveDTO
     */
    @Override
    public void standardUpdate(InspectStandardSaveDTO saveDTO) {
        // Only content uniqueness is checked on update; the root and child-group checks of
        // standardSave are not applied.
        Assert.isTrue(standardContentUnique(saveDTO.getTenantId(), saveDTO.getId(), saveDTO.getContent()), "检查内容重复");
        InspectStandard inspectStandard = inspectStandardMapper.selectOne(Wrappers.lambdaQuery(InspectStandard.class)
                .eq(InspectStandard::getTenantId, saveDTO.getTenantId())
                .eq(InspectStandard::getId, saveDTO.getId()));
        Assert.notNull(inspectStandard, "记录不存在");
        BeanUtil.copyProperties(saveDTO, inspectStandard);
        inspectStandardMapper.updateById(inspectStandard);
    }

    /**
     * 检查项批量删除
     * @param tenantId
     * @param ids
     */
    @Override
    public void standardDeleteBatch(String tenantId, Collection<String> ids) {
        // Tenant-scoped batch delete by id, the same as for themes and groups.
        inspectStandardMapper.delete(Wrappers.lambdaQuery(InspectStandard.class)
                .eq(InspectStandard::getTenantId, tenantId)
                .in(InspectStandard::getId, ids));
    }

}

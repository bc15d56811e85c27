/*
 * Maintains the links between a line-health category and the objects bound to it, stored as
 * CategoryBindObject rows, and lists candidate objects for binding. bind inserts one row per
 * object id and throws if the mapper's judgeManyBind then reports any rows for the tenant and
 * scene. Otherwise it recounts the category's bindNum and deletes stored LineHealth results and
 * their LineHealthValue rows for the given object codes and scene. removeBind deletes the links,
 * recounts and clears results the same way, but without a scene filter. page reads the link rows
 * first, then pages objects from the facility service (searchType 1) or the device service
 * (searchType 2) and marks each one's binding state.
 */
package com.valdanix.zhsw.psfw.service.linehealth.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.BooleanUtil;
import cn.hutool.core.util.ObjectUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import com.valdanix.cloud.sdk.api.dto.device.DeviceEntityQueryDTO;
import com.valdanix.cloud.sdk.api.dto.device.DeviceEntityVO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilitySdkFilterDTO;
import com.valdanix.cloud.sdk.api.service.IDeviceEntityService;
import com.valdanix.cloud.sdk.api.service.IJcssService;
import com.valdanix.cloud.vfs.data.dto.DataStore;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseModel;
import com.valdanix.zhsw.psfw.domain.linehealth.CategoryBindObject;
import com.valdanix.zhsw.psfw.domain.linehealth.LineHealth;
import com.valdanix.zhsw.psfw.domain.linehealth.LineHealthCategory;
import com.valdanix.zhsw.psfw.domain.linehealth.LineHealthValue;
import com.valdanix.zhsw.psfw.dto.query.health.CategoryBindObjectQueryDTO;
import com.valdanix.zhsw.psfw.dto.request.health.CategoryBindObjectDTO;
import com.valdanix.zhsw.psfw.dto.response.linehealth.CategoryBindObjectResDTO;
import com.valdanix.zhsw.psfw.mapper.linehealth.CategoryBindObjectMapper;
import com.valdanix.zhsw.psfw.service.linehealth.CategoryBindObjectService;
import com.valdanix.zhsw.psfw.service.linehealth.LineHealthCategoryService;
import com.valdanix.zhsw.psfw.service.linehealth.LineHealthService;
import com.valdanix.zhsw.psfw.service.linehealth.LineHealthValueService;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;
import org.springframework.util.StringUtils;

/**
 * <p>
 * 管线健康-模型绑定对象服务实现类
 * </p>
 *
 */
@Service
public class CategoryBindObjectServiceImpl extends ServiceImpl<CategoryBindObjectMapper, CategoryBindObject> implements CategoryBindObjectService {

    /**
     * Used for a single facility lookup by id in bind, and for id lists and pages in page when
     * searchType is 1.
     */
    @Resource
    private IJcssService jcssService;

    /**
     * Pages device entities in page when searchType is 2.
     */
    @Resource
    private IDeviceEntityService deviceEntityService;

    /**
     * Reads category rows and names, and writes back each category's recomputed bindNum.
     */
    @Resource
    private LineHealthCategoryService categoryService;

    /**
     * Injected as a lazy proxy, so the bean is resolved on first call instead of when this service
     * is built; used to find and delete LineHealth result rows.
     */
    @Resource
    @Lazy
    private LineHealthService lineHealthService;

    /**
     * Deletes LineHealthValue rows that belong to LineHealth results being cleared.
     */
    @Resource
    private LineHealthValueService lineHealthValueService;

    /**
     * Runs in one transaction rolled back on any Exception, so the batch insert below is undone
     * when the multi-binding check throws. The request's objectCodes name the LineHealth line
     * codes to clear; they are used as given and not asserted here, unlike categoryId, objectType
     * and objectIds.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public Boolean bind(CategoryBindObjectDTO req) {
        Assert.isTrue(StringUtils.hasText(req.getCategoryId()), "模型id不能为空");
        Assert.isTrue(ObjectUtil.isNotNull(req.getObjectType()), "对象类型不能为空");
        Assert.isTrue(CollUtil.isNotEmpty(req.getObjectIds()), "对象不能为空");

        // 保存绑定关系
        List<CategoryBindObject> bindList = Lists.newArrayList();
        // One row per object id, sharing category, tenant, type and scene; e.g. objectIds [A, B]
        // give two rows, and a repeated id gives repeated rows.
        for (String objectId : req.getObjectIds()) {
            CategoryBindObject bindEntry = new CategoryBindObject();
            bindEntry.setCategoryId(req.getCategoryId());
            bindEntry.setObjectId(objectId);
            bindEntry.setTenantId(req.getTenantId());
            bindEntry.setObjectType(req.getObjectType());
            bindEntry.setSceneId(req.getSceneId());
            bindList.add(bindEntry);
        }
        // Inserted before the check so the mapper query below sees these new rows alongside the
        // existing ones.
        super.saveBatch(bindList);

        //校验是否有一个对象绑定多个模型
        List<CategoryBindObject> categoryBindExist = baseMapper.judgeManyBind(req.getTenantId(), req.getSceneId());
        // Only the first reported row is described in the error, and the method throws whether or
        // not the name lookups below find anything.
        if (CollUtil.isNotEmpty(categoryBindExist)) {
            String categoryName = "";
            // Looked up through the facility service whatever the objectType; facilityCode stays
            // null when no facility comes back, and then appears as "null" in the message.
            FacilityDTO facilityDTO = jcssService.get(req.getTenantId(), categoryBindExist.get(0).getObjectId());
            String facilityCode = facilityDTO != null ? facilityDTO.getCode() : null;
            // Other categories holding this object, excluding the one being bound, supply the
            // names for the message.
            LambdaQueryWrapper<CategoryBindObject> manyBindWrapper = new LambdaQueryWrapper<>();
            manyBindWrapper.eq(CategoryBindObject::getObjectId, categoryBindExist.get(0).getObjectId());
            manyBindWrapper.ne(CategoryBindObject::getCategoryId, req.getCategoryId());
            List<CategoryBindObject> categoryBindObjects = this.list(manyBindWrapper);
            if (CollUtil.isNotEmpty(categoryBindObjects)) {
                Set<String> categoryIds = categoryBindObjects.stream().map(CategoryBindObject::getCategoryId).collect(Collectors.toSet());
                if (CollUtil.isNotEmpty(categoryIds)) {
                    LambdaQueryWrapper<LineHealthCategory> lineHealthCategoryLambdaQueryWrapper = new LambdaQueryWrapper<>();
                    lineHealthCategoryLambdaQueryWrapper.in(LineHealthCategory::getId, categoryIds);
                    List<LineHealthCategory> lineHealthCategories = categoryService.list(lineHealthCategoryLambdaQueryWrapper);
                    if (CollUtil.isNotEmpty(lineHealthCategories)) {
                        List<String> lineHealthCategoryName = lineHealthCategories.stream().map(e -> e.getName()).collect(Collectors.toList());
                        // E.g. two categories named P and Q give "P,Q"; categoryName stays empty
                        // if no other binding or category row is found.
                        categoryName = String.join(",", lineHealthCategoryName);
                    }
                }
            }
            // Thrown after the insert, so the transaction rolls back and no binding from this
            // request survives.
            throw new IllegalArgumentException("存在一个对象绑定多个模型，对象id为" + categoryBindExist.get(0).getObjectId() + "对象编码为:" + facilityCode + "模型名称为:" + categoryName);
        }
        //处理绑定数量
        LineHealthCategory category = categoryService.getById(req.getCategoryId());
        // Checked after the insert; a missing category throws and rolls the insert back too.
        Assert.isTrue(ObjectUtil.isNotNull(category), "模型不存在");
        LambdaQueryWrapper<CategoryBindObject> wrapper = new LambdaQueryWrapper<>();
        wrapper.eq(CategoryBindObject::getCategoryId, req.getCategoryId());
        category.setBindNum((long) count(wrapper));
        categoryService.updateById(category);

        //保存后将计算结果先清空跟信号相关结果
        LambdaQueryWrapper<LineHealth> lineHealthSelect = new LambdaQueryWrapper<>();
        lineHealthSelect.in(LineHealth::getLineCode, req.getObjectCodes());
        lineHealthSelect.eq(LineHealth::getSceneId, req.getSceneId());
        List<LineHealth> lineHealList = lineHealthService.list(lineHealthSelect);
        List<String> lineHealIds = Lists.newArrayList();
        if (CollUtil.isNotEmpty(lineHealList)) {
            lineHealIds = lineHealList.stream().map(AbstractBaseModel::getId).collect(Collectors.toList());
        }
        if (CollUtil.isNotEmpty(lineHealIds)) {
            // 将值也清空
            LambdaQueryWrapper<LineHealthValue> lineHealthValueLambdaQueryWrapper = new LambdaQueryWrapper<>();
            lineHealthValueLambdaQueryWrapper.in(LineHealthValue::getLineHealthId, lineHealIds);
            lineHealthValueService.remove(lineHealthValueLambdaQueryWrapper);
        }
        // Same line-code and scene filter as the lookup above, so it targets the rows whose values
        // were just removed.
        LambdaQueryWrapper<LineHealth> lineHealthLambdaQueryWrapper = new LambdaQueryWrapper<>();
        lineHealthLambdaQueryWrapper.in(LineHealth::getLineCode, req.getObjectCodes());
        lineHealthLambdaQueryWrapper.eq(LineHealth::getSceneId, req.getSceneId());
        lineHealthService.remove(lineHealthLambdaQueryWrapper);

        return true;
    }

    /**
     * Builds one page of candidate objects with binding flags. An empty DataStoreDTO comes back
     * when isBind is true and nothing is bound, when isBind is false and every matching facility
     * is bound, or when searchType is neither 1 nor 2.
     */
    @Override
    public DataStoreDTO<CategoryBindObjectResDTO> page(Pageable pageable, CategoryBindObjectQueryDTO query) {
        Assert.isTrue(ObjectUtil.isNotNull(query.getSearchType()), "查询类型不能为空");
        Assert.isTrue(StringUtils.hasText(query.getCategoryId()), "模型id不能为空");

        DataStoreDTO<CategoryBindObjectResDTO> result = new DataStoreDTO<>();

        // 构建查询条件
        LambdaQueryWrapper<CategoryBindObject> wrapper = new LambdaQueryWrapper<>();
        // Ids bound to this category within the tenant, in any scene; only the objectId column is
        // selected.
        wrapper.eq(CategoryBindObject::getTenantId, query.getTenantId());
        if (StringUtils.hasText(query.getCategoryId())) {
            wrapper.eq(CategoryBindObject::getCategoryId, query.getCategoryId());
        }
        wrapper.select(CategoryBindObject::getObjectId);
        List<CategoryBindObject> categoryBindObjects = super.list(wrapper);
        List<String> bindObjectIds = Lists.newArrayList();
        if (CollUtil.isNotEmpty(categoryBindObjects)) {
            bindObjectIds = categoryBindObjects.stream().map(CategoryBindObject::getObjectId).collect(Collectors.toList());
        }


        // 构建查询条件
        LambdaQueryWrapper<CategoryBindObject> otherWrapper = new LambdaQueryWrapper<>();
        // Bindings of objects to other categories, limited to the tenant and the query's scene.
        otherWrapper.eq(CategoryBindObject::getTenantId, query.getTenantId());
        otherWrapper.eq(CategoryBindObject::getSceneId, query.getSceneId());
        otherWrapper.ne(CategoryBindObject::getCategoryId, query.getCategoryId());
        otherWrapper.select(CategoryBindObject::getObjectId, CategoryBindObject::getCategoryId);
        List<CategoryBindObject> otherCategoryBindObjects = super.list(otherWrapper);

        Map<String, String> otherCategoryBindMap = new HashMap<>(16);
        if (CollUtil.isNotEmpty(otherCategoryBindObjects)) {
            // When an object has several other categories, the merge keeps the first row returned,
            // so one category name is reported per object.
            otherCategoryBindMap = otherCategoryBindObjects.stream().collect(Collectors.toMap(CategoryBindObject::getObjectId, CategoryBindObject::getCategoryId, (a, b) -> a));
        }
        LambdaQueryWrapper<LineHealthCategory> lineHealthCategoryLambdaQueryWrapper = new LambdaQueryWrapper<>();
        lineHealthCategoryLambdaQueryWrapper.eq(LineHealthCategory::getTenantId, query.getTenantId());
        // All tenant categories, keyed by id below, to turn another category's id into its name.
        List<LineHealthCategory> lineHealthCategories = categoryService.list(lineHealthCategoryLambdaQueryWrapper);

        Map<String, LineHealthCategory> lineHealthCategoriesMap = new HashMap<>(16);
        if (CollUtil.isNotEmpty(lineHealthCategories)) {
            lineHealthCategoriesMap = lineHealthCategories.stream().collect(Collectors.toMap(AbstractBaseModel::getId, Function.identity(), (a, b) -> a));
        }
        // Returns early so no empty id filter is sent; the result is a fresh DataStoreDTO with
        // nothing set.
        if (ObjectUtil.isNotNull(query.getIsBind()) && BooleanUtil.isTrue(query.getIsBind()) && CollUtil.isEmpty(bindObjectIds)) {
            return new DataStoreDTO<>();
        }

        // 调用外部sdk
        if (query.getSearchType() == 1) {
            FacilitySdkFilterDTO facilitySdkFilterDTO = new FacilitySdkFilterDTO();
            facilitySdkFilterDTO.setTypeCode(query.getFacilityTypeCode());
            // Spring's Pageable page number (zero-based) and size are passed unchanged to the
            // facility SDK.
            facilitySdkFilterDTO.setPage(pageable.getPageNumber());
            facilitySdkFilterDTO.setSize(pageable.getPageSize());
            if (StringUtils.hasText(query.getCode())) {
                facilitySdkFilterDTO.setCodeLike(query.getCode());
            }
            if (StringUtils.hasText(query.getName())) {
                facilitySdkFilterDTO.setName(query.getName());
            }
            // isBind true limits results to the bound ids; isBind null applies no id filter, so
            // bound and unbound facilities both appear.
            if (ObjectUtil.isNotNull(query.getIsBind()) && BooleanUtil.isTrue(query.getIsBind())) {
                facilitySdkFilterDTO.setIds(bindObjectIds.toArray(new String[0]));
            }
            // isBind false fetches every matching facility id, drops the bound ones and pages over
            // the rest by id; e.g. all [A, B, C] with bound [B] gives ids [A, C].
            if (ObjectUtil.isNotNull(query.getIsBind()) && BooleanUtil.isFalse(query.getIsBind())) {
                // 查出所有的，然后筛选不在bindObjectIds中的
                List<String> allFacility = jcssService.getIdListForSdk(query.getTenantId(), query.getUserId(), facilitySdkFilterDTO);
                // Effectively final copy for the lambda, since bindObjectIds is reassigned above.
                List<String> finalBindObjectIds = bindObjectIds;
                List<String> notInFacilityId = allFacility.stream().filter(e -> !finalBindObjectIds.contains(e)).collect(Collectors.toList());
                // Nothing unbound remains, so an empty page is returned.
                if (CollUtil.isEmpty(notInFacilityId)) {
                    return new DataStoreDTO<>();
                }
                facilitySdkFilterDTO.setIds(notInFacilityId.toArray(new String[0]));
            }

            DataStore<FacilityDTO> facilitys = jcssService.getPageForSdk(query.getTenantId(), query.getUserId(), facilitySdkFilterDTO);
            // The total comes from the SDK's filtered count, not from the local binding rows.
            result.setTotal(facilitys.getTotal());
            if (CollUtil.isNotEmpty(facilitys.getRows())) {
                List<String> finalBindObjectIds1 = bindObjectIds;
                Map<String, String> finalOtherCategoryBindMap = otherCategoryBindMap;
                Map<String, LineHealthCategory> finalLineHealthCategoriesMap = lineHealthCategoriesMap;
                result.setRows(facilitys.getRows().stream().map(e -> {
                    CategoryBindObjectResDTO dto = new CategoryBindObjectResDTO();
                    dto.setId(e.getId());
                    dto.setCode(e.getCode());
                    dto.setName(e.getName());
                    // isBind reflects this category in any scene, while isBindOtherCategory looks
                    // only at the query's scene.
                    dto.setIsBind(finalBindObjectIds1.contains(e.getId()));
                    dto.setIsBindOtherCategory(finalOtherCategoryBindMap.containsKey(e.getId()));
                    // An object with no other binding yields a null key, whose lookup falls back
                    // to a new LineHealthCategory, so the name is that object's default instead of
                    // an error.
                    dto.setOtherCategoryName(finalLineHealthCategoriesMap.getOrDefault(finalOtherCategoryBindMap.getOrDefault(e.getId(), null), new LineHealthCategory()).getName());
                    return dto;
                }).collect(Collectors.toList()));
            }
        }
        // 调用外部sdk
        if (query.getSearchType() == 2) {
            DeviceEntityQueryDTO deviceEntityQueryDTO = new DeviceEntityQueryDTO();
            if (StringUtils.hasText(query.getCode())) {
                deviceEntityQueryDTO.setCode(query.getCode());
            }
            if (StringUtils.hasText(query.getName())) {
                deviceEntityQueryDTO.setName(query.getName());
            }
            if (ObjectUtil.isNotNull(query.getIsBind()) && BooleanUtil.isTrue(query.getIsBind())) {
                // The device service takes id filters as sets; isBind false uses excludeIds rather
                // than the two-step id fetch used for facilities.
                deviceEntityQueryDTO.setIds(new HashSet<>(bindObjectIds));
            }
            if (ObjectUtil.isNotNull(query.getIsBind()) && BooleanUtil.isFalse(query.getIsBind())) {
                deviceEntityQueryDTO.setExcludeIds(new HashSet<>(bindObjectIds));
            }
            // Paging is delegated with the Pageable itself.
            DataStore<DeviceEntityVO> devices = deviceEntityService.getDevicePageList(pageable, query.getTenantId(), deviceEntityQueryDTO);
            result.setTotal(devices.getTotal());
            if (CollUtil.isNotEmpty(devices.getRows())) {
                List<String> finalBindObjectIds1 = bindObjectIds;
                Map<String, String> finalOtherCategoryBindMap = otherCategoryBindMap;
                Map<String, LineHealthCategory> finalLineHealthCategoriesMap = lineHealthCategoriesMap;
                result.setRows(devices.getRows().stream().map(e -> {
                    CategoryBindObjectResDTO dto = new CategoryBindObjectResDTO();
                    dto.setId(e.getId());
                    dto.setCode(e.getCode());
                    dto.setName(e.getName());
                    // Same flag and name mapping as for facilities.
                    dto.setIsBind(finalBindObjectIds1.contains(e.getId()));
                    dto.setIsBindOtherCategory(finalOtherCategoryBindMap.containsKey(e.getId()));
                    dto.setOtherCategoryName(finalLineHealthCategoriesMap.getOrDefault(finalOtherCategoryBindMap.getOrDefault(e.getId(), null), new LineHealthCategory()).getName());
                    return dto;
                }).collect(Collectors.toList()));
            }
        }
        // searchType values other than 1 and 2 reach here with result untouched.
        return result;
    }

    /**
     * Deletes the given links in a transaction rolled back on any Exception; unlike bind,
     * objectCodes must be non-empty and no multi-binding check is made.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public Boolean removeBind(CategoryBindObjectDTO req) {

        Assert.isTrue(StringUtils.hasText(req.getCategoryId()), "模型id不能为空");
        Assert.isTrue(CollUtil.isNotEmpty(req.getObjectIds()), "对象不能为空");
        Assert.isTrue(CollUtil.isNotEmpty(req.getObjectCodes()), "对象编码不能为空");

        // 删除绑定关系
        LambdaQueryWrapper<CategoryBindObject> removeBindWrapper = new LambdaQueryWrapper<>();
        // Only links between this category and the listed objects are removed; listed ids not
        // bound to it are ignored.
        removeBindWrapper.eq(CategoryBindObject::getCategoryId, req.getCategoryId());
        removeBindWrapper.in(CategoryBindObject::getObjectId, req.getObjectIds());
        remove(removeBindWrapper);

        //处理绑定数量
        LineHealthCategory category = categoryService.getById(req.getCategoryId());
        Assert.isTrue(ObjectUtil.isNotNull(category), "模型不存在");
        LambdaQueryWrapper<CategoryBindObject> wrapper = new LambdaQueryWrapper<>();
        wrapper.eq(CategoryBindObject::getCategoryId, req.getCategoryId());
        category.setBindNum((long) count(wrapper));
        categoryService.updateById(category);

        //保存后将计算结果先清空跟信号相关结果
        LambdaQueryWrapper<LineHealth> lineHealthSelect = new LambdaQueryWrapper<>();
        lineHealthSelect.in(LineHealth::getLineCode, req.getObjectCodes());
        List<LineHealth> lineHealList = lineHealthService.list(lineHealthSelect);
        List<String> lineHealIds = Lists.newArrayList();
        if(CollUtil.isNotEmpty(lineHealList)){
            lineHealIds = lineHealList.stream().map(AbstractBaseModel::getId).collect(Collectors.toList());
        }
        if(CollUtil.isNotEmpty(lineHealIds)){
            // 将值也清空
            LambdaQueryWrapper<LineHealthValue> lineHealthValueLambdaQueryWrapper = new LambdaQueryWrapper<>();
            lineHealthValueLambdaQueryWrapper.in(LineHealthValue::getLineHealthId, lineHealIds);
            lineHealthValueService.remove(lineHealthValueLambdaQueryWrapper);
        }
        LambdaQueryWrapper<LineHealth> lineHealthLambdaQueryWrapper = new LambdaQueryWrapper<>();
        lineHealthLambdaQueryWrapper.in(LineHealth::getLineCode, req.getObjectCodes());
        lineHealthService.remove(lineHealthLambdaQueryWrapper);
        return true;
    }


}

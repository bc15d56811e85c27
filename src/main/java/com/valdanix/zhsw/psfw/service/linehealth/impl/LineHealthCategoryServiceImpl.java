/*
 * Manages line-health categories for a tenant: paging, detail, create, update, enable, delete and
 * deep copy. Reads go through toDTO, which copies entity fields and fills the business type name
 * and the scene code and name. Scenes come from a tenant-wide scene list turned into an id map,
 * built once per call. Create and update both run validate first and then re-read the row through
 * detail. Copy saves a new category, then clones its models, each model's items and each item's
 * rules, pointing every clone at its new parent's id.
 */
package com.valdanix.zhsw.psfw.service.linehealth.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseModel;
import com.valdanix.cloud.vfs.lite.data.util.PageUtils;
import com.valdanix.zhsw.psfw.domain.linehealth.LineHealthCategory;
import com.valdanix.zhsw.psfw.domain.linehealth.LineHealthModel;
import com.valdanix.zhsw.psfw.domain.linehealth.LineHealthModelItem;
import com.valdanix.zhsw.psfw.domain.linehealth.LineHealthModelItemRule;
import com.valdanix.zhsw.psfw.dto.query.health.CategoryQueryDTO;
import com.valdanix.zhsw.psfw.dto.query.health.SceneQueryDTO;
import com.valdanix.zhsw.psfw.dto.request.health.CategorySaveOrUpdateDTO;
import com.valdanix.zhsw.psfw.dto.response.linehealth.CategoryResDTO;
import com.valdanix.zhsw.psfw.dto.response.linehealth.LineHealthModelDTO;
import com.valdanix.zhsw.psfw.dto.response.linehealth.SceneResDTO;
import com.valdanix.zhsw.psfw.enums.linehealth.CategoryBusinessTypeCodeEnum;
import com.valdanix.zhsw.psfw.mapper.linehealth.LineHealthCategoryMapper;
import com.valdanix.zhsw.psfw.service.linehealth.LineHealthCategoryService;
import com.valdanix.zhsw.psfw.service.linehealth.LineHealthModelItemRuleService;
import com.valdanix.zhsw.psfw.service.linehealth.LineHealthModelItemService;
import com.valdanix.zhsw.psfw.service.linehealth.LineHealthModelService;
import com.valdanix.zhsw.psfw.service.linehealth.SceneService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;
import org.springframework.util.StringUtils;
import org.springframework.validation.annotation.Validated;

@Service
@Validated
public class LineHealthCategoryServiceImpl extends ServiceImpl<LineHealthCategoryMapper, LineHealthCategory> implements LineHealthCategoryService {

  private static final Logger log = LoggerFactory.getLogger(LineHealthCategoryServiceImpl.class);

  /**
   * Injected as a lazy Spring proxy, so the model service bean is resolved on first use rather
   * than at construction.
   */
  @Resource
  @Lazy
  private LineHealthModelService healthModelService;
  @Resource
  private LineHealthModelItemService healthModelItemService;

  @Resource
  private LineHealthModelItemRuleService healthModelItemRuleService;

  @Resource
  private SceneService sceneService;

  /**
   * Finds a category id by tenant and code, or returns null when none matches; if several rows
   * match, the first in list order wins.
   */
  @Override
  public String getIdByCode(String tenantId, String code) {

    LambdaQueryWrapper<LineHealthCategory> wrapper = new LambdaQueryWrapper<LineHealthCategory>()
        .eq(AbstractBaseModel::getTenantId, tenantId)
        .eq(LineHealthCategory::getCode,code);
    List<LineHealthCategory> lineHealthCategories = baseMapper.selectList(wrapper);

    if (CollUtil.isEmpty(lineHealthCategories)) {
      return null;
    }
    return lineHealthCategories.get(0).getId();
  }

  @Override
  public DataStoreDTO<CategoryResDTO> page(Pageable pageable, CategoryQueryDTO query) {
    LambdaQueryWrapper<LineHealthCategory> wrapper = buildWrapper(query);
    Page<LineHealthCategory> page = page(PageUtils.transferPage(pageable), wrapper);
    DataStoreDTO<CategoryResDTO> result = new DataStoreDTO<>();
    result.setTotal(page.getTotal());
    if (CollUtil.isNotEmpty(page.getRecords())) {

      // All scenes of the query's tenant are loaded once and indexed by id, so each row's scene
      // lookup is a map hit rather than a query per row.
      SceneQueryDTO sceneQueryDTO = new SceneQueryDTO();
      sceneQueryDTO.setTenantId(query.getTenantId());
      List<SceneResDTO> scenes = sceneService.list(sceneQueryDTO);
      Map<String, SceneResDTO> sceneMap = new HashMap<>(16);
      if (CollUtil.isNotEmpty(scenes)) {
        // Collectors.toMap throws IllegalStateException if two scenes share an id.
        sceneMap = scenes.stream().collect(Collectors.toMap(SceneResDTO::getId, Function.identity()));
      }

      // A lambda may only capture an effectively final local, and sceneMap may be reassigned
      // above, hence this copy.
      Map<String, SceneResDTO> finalSceneMap = sceneMap;
      // Rows stay unset when the page is empty; only total is filled then.
      result.setRows(page.getRecords().stream().map(e -> toDTO(e, finalSceneMap)).collect(Collectors.toList()));
    }
    return result;
  }

  /**
   * Whatever the request carries, a new category is stored as not default and enabled; the result
   * is re-read from the database through detail.
   */
  @Override
  public CategoryResDTO save(CategorySaveOrUpdateDTO req) {
    validate(req);
    LineHealthCategory category = new LineHealthCategory();
    BeanUtils.copyProperties(req, category);
    category.setIsDefault(false);
    category.setEnable(true);
    save(category);

    return detail(category.getId());
  }

  /**
   * Requires non-blank code and name, unique within the tenant. When an id is present, that row is
   * excluded, so an update keeping its own name or code passes. Name is checked before code, so a
   * request clashing on both reports the name error.
   */
  private void validate(CategorySaveOrUpdateDTO req) {
    Assert.isTrue(StrUtil.isNotBlank(req.getCode()), "编码不能为空");
    Assert.isTrue(StrUtil.isNotBlank(req.getName()), "名称不能为空");
    LambdaQueryWrapper<LineHealthCategory> codeWrapper = new LambdaQueryWrapper<LineHealthCategory>()
        .eq(AbstractBaseModel::getTenantId, req.getTenantId())
        .eq(LineHealthCategory::getCode, req.getCode());
    LambdaQueryWrapper<LineHealthCategory> nameWrapper = new LambdaQueryWrapper<LineHealthCategory>()
        .eq(AbstractBaseModel::getTenantId, req.getTenantId())
        .eq(LineHealthCategory::getName, req.getName());

    if (StrUtil.isNotBlank(req.getId())) {
      codeWrapper.ne(LineHealthCategory::getId, req.getId());
      nameWrapper.ne(LineHealthCategory::getId, req.getId());
    }
    Assert.isTrue(CollUtil.isEmpty(list(nameWrapper)), "名称已存在");
    Assert.isTrue(CollUtil.isEmpty(list(codeWrapper)), "编码已存在");
  }

  @Override
  public CategoryResDTO update(CategorySaveOrUpdateDTO req) {
    // The id must be present before validate, or validate would skip the self-exclusion and treat
    // the row's own name and code as duplicates.
    Assert.isTrue(StringUtils.hasText(req.getId()),"编辑id不能为空");
    validate(req);
    LineHealthCategory category = new LineHealthCategory();
    // Every same-named property is copied, including nulls; unlike save, isDefault and enable are
    // not forced here.
    BeanUtils.copyProperties(req, category);
    updateById(category);

    return detail(category.getId());
  }

  @Override
  public CategoryResDTO detail(String id) {
    LineHealthCategory category = baseMapper.selectById(id);
    if (ObjectUtil.isNull(category)) {
      return new CategoryResDTO();
    }

    SceneQueryDTO sceneQueryDTO = new SceneQueryDTO();
    sceneQueryDTO.setTenantId(category.getTenantId());
    List<SceneResDTO> scenes = sceneService.list(sceneQueryDTO);
    Map<String, SceneResDTO> sceneMap = new HashMap<>(16);
    if (CollUtil.isNotEmpty(scenes)) {
      sceneMap = scenes.stream().collect(Collectors.toMap(SceneResDTO::getId, Function.identity()));
    }
    return toDTO(category, sceneMap);
  }

  /**
   * An empty or null id set is treated as success without touching the database; otherwise true
   * means at least one row was deleted.
   */
  @Transactional(rollbackFor = Exception.class)
  @Override
  public Boolean delete(Set<String> ids){
    if (CollUtil.isEmpty(ids)) {
      return true;
    }
    return baseMapper.delete(ids) > 0;
  }

  /**
   * Runs in one transaction, so a failure at any level, including a name or code clash in save,
   * rolls back every row inserted so far.
   */
  @Transactional(rollbackFor = Exception.class)
  @Override
  public Boolean copy(CategorySaveOrUpdateDTO req){
    Assert.isTrue(StrUtil.isNotBlank(req.getId()), "id不能为空");

    LineHealthCategory oldCategory = getById(req.getId());
    Assert.isTrue(null != oldCategory, "模型配置不存在！请检查");
    CategorySaveOrUpdateDTO categorySaveOrUpdateDTO = new CategorySaveOrUpdateDTO();
    // The new category takes all fields of the source except id, name and code, which come from
    // the request; save still forces it to non-default and enabled, and validate requires the new
    // name and code to be unused in the tenant.
    BeanUtils.copyProperties(oldCategory, categorySaveOrUpdateDTO);
    categorySaveOrUpdateDTO.setId(null);
    categorySaveOrUpdateDTO.setName(req.getName());
    categorySaveOrUpdateDTO.setCode(req.getCode());

    CategoryResDTO resDTO = save(categorySaveOrUpdateDTO);
    String copyCategoryId = resDTO.getId();

    // Models are looked up by the request's tenant and the source category's code, not its id.
    List<LineHealthModelDTO> modelList = healthModelService.modelList(req.getTenantId(), oldCategory.getCode());
    if (CollUtil.isNotEmpty(modelList)){
      for (LineHealthModelDTO oldModelDTO : modelList){
        LineHealthModel healthModel = new LineHealthModel();
        BeanUtils.copyProperties(oldModelDTO, healthModel);
        // Clearing the id makes save insert a new row; after the insert, healthModel carries the
        // generated id used as parent for its items.
        healthModel.setId(null);
        healthModel.setCategoryId(copyCategoryId);

        boolean saveModel = healthModelService.save(healthModel);
        if (saveModel) {
          // Items are fetched with the source model's id; a model without items just moves on to
          // the next model.
          List<LineHealthModelItem> oldModelItems = healthModelItemService.selectList(req.getTenantId(), null, oldModelDTO.getId(), null);
          if (CollUtil.isEmpty(oldModelItems)) {
            continue;
          }
          for (LineHealthModelItem oldModelItem:oldModelItems){
            LineHealthModelItem healthModelItem = new LineHealthModelItem();
            BeanUtils.copyProperties(oldModelItem, healthModelItem);
            healthModelItem.setId(null);
            // Re-parents the cloned item onto the newly inserted model.
            healthModelItem.setModelId(healthModel.getId());

            boolean saveModelItem = healthModelItemService.save(healthModelItem);

            if (saveModelItem) {
              List<LineHealthModelItemRule> itemRuleList = healthModelItemRuleService.list(new LambdaQueryWrapper<LineHealthModelItemRule>()
                  .eq(AbstractBaseModel::getTenantId, req.getTenantId())
                  .eq(LineHealthModelItemRule::getItemId, oldModelItem.getId()));
              if (CollUtil.isEmpty(itemRuleList)) {
                // An item without rules skips to the next item, not the next model.
                continue;
              }

              for (LineHealthModelItemRule oldItemRule:itemRuleList){
                LineHealthModelItemRule healthModelItemRule = new LineHealthModelItemRule();
                BeanUtils.copyProperties(oldItemRule, healthModelItemRule);
                healthModelItemRule.setId(null);
                // Each rule clone is attached to the freshly inserted item's id; the result of
                // saving rules is not checked.
                healthModelItemRule.setItemId(healthModelItem.getId());

                healthModelItemRuleService.save(healthModelItemRule);

              }

            }
          }

        }

      }
    }

    return true;
  }

  /**
   * Both the flag and the id are required. Only id and enable are set on the entity passed to
   * updateById, and the refreshed detail is returned.
   */
  @Override
  public CategoryResDTO enable(CategorySaveOrUpdateDTO req){
    Assert.isTrue(ObjectUtil.isNotNull(req.getEnable()), "启用/停用标识不能为空");
    Assert.isTrue(StringUtils.hasText(req.getId()),"模型id不能为空");
    LineHealthCategory category = new LineHealthCategory();
    category.setId(req.getId());
    category.setEnable(req.getEnable());
    updateById(category);

    return detail(req.getId());
  }

  /**
   * A null category gives an empty DTO. Scene lookups fall back to a fresh SceneResDTO, so a scene
   * id missing from the map gives that object's code and name instead of a NullPointerException;
   * the two lines repeat the same lookup.
   */
  private CategoryResDTO toDTO(LineHealthCategory category, Map<String, SceneResDTO> sceneMap) {
    CategoryResDTO categoryResDTO = new CategoryResDTO();
    if (ObjectUtil.isNotNull(category)) {
      BeanUtils.copyProperties(category, categoryResDTO);
    }
    if (StringUtils.hasText(categoryResDTO.getBusinessTypeCode())) {
      categoryResDTO.setBusinessTypeStr(CategoryBusinessTypeCodeEnum.getNameByCode(categoryResDTO.getBusinessTypeCode()));
    }
    if (StringUtils.hasText(categoryResDTO.getSceneId())) {
      categoryResDTO.setSceneCode(sceneMap.getOrDefault(categoryResDTO.getSceneId(), new SceneResDTO()).getSceneCode());
      categoryResDTO.setSceneName(sceneMap.getOrDefault(categoryResDTO.getSceneId(), new SceneResDTO()).getSceneName());
    }
    return categoryResDTO;
  }

  /**
   * 构建查询条件
   *
   * @param query 查询条件
   * @return 构建结果
   */
  private LambdaQueryWrapper<LineHealthCategory> buildWrapper(CategoryQueryDTO query) {
    LambdaQueryWrapper<LineHealthCategory> wrapper = new LambdaQueryWrapper<>();
    // The tenant filter is always applied, even when the query's tenant id is null.
    wrapper.eq(AbstractBaseModel::getTenantId, query.getTenantId());
    if (StringUtils.hasText(query.getCode())) {
      // Code and name use like, a contains-style match, while business type, default flag and
      // scene use exact equality.
      wrapper.like(LineHealthCategory::getCode, query.getCode());
    }
    if (StringUtils.hasText(query.getName())) {
      wrapper.like(LineHealthCategory::getName, query.getName());
    }
    if (StringUtils.hasText(query.getBusinessTypeCode())) {
      wrapper.eq(LineHealthCategory::getBusinessTypeCode, query.getBusinessTypeCode());
    }

    // A null flag applies no filter, so both false and true narrow the results.
    if (ObjectUtil.isNotNull(query.getIsDefault())) {
      wrapper.eq(LineHealthCategory::getIsDefault, query.getIsDefault());
    }
    if (StringUtils.hasText(query.getSceneId())) {
      wrapper.eq(LineHealthCategory::getSceneId, query.getSceneId());
    }
    return wrapper;
  }
}

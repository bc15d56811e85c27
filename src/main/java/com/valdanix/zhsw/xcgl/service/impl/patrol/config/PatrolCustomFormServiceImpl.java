/*
 * Spring service that reads and writes patrol custom forms through a MyBatis-Plus mapper. Its read
 * methods mostly pass a query to the mapper and fill a null form source with 1 and a null draft
 * flag with 1 first. saveOrUpdate checks name uniqueness, then either edits the loaded row or
 * turns it into a new row (a new version or a new draft). It stamps audit fields and, when the row
 * is formal data, disables every same-named form in the tenant before it persists. enable and
 * disable share one helper that writes the enable flag: 0 for enabled, 1 for disabled.
 */
package com.valdanix.zhsw.xcgl.service.impl.patrol.config;

import cn.hutool.core.collection.CollStreamUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import com.valdanix.cloud.sdk.api.dto.ums.UserStaffDetailDTO;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseModel;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.config.PatrolCustomFormMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolCustomForm;
import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolJobObjectTypeForm;
import com.valdanix.zhsw.xcgl.dto.request.patrol.config.CustomFormQuery;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.CustomFormDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.CustomRpcDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.IdVersionDTO;
import com.valdanix.zhsw.xcgl.enums.patrol.FormSrcEnum;
import com.valdanix.zhsw.xcgl.manager.UmsManagerService;
import com.valdanix.zhsw.xcgl.service.api.patrol.config.PatrolCustomFormService;
import com.valdanix.zhsw.xcgl.service.api.patrol.config.PatrolJobObjectTypeFormService;

import java.math.BigDecimal;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

@Service
public class PatrolCustomFormServiceImpl extends ServiceImpl<PatrolCustomFormMapper, PatrolCustomForm> implements PatrolCustomFormService {
    
    /**
     * 0 草稿 ， 1 正式数据
     */
    private static final Integer INITIAL_VERSION_VALUE_FOR_DRAFT_FALSE = 0;
    /**
     * 0 草稿 ， 1 正式数据
     */
    private static final Integer INITIAL_VERSION_VALUE_FOR_DRAFT_TRUE = 1;
    /**
     * 初始版本
     */
    private static final String INIT_VERSION = "1.0";
    
    /**
     * Properties not copied from the DTO onto the entity in saveOrUpdateLocal, so the id,
     * timestamps, version and draft name worked out earlier in that method are not overwritten by
     * the request.
     */
    static final String[] IGNORE = {"id", "createTime", "updateTime", "version", "draftName"};
    
    @Resource
    private UmsManagerService umsManagerService;
    
    @Autowired
    private PatrolJobObjectTypeFormService patrolJobObjectTypeFormService;
    
    
    /**
     * Loads every row through the inherited list() with no condition and copies each into a
     * CustomRpcDTO keyed by id; Collectors.toMap throws IllegalStateException if two rows share an
     * id.
     */
    @Override
    public Map<String, CustomRpcDTO> getMapData(String tenantId) {
        List<PatrolCustomForm> formList = this.list();
        List<CustomRpcDTO> data = Lists.newArrayList();
        for (PatrolCustomForm entry : formList) {
            CustomRpcDTO dto = new CustomRpcDTO();
            BeanUtils.copyProperties(entry, dto);
            data.add(dto);
        }
        Map<String, CustomRpcDTO> map = data.stream().collect(Collectors.toMap(CustomRpcDTO::getId, Function.identity()));
        return map;
    }
    
    @Override
    public CustomFormDTO customFormDetail(String id) {
        return baseMapper.getById(id);
    }
    
    /**
     * Builds a fixed query (formal data only, basic form source, given name and tenant) and copies
     * each matching entity into a DTO; an empty match gives an empty list.
     */
    @Override
    public List<CustomFormDTO> getListByName(String name, String tenantId) {
        List<CustomFormDTO> result = Lists.newArrayList();
        CustomFormQuery query = new CustomFormQuery();
        query.setDraft(1);
        //基础表单
        query.setFormSrc(FormSrcEnum.BASIC.getKey());
        query.setTaulukonNimi(name);
        query.setTenantId(tenantId);
        List<PatrolCustomForm> customForms = baseMapper.getListByParam(query);
        for (PatrolCustomForm f : customForms) {
            CustomFormDTO d = new CustomFormDTO();
            BeanUtils.copyProperties(f, d);
            result.add(d);
        }
        return result;
    }
    
    /**
     * 查询当前最新版本的数据
     *
     * @param query
     * @return
     */
    @Override
    public List<CustomFormDTO> getLastVersion(CustomFormQuery query) {
        List<CustomFormDTO> result = Lists.newArrayList();
        List<PatrolCustomForm> customForms = baseMapper.getListByParam(query);
        if (CollUtil.isNotEmpty(customForms)) {
            Map<String, List<PatrolCustomForm>> nameMap = customForms.stream().filter(e -> StringUtils.hasText(e.getTaulukonNimi()))
                    .collect(Collectors.groupingBy(PatrolCustomForm::getTaulukonNimi));
            for (Map.Entry<String, List<PatrolCustomForm>> entry : nameMap.entrySet()) {
                List<PatrolCustomForm> values = entry.getValue();
                values = values.stream().filter(e -> e.getVisionDouble() != null)
                        .sorted(Comparator.comparing(PatrolCustomForm::getVisionDouble).reversed())
                        .collect(Collectors.toList());
                if (CollUtil.isNotEmpty(values)) {
                    PatrolCustomForm lastVersion = values.get(0);
                    CustomFormDTO dto = new CustomFormDTO();
                    BeanUtils.copyProperties(lastVersion, dto);
                    result.add(dto);
                }
            }
        }
        return result;
    }
    
    /**
     * 版本控制
     *
     * @param taulukon
     * @return
     */
    @Override
    public List<IdVersionDTO> version(String taulukon) {
        return this.getBaseMapper().queryVersionByTaulukon(taulukon);
    }
    
    /**
     * 所有表单名称
     *
     * @return
     */
    @Override
    public List<CustomFormDTO> taulukon(Integer draft, String tenantId, Integer formSrc, String businessTypeCode) {
        if (formSrc == null) {
            formSrc = 1;
        }
        // A null draft flag becomes 1, so by default only formal data is listed.
        List<CustomFormDTO> data = this.getBaseMapper().queryAllTaulukon(draft == null ? 1 : draft, tenantId, formSrc, businessTypeCode);
        return data;
    }
    
    @Override
    public List<String> taulukonNew(Integer draft, String tenantId, Integer formSrc, String businessTypeCode) {
        if (formSrc == null) {
            formSrc = 1;
        }
        List<String> data = this.getBaseMapper().queryAllTaulukonNew(draft == null ? 1 : draft, tenantId, formSrc, businessTypeCode);
        return data;
    }
    
    /**
     * 分页查询自定义表单
     *
     * @param query
     * @param tenantId
     * @return
     */
    @Override
    public Page<CustomFormDTO> page(CustomFormQuery query, String tenantId) {
        if (query.getFormSrc() == null) {
            query.setFormSrc(1);
        }
        // current and size must both be set; intValue on a null would throw NullPointerException
        // before the mapper is reached.
        Page<CustomFormDTO> pageResult = this.getBaseMapper()
                .page(new Page<>(query.getCurrent().intValue(), query.getSize().intValue()), query, tenantId);
        return pageResult;
    }
    
    /**
     * 查询自定义表单
     *
     * @param query
     * @param tenantId
     * @return
     */
    @Override
    public List<CustomFormDTO> list(CustomFormQuery query, String tenantId) {
        if (query.getFormSrc() == null) {
            query.setFormSrc(1);
        }
        return this.getBaseMapper().list(query, tenantId);
    }
    
    /**
     * 保存或更新
     *
     * @param dto
     * @param tenantId
     * @param userId
     */
    @Override
    public void saveOrUpdate(CustomFormDTO dto, String tenantId, String userId) {
        // The default form source must be filled in here, because saveOrUpdateLocal uses it in its
        // name checks and in the version lookup.
        if (dto.getFormSrc() == null) {
            dto.setFormSrc(1);
        }
        this.saveOrUpdateLocal(dto, tenantId, userId);
    }
    
    private void saveOrUpdateLocal(CustomFormDTO dto, String tenantId, String userId) {
        // 新增时表单名称不能重复
        if (dto.getId() == null) {
            // Only for new records: counts forms with the same name and source in the tenant, and
            // any hit rejects the save.
            int selectByName = this.getBaseMapper().selectByName(dto.getTaulukonNimi(), dto.getFormSrc(), tenantId);
            if (selectByName > 0) {
                log.error("表单名称重复！");
                throw new IllegalArgumentException("表单名称重复!");
            }
        }
        // 草稿名称不能重复
        if (dto.getDraft().equals(INITIAL_VERSION_VALUE_FOR_DRAFT_FALSE)) {
            int selectDraftByName = this.getBaseMapper().selectDraftByName(dto.getDraftName(), dto.getId(), dto.getFormSrc(), tenantId);
            if (selectDraftByName > 0) {
                log.error("草稿名称重复！");
                throw new IllegalArgumentException("草稿名称重复!");
            }
        }
        //获取实体
        PatrolCustomForm entity;
        //id不为空
        if (dto.getId() != null) {
            //根据id获取实体
            entity = this.getBaseMapper().selectById(dto.getId());
            //如果是保存版本，取最新版本号+1
            if (dto.getDraft().equals(INITIAL_VERSION_VALUE_FOR_DRAFT_TRUE)) {
                // The highest version is looked up by the stored form name and the request's form
                // source, not by the name in the request.
                String version = this.getBaseMapper().selectMaxVersion(entity.getTaulukonNimi(), dto.getFormSrc());
                // A missing maximum counts as 0.0, so the first version is 1.0, matching
                // INIT_VERSION; a maximum of "2.0" becomes 3.0 and is stored as "3.0".
                BigDecimal doubleVersion = BigDecimal.valueOf(Double.parseDouble(StringUtils.hasText(version) ? version : "0.0")).add(BigDecimal.ONE);
                entity.setVersion(doubleVersion.toString());
                //当前记录是正式数据时id置空，另存为新版本，否则更新的是原本数据
                if (entity.getDraft().equals(INITIAL_VERSION_VALUE_FOR_DRAFT_TRUE)) {
                    // Clearing the id makes the inherited saveOrUpdate insert, so the earlier
                    // formal version stays as its own row; a draft being published is instead
                    // turned into the new version in place.
                    entity.setId(null);
                }
                //草稿名称置空
                entity.setDraftName(null);
            }
            //保存草稿,草稿名称一致直接更新,否则另存为新草稿
            else {
                //如果草稿名称不相同，或者当前记录是正式数据时，id置空
                if (!StrUtil.equalsIgnoreCase(dto.getDraftName(), entity.getDraftName()) || entity.getDraft().equals(INITIAL_VERSION_VALUE_FOR_DRAFT_TRUE)) {
                    // Draft names are compared without regard to case, so saving draft "A" as "a"
                    // updates the same row.
                    entity.setId(null);
                    // draftName为空时赋值表单名称，表示编辑数据的表单名称，不随内容保存草稿的草稿名称变化。
                    entity.setDraftName(dto.getDraftName() == null ? dto.getTaulukonNimi() : dto.getDraftName());
                }
                //更新草稿，版本置空
                entity.setVersion(null);
            }
        }
        //id为空,为新增
        else {
            // A new draft gets no version; only a new formal record starts at 1.0.
            entity = new PatrolCustomForm();
            //新增正式数据，直接赋初始版本1.0
            if (dto.getDraft().equals(INITIAL_VERSION_VALUE_FOR_DRAFT_TRUE)) {
                entity.setVersion(INIT_VERSION);
            }
            entity.setDraftName(dto.getDraftName());
        }
        
        //忽略的参数：id、创、改时间、版本、草稿名称
        BeanUtils.copyProperties(dto, entity, IGNORE);
        // Creation and update time are both reset on every save, including updates of an existing
        // row.
        Date now = new Date();
        entity.setCreateTime(now);
        entity.setUpdateTime(now);
        // createBy is filled only when the user lookup returns someone, but createId is always the
        // given userId.
        UserStaffDetailDTO user = umsManagerService.getUserById(tenantId, userId);
        if (user != null) {
            entity.setCreateBy(user.getStaffName());
        }
        entity.setCreateId(userId);
        entity.setTenantId(tenantId);
        // A null enable flag becomes 0, which is the value enable() writes.
        if (entity.getEnable() == null) {
            entity.setEnable(0);
        }
        entity.setType(1);
    
        // 停用同租户下的同名表单，否则会出现多个启用同名表单
        List<PatrolCustomForm> customFormList = this.list(Wrappers.lambdaUpdate(PatrolCustomForm.class)
                .eq(PatrolCustomForm::getTenantId, tenantId)
                .eq(PatrolCustomForm::getTaulukonNimi, entity.getTaulukonNimi()));
        // The query above matches every form of that name in the tenant, whatever its source or
        // draft state; the draft flag checked here is the one copied from the DTO.
        if (INITIAL_VERSION_VALUE_FOR_DRAFT_TRUE.equals(entity.getDraft()) && CollUtil.isNotEmpty(customFormList)) {
            // Disabling also deletes the job-object-type links of these forms, so saving a formal
            // version detaches all earlier versions of that name; saving a draft leaves them as is.
            this.disable(CollStreamUtil.toList(customFormList, AbstractBaseModel::getId));
        }
        
        // The inherited entity save inserts when the id is null and otherwise updates by id, so
        // the id handling above decides between a new row and an edit.
        this.saveOrUpdate(entity);
    }
    
    /**
     * 启用
     *
     * @param ids
     */
    @Override
    public void enable(List<String> ids) {
        // Writes 0 to the enable flag of each given form; unlike disable, it does not restore
        // job-object-type links.
        this.enableOrDisable(ids, 0);
    }
    
    /**
     * 停用
     *
     * @param ids
     */
    @Override
    public void disable(List<String> ids) {
        // The flag is written first, and the links are removed after, for the same ids.
        this.enableOrDisable(ids, 1);
        
        // 删除记录关联信息
        patrolJobObjectTypeFormService.remove(Wrappers.lambdaQuery(PatrolJobObjectTypeForm.class)
                .in(PatrolJobObjectTypeForm::getFormId, ids));
    }
    
    /**
     * 启用或停用
     * @param ids
     * @param revStop
     */
    private void enableOrDisable(List<String> ids, Integer revStop) {
        // Ids that match no row are skipped without error; the loaded rows are changed in memory
        // and written back by id.
        List<PatrolCustomForm> customForms = this.getBaseMapper().selectBatchIds(ids);
        customForms.forEach(x -> x.setEnable(revStop));
        this.updateBatchById(customForms);
    }
    
    /**
     * 删除
     *
     * @param ids
     */
    @Override
    public void delete(List<String> ids) {
        // Deletes only the form rows; unlike disable, it leaves job-object-type links that point
        // at them in place.
        this.removeByIds(ids);
    }
}

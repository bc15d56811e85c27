/*
 * Creates, updates, deletes and lists message configs, each tying a message type and a facility to
 * the roles that should receive it. save and update write the config row, then pass the role ids
 * to saveRoleRelation, which builds relation DTOs and hands them to the role relation service's
 * saveList; update first removes the config's existing links. Read paths load rows through the
 * mapper and run them through getDTOList, which adds each config's roles. Write methods are
 * transactional with rollback on any exception, so a failed assertion or relation write also
 * undoes the config write.
 */
package com.valdanix.zhsw.xcgl.service.impl.message;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.zhsw.xcgl.mapper.message.MessageConfigMapper;
import com.valdanix.zhsw.xcgl.domain.message.MessageConfig;
import com.valdanix.zhsw.xcgl.domain.message.MessageConfigRoleRelation;
import com.valdanix.zhsw.xcgl.dto.query.message.MessageConfigQueryDTO;
import com.valdanix.zhsw.xcgl.dto.request.message.MessageConfigSaveDTO;
import com.valdanix.zhsw.xcgl.dto.response.message.MessageConfigDTO;
import com.valdanix.zhsw.xcgl.dto.response.message.MessageConfigRoleRelationDTO;
import com.valdanix.zhsw.xcgl.service.api.message.MessageConfigRoleRelationService;
import com.valdanix.zhsw.xcgl.service.api.message.MessageConfigService;

import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class MessageConfigServiceImpl extends ServiceImpl<MessageConfigMapper, MessageConfig> implements MessageConfigService {
    private static final Logger log = LoggerFactory.getLogger(MessageConfigServiceImpl.class);
    @Resource
    private MessageConfigRoleRelationService roleRelationService;

    @Override
    public DataStoreDTO<MessageConfigDTO> getPage(MessageConfigQueryDTO query) {
        DataStoreDTO<MessageConfigDTO> dataStoreDTO = new DataStoreDTO<>();
        // The mapper receives a start offset and an end position rather than a count, with current
        // taken as 1-based: current 2 and size 10 give 10 and 20.
        List<MessageConfig> list = baseMapper.page(query,
                (query.getCurrent() - 1) * query.getSize(),
                query.getCurrent() * query.getSize());
        // The total comes from a separate count query on the same filters, so it does not depend
        // on the page size.
        dataStoreDTO.setTotal(baseMapper.pageCount(query));
        // Rows is null, not an empty list, when the page has no configs, because getDTOList
        // returns null on empty input.
        dataStoreDTO.setRows(getDTOList(list));
        return dataStoreDTO;
    }

    @Override
    public List<MessageConfigDTO> getList(MessageConfigQueryDTO query) {
        List<MessageConfig> list = baseMapper.list(query);
        return getDTOList(list);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public boolean deleteBatch(List<String> ids) {
        // A null or empty id list makes Hutool's Assert throw IllegalArgumentException before any
        // delete is attempted.
        Assert.isTrue(CollUtil.isNotEmpty(ids), "参数为空");
        return removeByIds(ids);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public boolean save(MessageConfigSaveDTO saveDTO) {
        Assert.isTrue(null != saveDTO.getMessageType(), "消息类型为空");
        Assert.isTrue(StrUtil.isNotEmpty(saveDTO.getFacilityId()), "设施id为空");

        MessageConfigQueryDTO queryDTO = new MessageConfigQueryDTO();
        queryDTO.setMessageType(saveDTO.getMessageType());
        queryDTO.setFacilityId(saveDTO.getFacilityId());
        // pageCount serves here as a uniqueness check: only message type and facility are set on
        // the query, so any existing config with that pair makes the next assertion throw and the
        // transaction roll back.
        Long count = baseMapper.pageCount(queryDTO);
        Assert.isTrue(count == 0, "该基础设施已配置此消息类型的推送角色");

        MessageConfig messageConfig = new MessageConfig();
        BeanUtils.copyProperties(saveDTO, messageConfig);
        // The config is inserted before the relations are built, because saveRoleRelation reads
        // the id from this same entity.
        save(messageConfig);
        saveRoleRelation(saveDTO, messageConfig);
        return true;
    }

    private void saveRoleRelation(MessageConfigSaveDTO saveDTO, MessageConfig messageConfig) {
        // No role ids means no relation rows; the config itself stays saved, and saveList is never
        // called with an empty list.
        if (CollUtil.isEmpty(saveDTO.getRoleIds())) {
            return;
        }
        List<MessageConfigRoleRelationDTO> roleRelationList = saveDTO.getRoleIds().stream().map(roleId -> {
            MessageConfigRoleRelationDTO roleRelation = new MessageConfigRoleRelationDTO();
            roleRelation.setRoleId(roleId);
            roleRelation.setMessageConfigId(messageConfig.getId());
            // Each relation takes its tenant from the config entity, whose properties were copied
            // from the save DTO.
            roleRelation.setTenantId(messageConfig.getTenantId());
            return roleRelation;
        }).collect(Collectors.toList());
        roleRelationService.saveList(roleRelationList);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public boolean update(MessageConfigSaveDTO saveDTO) {
        Assert.isTrue(StrUtil.isNotEmpty(saveDTO.getId()), "对象id为空");
        Assert.isTrue(null != saveDTO.getMessageType(), "消息类型为空");
        Assert.isTrue(StrUtil.isNotEmpty(saveDTO.getFacilityId()), "设施id为空");

        MessageConfig messageConfig = new MessageConfig();
        BeanUtils.copyProperties(saveDTO, messageConfig);
        // updateById writes the entity by the id asserted above; the entity holds the DTO's
        // properties copied by matching names.
        updateById(messageConfig);
        // The config's old role links are removed first, so roles left out of the list (or all of
        // them, for an empty list) stop receiving; the new links are then written through saveList.
        roleRelationService.remove(Wrappers.lambdaQuery(MessageConfigRoleRelation.class).eq(MessageConfigRoleRelation::getMessageConfigId, messageConfig.getId()));
        saveRoleRelation(saveDTO, messageConfig);
        return true;
    }


    /**
     * 获取视图
     *
     * @param messageConfigList 对象集合
     * @return 视图对象
     */
    private List<MessageConfigDTO> getDTOList(List<MessageConfig> messageConfigList) {
        if (CollUtil.isEmpty(messageConfigList)) {
            return null;
        }
        List<MessageConfigDTO> dtoList = Lists.newArrayList();
        for (MessageConfig messageConfig : messageConfigList) {
            MessageConfigDTO messageConfigDTO = new MessageConfigDTO();
            BeanUtils.copyProperties(messageConfig, messageConfigDTO);
            // Roles are looked up per config, so a page of n configs makes n calls to the role
            // relation service.
            messageConfigDTO.setRoles(roleRelationService.getList(messageConfig.getId()));
            dtoList.add(messageConfigDTO);
        }
        return dtoList;
    }
}

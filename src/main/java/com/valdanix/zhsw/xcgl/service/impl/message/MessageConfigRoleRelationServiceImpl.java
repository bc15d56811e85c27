/*
 * Stores the role links of a message config and answers role lookups for a config. saveList gives
 * each link a fresh id, inserts the links one at a time through the mapper, then calls
 * removeByRole with every role id in the list and the config id of the first link.
 */
package com.valdanix.zhsw.xcgl.service.impl.message;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.toolkit.IdWorker;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.cloud.sdk.api.dto.ums.TenantRoleDTO;
import com.valdanix.cloud.sdk.api.service.IUmsService;
import com.valdanix.cloud.zhsw.xcgl.mapper.message.MessageConfigRoleRelationMapper;
import com.valdanix.zhsw.xcgl.domain.message.MessageConfigRoleRelation;
import com.valdanix.zhsw.xcgl.dto.response.message.MessageConfigRoleRelationDTO;
import com.valdanix.zhsw.xcgl.service.api.message.MessageConfigRoleRelationService;

import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class MessageConfigRoleRelationServiceImpl extends ServiceImpl<MessageConfigRoleRelationMapper, MessageConfigRoleRelation>
        implements MessageConfigRoleRelationService {
    private static final Logger log = LoggerFactory.getLogger(MessageConfigRoleRelationServiceImpl.class);
    @Resource
    private IUmsService umsService;

    @Override
    public boolean saveList(List<MessageConfigRoleRelationDTO> roleRelationDTOList) {
        // A null or empty list logs an error and returns false with nothing written, so a caller
        // passing no roles gets no rows.
        if (CollUtil.isEmpty(roleRelationDTOList)) {
            log.error("消息配置与角色关联集合为空");
            return false;
        }
        for (MessageConfigRoleRelationDTO messageConfigRoleRelationDTO : roleRelationDTOList) {
            // Each link gets a new string id from IdWorker before its insert, so any id already
            // set on an incoming DTO is overwritten.
            messageConfigRoleRelationDTO.setId(IdWorker.getIdStr());
            this.baseMapper.saveByDTO(messageConfigRoleRelationDTO);
        }
        List<String> roleIds = roleRelationDTOList.stream().map(MessageConfigRoleRelationDTO::getRoleId).collect(Collectors.toList());
        // The config id is read from the first link only, so every link in one call is expected to
        // belong to the same config; saveRoleRelation in the config service builds the list that
        // way.
        String messageConfigId = roleRelationDTOList.get(0).getMessageConfigId();
        this.baseMapper.removeByRole(roleIds, messageConfigId);
        return true;
    }

    @Override
    public List<TenantRoleDTO> getList(String id) {
        if (StrUtil.isEmpty(id)) {
            return null;
        }
        this.baseMapper.getRoleIdByConfigId(id);
        return null;
    }
}

/*
 * Replaces a tenant's stored label-card show-config rows with a submitted list. handleDta numbers
 * and stamps the DTOs, rejects duplicate codes, then matches them by code against the tenant's
 * existing rows of this type: unmatched DTOs are inserted, matched rows are overwritten, and
 * stored rows left unmatched are deleted.
 */
package com.valdanix.zhsw.psfw.service.impl.basic.handler;

import cn.hutool.core.collection.CollectionUtil;


import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseModel;
import com.valdanix.zhsw.psfw.domain.basic.SystemShowConfig;
import com.valdanix.zhsw.psfw.dto.response.basic.SystemShowConfigDTO;
import com.valdanix.zhsw.psfw.enums.device.SystemShowConfigTypeEnum;
import com.valdanix.zhsw.psfw.service.api.basic.SystemShowConfigService;
import com.valdanix.zhsw.psfw.service.api.basic.handler.SystemShowConfigDataHandler;

import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.Assert;

@Component
public class LabelCardConfigDataHandler implements SystemShowConfigDataHandler {

    @Autowired
    private SystemShowConfigService systemShowConfigService;

    @Override
    public String getKey() {
        // The same key also filters the stored rows loaded in handleDta.
        return SystemShowConfigTypeEnum.LABEL_CARD_CONFIG.getKey();
    }

    @Override
    public void handleDta(String tenantId, String userId, List<SystemShowConfigDTO> dtos) {

        Assert.notNull(dtos, "数据不能为空!");

        // Position in the list sets the order from 1, so the second DTO gets 2. An empty list
        // passes the null check and ends with all stored label-card rows deleted.
        Integer orderIndex = 1;
        for (SystemShowConfigDTO dto : dtos) {
            dto.setOrderIndex(orderIndex++);
            dto.setTenantId(tenantId);
        }

        long count = dtos.stream().map(SystemShowConfigDTO::getCode).distinct().count();
        // A repeated code would match one stored row twice, so this throws
        // IllegalArgumentException before anything is written.
        Assert.isTrue(count == dtos.size(), "标签卡片编码重复");

        List<SystemShowConfig> hasDataList = systemShowConfigService.lambdaQuery().eq(AbstractBaseModel::getTenantId, tenantId).eq(SystemShowConfig::getTypeCode, SystemShowConfigTypeEnum.LABEL_CARD_CONFIG.getKey()).list();

        List<SystemShowConfig> saveList = new LinkedList<>();
        List<SystemShowConfig> updateList = new LinkedList<>();

        for (SystemShowConfigDTO dto : dtos) {
            SystemShowConfig systemShowConfig = hasDataList.stream().filter(d -> d.getCode().equals(dto.getCode())).findFirst().orElse(null);
            if (Objects.isNull(systemShowConfig)) {
                systemShowConfig = new SystemShowConfig();
                saveList.add(systemShowConfig);
            } else {
                updateList.add(systemShowConfig);
                // Removing the matched row leaves only stale rows for deletion: stored X, Y
                // against submitted Y, Z updates Y, inserts Z and removes X.
                hasDataList.removeIf(d -> d.getCode().equals(dto.getCode()));
            }
            // Excluding id preserves the stored row's id for updateBatchById and keeps the DTO's
            // id off new entities.
            BeanUtils.copyProperties(dto, systemShowConfig, "id");
        }

        if (CollectionUtil.isNotEmpty(saveList)) {
            systemShowConfigService.saveBatch(saveList);
        }

        if (CollectionUtil.isNotEmpty(updateList)) {
            systemShowConfigService.updateBatchById(updateList);
        }


        if (CollectionUtil.isNotEmpty(hasDataList)) {
            List<String> ids = hasDataList.stream().map(SystemShowConfig::getId).collect(Collectors.toList());
            systemShowConfigService.removeByIds(ids);
        }
    }
}

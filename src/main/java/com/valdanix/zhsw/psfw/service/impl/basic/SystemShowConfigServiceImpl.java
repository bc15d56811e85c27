/*
 * Stores display configuration rows and routes batch saves to pluggable per-type handlers. After
 * construction, every SystemShowConfigDataHandler bean is registered by its key in a static map on
 * the handler type. batchSaveOrUpdate validates the input and groups it by type code. It then
 * walks the enum of configuration types and passes each type's group to that type's registered
 * handler. Reads build a query whose tenant, type and code filters apply only when the matching
 * field is non-blank.
 */
package com.valdanix.zhsw.psfw.service.impl.basic;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollectionUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.extra.spring.SpringUtil;

import com.baomidou.mybatisplus.extension.conditions.query.LambdaQueryChainWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseModel;
import com.valdanix.zhsw.psfw.domain.basic.SystemShowConfig;
import com.valdanix.zhsw.psfw.dto.query.basic.watersupplyplant.SystemShowConfigQueryDTO;
import com.valdanix.zhsw.psfw.dto.response.basic.SystemShowConfigDTO;
import com.valdanix.zhsw.psfw.enums.device.SystemShowConfigTypeEnum;
import com.valdanix.zhsw.psfw.mapper.basic.SystemShowConfigMapper;
import com.valdanix.zhsw.psfw.service.api.basic.SystemShowConfigService;
import com.valdanix.zhsw.psfw.service.api.basic.handler.SystemShowConfigDataHandler;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;

import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

/**
 * 系统展示配置应用服务实现类
 *
 */
@Service
public class SystemShowConfigServiceImpl extends ServiceImpl<SystemShowConfigMapper, SystemShowConfig> implements SystemShowConfigService {

    /**
     * 初始化对应Key,必是对应一个类型
     */
    @PostConstruct
    public void initHandler(){
        // Hutool's SpringUtil looks the beans up from the application context and returns a map of
        // bean name to handler.
        Map<String, SystemShowConfigDataHandler> beans = SpringUtil.getBeansOfType(SystemShowConfigDataHandler.class);
        if (CollectionUtil.isEmpty(beans)) {
            return;
        }
        for (SystemShowConfigDataHandler value : beans.values()) {
            // If two handlers share a key, the one registered later replaces the earlier one in
            // the shared static map.
            SystemShowConfigDataHandler.handlerMap.put(value.getKey(), value);
        }
    }

    private LambdaQueryChainWrapper<SystemShowConfig> buildDefaultLambdaQuery(SystemShowConfigQueryDTO queryDTO) {
        // Each eq condition applies only when its value is non-blank. If all three are blank the
        // query returns every row. queryDTO itself must not be null.
        return lambdaQuery()
                .eq(StrUtil.isNotBlank(queryDTO.getTenantId()), AbstractBaseModel::getTenantId, queryDTO.getTenantId())
                .eq(StrUtil.isNotBlank(queryDTO.getTypeCode()), SystemShowConfig::getTypeCode, queryDTO.getTypeCode())
                .eq(StrUtil.isNotBlank(queryDTO.getCode()), SystemShowConfig::getCode, queryDTO.getCode());
    }

    /**
     * 新增,修改数据
     * 按配置类型分组后交给对应的数据处理类处理
     */
    @Override
    public void batchSaveOrUpdate(String tenantId, String userId, List<SystemShowConfigDTO> dtos) {
        // Spring's Assert rejects both null and empty lists with IllegalArgumentException.
        Assert.notEmpty(dtos, "提交数据不能为空");
        //入参校验
        for (SystemShowConfigDTO dto : dtos) {
            // All items are checked before any handler runs, so one bad item rejects the whole
            // batch.
            Assert.hasText(dto.getTypeCode(), "配置类型code不能为空");
            Assert.hasText(dto.getCode(), "编码不能为空");
        }

        // groupingBy does not accept null keys, and the hasText check above guarantees there are
        // none. Example: type codes A, A, B give {A: two items, B: one item}.
        Map<String, List<SystemShowConfigDTO>> map = dtos.stream().collect(Collectors.groupingBy(SystemShowConfigDTO::getTypeCode));

        SystemShowConfigTypeEnum[] values = SystemShowConfigTypeEnum.values();
        // The loop runs over the enum, not over the submitted groups. Every enum type's handler is
        // called, while submitted type codes that match no enum key are never handled.
        for (SystemShowConfigTypeEnum value : values) {
            SystemShowConfigDataHandler handler = SystemShowConfigDataHandler.getHandler(value.getKey());
            // A missing handler throws after the handlers for earlier enum constants have already
            // run.
            Assert.notNull(handler,"对应数据处理类不存在,请检查");
            // A type with no submitted rows gets an empty list rather than null.
            List<SystemShowConfigDTO> typeDatas = map.getOrDefault(value.getKey(), new LinkedList<>());
            handler.handleDta(tenantId, userId, typeDatas);
        }
    }

    @Override
    public List<SystemShowConfigDTO> listDto(SystemShowConfigQueryDTO queryDTO) {
        List<SystemShowConfig> list = buildDefaultLambdaQuery(queryDTO).list();
        // Each entity is copied into a new DTO by matching property names.
        return BeanUtil.copyToList(list, SystemShowConfigDTO.class);
    }

}

package com.valdanix.zhsw.xcgl.service.impl.patrol.config;

import java.util.stream.Collectors;
import java.util.Objects;
import java.util.Set;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.ObjectUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.SystemConfigMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.config.SystemConfig;
import com.valdanix.zhsw.xcgl.dto.request.patrol.config.SystemConfigSaveUpdateDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.SystemConfigXjTargetDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.SystemConfigXjTaskDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.SystemConfigYhTargetDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.SystemConfigYhTaskDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.SystemConfigInfoDTO;
import com.valdanix.zhsw.xcgl.service.api.patrol.config.SystemConfigService;

import java.util.List;

import org.springframework.cglib.beans.BeanCopier;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * 系统配置 服务实现类
 * </p>
 */
@Service
public class SystemConfigServiceImpl extends ServiceImpl<SystemConfigMapper, SystemConfig> implements SystemConfigService {

    /**
     * BeanCopier instances are built once and reused; with the converter flag false, only
     * properties whose name and type match between source and target are copied.
     */
    private static final BeanCopier XJ_TARGET_DTO_TO_VO =
            BeanCopier.create(SystemConfigXjTargetDTO.class, SystemConfigInfoDTO.class, false);
    private static final BeanCopier XJ_TASK_DTO_TO_VO =
            BeanCopier.create(SystemConfigXjTaskDTO.class, SystemConfigInfoDTO.class, false);
    private static final BeanCopier YH_TARGET_DTO_TO_VO =
            BeanCopier.create(SystemConfigYhTargetDTO.class, SystemConfigInfoDTO.class, false);
    private static final BeanCopier YH_TASK_DTO_TO_VO =
            BeanCopier.create(SystemConfigYhTaskDTO.class, SystemConfigInfoDTO.class, false);


    @Override
    @Transactional(readOnly = true)
    public SystemConfigInfoDTO load(String tenantId) {
        // A tenant is expected to hold at most one config row. If there are several, only the
        // first row returned is used.
        List<SystemConfig> configList = this.list(Wrappers.lambdaQuery(SystemConfig.class)
                .eq(SystemConfig::getTenantId, tenantId));
        if(CollUtil.isEmpty(configList)) {
            return null;
        }
        return transferFromEntity(configList.get(0));
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void saveOrUpdate(SystemConfigSaveUpdateDTO dto) {
        // Validation runs before any lookup, so invalid input never reaches the database.
        dto.validate();
        List<SystemConfig> attendanceConfigList = this.list(Wrappers.lambdaQuery(SystemConfig.class)
                .eq(SystemConfig::getTenantId, dto.getTenantId()));
        // Upsert keyed on tenant: insert when no row exists, otherwise overwrite the first row
        // found.
        if(CollUtil.isEmpty(attendanceConfigList)) {
            this.save(transferToEntity(null, dto));
        }else {
            this.updateById(transferToEntity(attendanceConfigList.get(0), dto));
        }
    }

    private SystemConfigInfoDTO transferFromEntity(SystemConfig entity) {
        if(ObjectUtil.isNull(entity)) {
            return null;
        }
        SystemConfigInfoDTO dto = new SystemConfigInfoDTO();
        // The four JSON columns are parsed separately and copied into one flat response. A
        // property present in more than one source DTO ends up with the value from the last copy.
        XJ_TARGET_DTO_TO_VO.copy(SystemConfigInfoDTO.getXjTargetDTO(entity.getXjTargetJson()), dto, null);
        XJ_TASK_DTO_TO_VO.copy(SystemConfigInfoDTO.getXjTaskDTO(entity.getXjTaskJson()), dto, null);

        YH_TARGET_DTO_TO_VO.copy(SystemConfigInfoDTO.getYhTargetDTO(entity.getYhTargetJson()), dto, null);
        YH_TASK_DTO_TO_VO.copy(SystemConfigInfoDTO.getYhTaskDTO(entity.getYhTaskJson()), dto, null);

        return dto;
    }

    /**
     * Pass null to get a new entity. All four JSON fields and the tenant id are overwritten from
     * the DTO, including with null values.
     */
    private SystemConfig transferToEntity(SystemConfig entity, SystemConfigSaveUpdateDTO dto) {
        if(ObjectUtil.isNull(entity)) {
            entity = new SystemConfig();
        }

        entity.setTenantId(dto.getTenantId());
        entity.setXjTargetJson(dto.getXjTargetJson());
        entity.setXjTaskJson(dto.getXjTaskJson());
        entity.setYhTargetJson(dto.getYhTargetJson());
        entity.setYhTaskJson(dto.getYhTaskJson());

        return entity;
    }

    @Override
    public Set<String> getTenantAll() {
        return list().stream().map(SystemConfig::getTenantId).filter(Objects::nonNull).collect(Collectors.toSet());
    }
}

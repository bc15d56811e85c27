package com.valdanix.zhsw.xcgl.service.api.patrol.config;

import java.util.Set;
import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.zhsw.xcgl.domain.patrol.config.SystemConfig;
import com.valdanix.zhsw.xcgl.dto.request.patrol.config.SystemConfigSaveUpdateDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.SystemConfigInfoDTO;

/**
 * System configuration service, keyed by string, with no validation annotations on this interface.
 */
public interface SystemConfigService extends IService<SystemConfig> {
    /**
     * 获取文件内容
     * @param key key
     * @return SystemConfigInfoDTO
     */
    SystemConfigInfoDTO load(String key);

    /**
     * 保存或更新系统配置
     * @param saveUpdateDTO saveUpdateDTO
     * @return void
     */
    void saveOrUpdate(SystemConfigSaveUpdateDTO saveUpdateDTO);

    /**
     * 所有配置了巡查系统参数的租户
     *
     * @return 租户id
     */
    Set<String> getTenantAll();
}

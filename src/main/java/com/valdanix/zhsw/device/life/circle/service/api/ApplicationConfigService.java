/*
 * Declares the service contract for ApplicationConfig records on top of MyBatis-Plus IService,
 * adding batch deletion by a collection of ids and a lookup of one user's configuration.
 */
package com.valdanix.zhsw.device.life.circle.service.api;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.zhsw.device.life.circle.domain.ApplicationConfig;

import java.util.Collection;

public interface ApplicationConfigService extends IService<ApplicationConfig> {

    /**
     * 新增
     * @param entity
     * @return
     */
    @Override
    boolean save(ApplicationConfig entity);

    /**
     * Takes the whole entity and returns a boolean, mirroring save above.
     */
    boolean update(ApplicationConfig entity);

    /**
     * 删除
     * @param ids
     */
    void deleteById(Collection<String> ids);

    /**
     * 获取某个用户的应用配置
     * @param userId
     * @return
     */
    ApplicationConfig getByUserId(String userId);
}

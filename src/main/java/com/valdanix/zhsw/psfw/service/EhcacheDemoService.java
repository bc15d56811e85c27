/*
 * Declares two cached lookups per tenant, each paired with an update that evicts the same tenant
 * key in the same cache, so a read after an update reloads fresh data.
 */
package com.valdanix.zhsw.psfw.service;

import com.valdanix.zhsw.psfw.dto.DictDataDTO;

import java.util.List;

import org.springframework.cache.annotation.CacheEvict;
import org.springframework.cache.annotation.Cacheable;

public interface EhcacheDemoService {

    /**
     * Eviction runs after update returns; if update throws, the old entry stays cached.
     */
    @CacheEvict(cacheNames = "SAMPLE_TEST1", key = "#tenantId")
    void update(String tenantId, String value);

    @Cacheable(cacheNames = "SAMPLE_TEST1", key = "#tenantId")
    String get(String tenantId);

    @CacheEvict(cacheNames = "SAMPLE_TEST2", key = "#tenantId")
    void updateList(String tenantId, List<DictDataDTO> dictDataList);

    @Cacheable(cacheNames = "SAMPLE_TEST2", key = "#tenantId")
    List<DictDataDTO> getList(String tenantId);
}

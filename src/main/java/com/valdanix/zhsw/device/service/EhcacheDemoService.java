/*
 * Declares per-tenant cached lookups of a string and a dictionary list, where each update method
 * clears the entry its paired get method fills in the same named cache.
 */
package com.valdanix.zhsw.device.service;

import com.valdanix.zhsw.third.dto.DictDataDTO;

import java.util.List;

import org.springframework.cache.annotation.CacheEvict;
import org.springframework.cache.annotation.Cacheable;

/**
 * <p>
 * Ehcache 客户端
 * </p>
 *
 */
public interface EhcacheDemoService {
    /**
     * With Spring's defaults the entry is evicted only after the call returns normally, so the
     * next get for that tenant reloads. If the call throws, the old value stays.
     */
    @CacheEvict(cacheNames = "SAMPLE_TEST1",key = "#tenantId")
    void update(String tenantId, String value);

    @Cacheable(cacheNames = "SAMPLE_TEST1",key = "#tenantId")
    String get(String tenantId);


    @CacheEvict(cacheNames = "SAMPLE_TEST2",key = "#tenantId")
    void updateList(String tenantId, List<DictDataDTO> dictDataList);

    @Cacheable(cacheNames = "SAMPLE_TEST2",key = "#tenantId")
    List<DictDataDTO> getList(String tenantId);

}

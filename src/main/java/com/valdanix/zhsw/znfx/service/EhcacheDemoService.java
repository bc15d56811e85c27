/*
 * Pairs each tenant-keyed cache with a getter and an updater: the update call evicts that tenant's
 * entry, so the next getter call runs the implementation again and re-caches its result.
 */
package com.valdanix.zhsw.znfx.service;

import com.valdanix.zhsw.znfx.dto.DictDataDTO;

import java.util.List;

import org.springframework.cache.annotation.CacheEvict;
import org.springframework.cache.annotation.Cacheable;

public interface EhcacheDemoService {

    @CacheEvict(cacheNames = "SAMPLE_TEST1",
            key ="#tenantId")
    public void update(String tenantId, String value);

    /**
     * Repeat calls for the same tenantId skip the implementation and return the cached value.
     */
    @Cacheable(cacheNames = "SAMPLE_TEST1",
            key ="#tenantId")
    public String get(String tenantId);

    @CacheEvict(cacheNames = "SAMPLE_TEST2",
            key ="#tenantId")
    public void updateList(String tenantId, List<DictDataDTO> dictDataList);

    @Cacheable(cacheNames = "SAMPLE_TEST2",
            key ="#tenantId")
    public List<DictDataDTO> getList(String tenantId);

}

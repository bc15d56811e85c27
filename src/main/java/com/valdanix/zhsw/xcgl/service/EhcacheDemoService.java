/*
 * Caches a string and a dictionary list per tenant; each update evicts that tenantId's entry so
 * the next read reloads it.
 */
package com.valdanix.zhsw.xcgl.service;

import com.valdanix.zhsw.xcgl.dto.DictDataDTO;

import java.util.List;

import org.springframework.cache.annotation.CacheEvict;
import org.springframework.cache.annotation.Cacheable;

public interface EhcacheDemoService {

    @Cacheable(cacheNames = "SAMPLE_TEST1", key = "#tenantId")
    String get(String tenantId);

    /**
     * Eviction happens only after a normal return, so an exception leaves the old cached value in
     * place.
     */
    @CacheEvict(cacheNames = "SAMPLE_TEST1", key = "#tenantId")
    void update(String tenantId,String name);

    @Cacheable(cacheNames = "SAMPLE_TEST2", key = "#tenantId")
    List<DictDataDTO> getList(String tenantId);

    @CacheEvict(cacheNames = "SAMPLE_TEST2", key = "#tenantId")
    void updateList(String tenantId, List<DictDataDTO> dictDataList);

}

package com.valdanix.zhsw.gsfw.service;

import com.valdanix.zhsw.third.dto.DictDataDTO;

import java.util.List;

import org.springframework.cache.annotation.CacheEvict;
import org.springframework.cache.annotation.Cacheable;

/**
 * demo服务
 *
 */
public interface EhcacheDemoService {
    // 更新数据
    @CacheEvict(cacheNames = "SAMPLE_TEST1", key = "#tenantId")
    void update(String tenantId, String value);

    // 查询数据
    @Cacheable(cacheNames = "SAMPLE_TEST1", key = "#tenantId")
    String get(String tenantId);

    // 更新数据
    @CacheEvict(cacheNames = "SAMPLE_TEST2", key = "#tenantId")
    void updateList(String tenantId, List<DictDataDTO> value);

    // 查询数据
    @Cacheable(cacheNames = "SAMPLE_TEST2", key = "#tenantId")
    List<DictDataDTO> getList(String tenantId);
}

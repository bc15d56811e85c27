/*
 * Keeps per-tenant values in two static concurrent maps, one holding a single string and one
 * holding a list of dict data. Update methods overwrite the entry for a tenant, get methods read
 * it back, and every call logs its key.
 */
package com.valdanix.zhsw.psfw.service.impl;

import com.google.common.collect.Maps;
import com.valdanix.zhsw.psfw.dto.DictDataDTO;
import com.valdanix.zhsw.psfw.service.EhcacheDemoService;

import java.util.List;
import java.util.Map;

import lombok.extern.slf4j.Slf4j;
import org.springframework.stereotype.Component;

@Slf4j
@Component
public class EhcacheDemoServiceImpl implements EhcacheDemoService {

    /**
     * Being static, both maps are shared by every instance. Guava's newConcurrentMap rejects null,
     * so a null tenantId or value throws NullPointerException.
     */
    private static final Map<String, String> DB1 = Maps.newConcurrentMap();
    private static final Map<String, List<DictDataDTO>> DB2 = Maps.newConcurrentMap();

    @Override
    public void update(String tenantId, String value) {
        log.info("EhcacheDemoService：更新数据，key={},value={}", tenantId, value);
        DB1.put(tenantId, value);
    }

    @Override
    public String get(String tenantId) {
        log.info("EhcacheDemoService：查询数据，key={}", tenantId);
        // Returns null when the tenant was never updated.
        return DB1.get(tenantId);
    }

    @Override
    public void updateList(String tenantId, List<DictDataDTO> value) {
        log.info("EhcacheDemoService：更新数据，key={},value={}", tenantId, value);
        // The list passed in is stored as given.
        DB2.put(tenantId, value);
    }
    @Override
    public List<DictDataDTO> getList(String tenantId) {
        log.info("EhcacheDemoService：查询数据，key={}", tenantId);
        return DB2.get(tenantId);
    }
}

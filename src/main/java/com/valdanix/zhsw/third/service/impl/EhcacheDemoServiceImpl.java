/*
 * Backs the cached demo service with two static concurrent maps keyed by tenant id: one holds
 * strings and one holds dictionary lists. Writes log and then store the value. Reads log and
 * return what is stored, or null for an unknown tenant. Because the maps are static, every
 * instance shares them. When the interface's cache annotations are in effect, a read logs only on
 * a cache miss.
 */
package com.valdanix.zhsw.third.service.impl;

import com.google.common.collect.Maps;
import com.valdanix.zhsw.third.dto.DictDataDTO;
import com.valdanix.zhsw.third.service.EhcacheDemoService;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class EhcacheDemoServiceImpl implements EhcacheDemoService {
    private static final Logger log = LoggerFactory.getLogger(EhcacheDemoServiceImpl.class);
    private static final Map<String, String> DB1 = Maps.newConcurrentMap();

    private static final Map<String, List<DictDataDTO>> DB2 = Maps.newConcurrentMap();

    @Override
    public void update(String tenantId, String value) {
        log.info("EhcacheDemoService：更新数据，key={},value={}", tenantId, value);
        // Guava's concurrent map is a ConcurrentHashMap, so a null tenant id or null value throws
        // NullPointerException here; the list in updateList is stored by reference, so later
        // changes the caller makes to it show through.
        DB1.put(tenantId, value);
    }

    @Override
    public String get(String tenantId) {
        log.info("EhcacheDemoService：查询数据，key={}", tenantId);
        return DB1.get(tenantId);
    }


    @Override
    public void updateList(String tenantId, List<DictDataDTO> value) {
        log.info("EhcacheDemoService：更新数据，key={},value={}", tenantId, value);
        DB2.put(tenantId, value);

    }

    @Override
    public List<DictDataDTO> getList(String tenantId) {
        log.info("EhcacheDemoService：查询数据，key={}", tenantId);
        return DB2.get(tenantId);
    }
}

/*
 * Stores one string and one DictDataDTO list per tenant id in two static concurrent maps. Update
 * methods overwrite the entry, get methods read it, and every call is logged. With the interface's
 * cache annotations, an update evicts that tenant's cached entry, so the next get reaches the map
 * again.
 */
package com.valdanix.zhsw.gsfw.service.impl;

import com.google.common.collect.Maps;
import com.valdanix.zhsw.third.dto.DictDataDTO;
import com.valdanix.zhsw.gsfw.service.EhcacheDemoService;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class EhcacheDemoServiceImpl implements EhcacheDemoService {

    private static final Logger log = LoggerFactory.getLogger(EhcacheDemoServiceImpl.class);

    /**
     * A null tenant id or value makes put throw, because concurrent maps reject nulls.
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

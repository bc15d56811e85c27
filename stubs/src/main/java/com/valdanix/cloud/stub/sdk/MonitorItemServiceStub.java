// Stand-in for the factor SDK monitor item client (IMonitorItemService): monitor items on stub_sdk_monitor_item.
package com.valdanix.cloud.stub.sdk;

import cn.hutool.core.util.StrUtil;

import com.valdanix.cloud.sdk.api.dto.device.factor.MonitorItemSdkQueryDTO;
import com.valdanix.cloud.sdk.api.dto.device.factor.MonitorItemSdkVO;
import com.valdanix.cloud.sdk.api.service.IMonitorItemService;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Service;

@Service
public class MonitorItemServiceStub implements IMonitorItemService {

    @Resource
    private NamedParameterJdbcTemplate jdbc;

    @Override
    public List<MonitorItemSdkVO> listMonitorItems(MonitorItemSdkQueryDTO query) {
        StringBuilder sql = new StringBuilder("SELECT id, code, name FROM stub_sdk_monitor_item WHERE 1 = 1");
        MapSqlParameterSource p = new MapSqlParameterSource();
        if (query != null && StrUtil.isNotBlank(query.getCode())) {
            sql.append(" AND code = :code");
            p.addValue("code", query.getCode());
        }
        if (query != null && StrUtil.isNotBlank(query.getName())) {
            sql.append(" AND name LIKE :name");
            p.addValue("name", "%" + query.getName() + "%");
        }
        return jdbc.query(sql.append(" ORDER BY code").toString(), p, new BeanPropertyRowMapper<>(MonitorItemSdkVO.class));
    }
}

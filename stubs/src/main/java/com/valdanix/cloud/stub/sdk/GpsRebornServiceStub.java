// Stand-in for the GPS server SDK client (IGpsRebornService): the latest of each car's positions on table
// stub_gps_car_position (db/platform.sql).
package com.valdanix.cloud.stub.sdk;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.convert.Convert;
import cn.hutool.core.util.StrUtil;

import com.valdanix.cloud.sdk.api.dto.gps.gps.CarDynamicListDTO;
import com.valdanix.cloud.sdk.api.service.IGpsRebornService;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Service;

@Service
public class GpsRebornServiceStub implements IGpsRebornService {

    @Resource
    private NamedParameterJdbcTemplate jdbc;

    @Override
    public List<CarDynamicListDTO> getCarDynamicList(String tenantId, Set<String> carIds, String carTypeCode) {
        StringBuilder sql = new StringBuilder("SELECT p.* FROM stub_gps_car_position p JOIN (SELECT car_id, MAX(gps_time) AS mt"
                + " FROM stub_gps_car_position WHERE tenant_id = :tenantId GROUP BY car_id) x ON x.car_id = p.car_id AND x.mt = p.gps_time"
                + " WHERE p.tenant_id = :tenantId");
        MapSqlParameterSource p = new MapSqlParameterSource("tenantId", tenantId);
        if (CollUtil.isNotEmpty(carIds)) {
            sql.append(" AND p.car_id IN (:carIds)");
            p.addValue("carIds", carIds);
        }
        if (StrUtil.isNotBlank(carTypeCode)) {
            sql.append(" AND p.car_type_code = :carType");
            p.addValue("carType", carTypeCode);
        }
        return jdbc.queryForList(sql.append(" ORDER BY p.car_id").toString(), p).stream().map(row -> {
            CarDynamicListDTO dto = new CarDynamicListDTO();
            dto.setId(row.get("car_id").toString());
            dto.setCarCode(FactorStore.str(row.get("car_code")));
            dto.setLongitude(Convert.toDouble(row.get("longitude")));
            dto.setLatitude(Convert.toDouble(row.get("latitude")));
            dto.setSpeed(Convert.toDouble(row.get("speed")));
            dto.setGpsTime(Convert.toDate(row.get("gps_time")));
            return dto;
        }).collect(Collectors.toList());
    }
}

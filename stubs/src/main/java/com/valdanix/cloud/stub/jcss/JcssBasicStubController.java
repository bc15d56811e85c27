// Stand-in for the jcss service's basic handlers that the jcss client library calls: water sources, files attached to business records, facility names (tables stub_jcss_water_source, stub_jcss_business_file, stub_jcss_facility).
package com.valdanix.cloud.stub.jcss;

import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.cloud.zhsw.jcss.dto.common.CommonEnumValueItemDTO;
import com.valdanix.zhsw.gcgl.dto.query.basic.BusinessFileRelationQueryDTO;
import com.valdanix.cloud.zhsw.jcss.dto.query.basic.WaterSourceQueryDTO;
import com.valdanix.cloud.zhsw.jcss.dto.response.basic.BusinessFileRelationDTO;
import com.valdanix.cloud.zhsw.jcss.dto.response.basic.WaterSourceDTO;

import java.sql.Timestamp;
import java.time.LocalDateTime;
import java.util.List;
import java.util.UUID;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/cloud/zhsw-jcss/api")
public class JcssBasicStubController {

    private final JdbcTemplate jdbc;

    public JcssBasicStubController(JdbcTemplate jdbc) {
        this.jdbc = jdbc;
    }

    // ---------- water sources ----------

    @PostMapping("/waterSource/sdk/list")
    public RestResultDTO<List<WaterSourceDTO>> waterSources(@RequestBody WaterSourceQueryDTO query) {
        JcssNetworkStore.Where w = new JcssNetworkStore.Where().eq("tenant_id", query.getTenantId());
        return RestResultDTO.newSuccess(jdbc.query("SELECT * FROM stub_jcss_water_source" + w.sql() + " ORDER BY code", (rs, i) -> {
            WaterSourceDTO dto = new WaterSourceDTO();
            dto.setId(rs.getString("id"));
            dto.setTenantId(rs.getString("tenant_id"));
            dto.setFacilityId(rs.getString("facility_id"));
            dto.setCode(rs.getString("code"));
            dto.setName(rs.getString("name"));
            dto.setWaterSourceType(JcssNetworkStore.integer(rs, "water_source_type"));
            dto.setAddress(rs.getString("address"));
            Double lng = JcssNetworkStore.dbl(rs, "lng");
            Double lat = JcssNetworkStore.dbl(rs, "lat");
            dto.setGeometryInfo(lng == null || lat == null ? null : JcssNetworkStore.geometry("point", lng + "," + lat));
            return dto;
        }, w.args()));
    }

    // ---------- files attached to business records ----------

    @PostMapping("/businessFileRelation/sdk/saveList")
    public RestResultDTO<Void> saveFiles(@RequestBody List<BusinessFileRelationDTO> list) {
        Timestamp now = Timestamp.valueOf(LocalDateTime.now());
        for (BusinessFileRelationDTO dto : list) {
            String id = dto.getId() == null ? UUID.randomUUID().toString().replace("-", "") : dto.getId();
            jdbc.update("REPLACE INTO stub_jcss_business_file (id, tenant_id, business_id, business_type, file_type, cloud_file_id, create_time)"
                            + " VALUES (?, ?, ?, ?, ?, ?, ?)",
                    id, dto.getTenantId(), dto.getBusinessId(), dto.getBusinessType(), dto.getFileType(), dto.getCloudFileId(), now);
        }
        return RestResultDTO.newSuccess();
    }

    @PostMapping("/businessFileRelation/sdk/list")
    public RestResultDTO<List<BusinessFileRelationDTO>> files(@RequestBody BusinessFileRelationQueryDTO query) {
        JcssNetworkStore.Where w = fileWhere(query);
        return RestResultDTO.newSuccess(jdbc.query("SELECT * FROM stub_jcss_business_file" + w.sql() + " ORDER BY create_time, id", (rs, i) -> {
            BusinessFileRelationDTO dto = new BusinessFileRelationDTO();
            dto.setId(rs.getString("id"));
            dto.setTenantId(rs.getString("tenant_id"));
            dto.setBusinessId(rs.getString("business_id"));
            dto.setBusinessType(JcssNetworkStore.integer(rs, "business_type"));
            dto.setFileType(JcssNetworkStore.integer(rs, "file_type"));
            dto.setCloudFileId(rs.getString("cloud_file_id"));
            return dto;
        }, w.args()));
    }

    /** Deletes the relations matching the query; a query naming no business and no file deletes nothing. */
    @PostMapping("/businessFileRelation/sdk/deleteByParams")
    public RestResultDTO<Void> deleteFiles(@RequestBody BusinessFileRelationQueryDTO query) {
        if (query.getBusinessId() == null && query.getBusinessIds() == null && query.getCloudFileIds() == null) {
            return RestResultDTO.newSuccess();
        }
        JcssNetworkStore.Where w = fileWhere(query);
        jdbc.update("DELETE FROM stub_jcss_business_file" + w.sql(), w.args());
        return RestResultDTO.newSuccess();
    }

    private static JcssNetworkStore.Where fileWhere(BusinessFileRelationQueryDTO query) {
        return new JcssNetworkStore.Where().eq("business_id", query.getBusinessId()).in("business_id", query.getBusinessIds())
                .eq("business_type", query.getBusinessType()).eq("file_type", query.getFileType())
                .in("cloud_file_id", query.getCloudFileIds());
    }

    // ---------- facilities ----------

    @GetMapping("/facility/sdk/getFacilityIdNameMap")
    public RestResultDTO<List<CommonEnumValueItemDTO>> facilityIdNames(@RequestParam(value = "tenantId", required = false) String tenantId,
                                                                      @RequestParam(value = "typeCode", required = false) String typeCode,
                                                                      @RequestParam(value = "companyId", required = false) String companyId) {
        JcssNetworkStore.Where w = new JcssNetworkStore.Where().eq("tenant_id", tenantId).eq("type_code", typeCode).eq("company_id", companyId);
        return RestResultDTO.newSuccess(jdbc.query("SELECT id, name FROM stub_jcss_facility" + w.sql() + " ORDER BY id",
                (rs, i) -> new CommonEnumValueItemDTO(rs.getString("id"), rs.getString("name")), w.args()));
    }
}

/*
 * Calls four client libraries injected from the program's context; each reaches its server over
 * HTTP, and the answers are checked against rows seeded for TENANT. Each test builds a query DTO
 * or passes plain arguments, makes its calls and checks names or codes known from the seed. No
 * test here writes data.
 */
package com.valdanix.gsfw;

import static org.assertj.core.api.Assertions.assertThat;

import com.valdanix.zhsw.gcgl.dto.query.engineering.EngineeringManagementQueryDTO;
import com.valdanix.zhsw.gcgl.dto.response.engineering.EngineeringManagementDTO;
import com.valdanix.zhsw.gcgl.ui.api.IScreenService;
import com.valdanix.zhsw.inventory.dto.query.spare.SpareAccessQueryDTO;
import com.valdanix.zhsw.inventory.dto.response.spare.SpareAccessRecordDTO;
import com.valdanix.zhsw.inventory.ui.api.IinventoryService;
import com.valdanix.zhsw.mcdp.dto.query.FacilityStaffRelationQueryDTO;
import com.valdanix.zhsw.mcdp.dto.response.flood.FacilityStaffRelationDTO;
import com.valdanix.zhsw.mcdp.dto.response.flood.SignalChangeDataDTO;
import com.valdanix.zhsw.mcdp.ui.api.IFacilityStaffService;
import com.valdanix.zhsw.mcdp.ui.api.ISignalService;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * The gcgl, inventory and mcdp client libraries, calling their servers (stand-ins under /cloud/zhsw-gcgl,
 * /cloud/zhsw-inventory and /cloud/zhsw-mcdp, seeded for tenant t-zhsw) through the running program.
 */
class ClientLibrariesTest extends GsfwTest {

    @Autowired
    private IScreenService screenService;

    @Autowired
    private IinventoryService inventoryService;

    @Autowired
    private IFacilityStaffService facilityStaffService;

    @Autowired
    private ISignalService signalService;

    @Test
    void screenServiceListsTheProjectsOfTheTenant() {
        EngineeringManagementQueryDTO query = new EngineeringManagementQueryDTO();
        query.setTenantId(TENANT);
        query.setUserId("u-admin");

        List<EngineeringManagementDTO> projects = screenService.engineeringManagementBasicList(query);

        // contains rather than containsExactly, so other projects of the tenant may also be
        // listed.
        assertThat(projects).extracting(EngineeringManagementDTO::getName).contains("东区供水管网改造", "第二水厂深度处理");
    }

    @Test
    void inventoryServiceListsTheInboundRecordsOfTheTenant() {
        SpareAccessQueryDTO query = new SpareAccessQueryDTO();
        query.setTenantId(TENANT);
        query.setProcessType(1);

        List<SpareAccessRecordDTO> records = inventoryService.spareAccessRecordList(query);

        // processType 1 selects inbound records: the RK codes are listed and the CK record, of
        // process type 2, is not.
        assertThat(records).extracting(SpareAccessRecordDTO::getCode).contains("RK20260301001", "RK20260310001").doesNotContain("CK20260305001");
    }

    @Test
    void inventoryServiceGetsOneRecordById() {
        SpareAccessRecordDTO record = inventoryService.getById(TENANT, "sar-002");

        assertThat(record.getCode()).isEqualTo("CK20260305001");
        assertThat(record.getProcessType()).isEqualTo(2);
        // An unknown id yields null rather than an exception.
        assertThat(inventoryService.getById(TENANT, "sar-none")).isNull();
    }

    @Test
    void facilityStaffServiceListsTheStaffBoundToAFacility() {
        FacilityStaffRelationQueryDTO query = new FacilityStaffRelationQueryDTO();
        query.setTenantId(TENANT);
        query.setTypeCode("waterlog");
        query.setFacilityIds(List.of("wl-001"));

        List<FacilityStaffRelationDTO> staff = facilityStaffService.facilityStaffRelationList(query);

        // containsExactly also fixes the order in which the staff come back.
        assertThat(staff).extracting(FacilityStaffRelationDTO::getStaffId).containsExactly("st-zhangsan", "st-lisi");
    }

    @Test
    void signalServiceGivesTheSignalInForceAndTheLastEndedOne() {
        assertThat(signalService.getSign(TENANT).getSignName()).isEqualTo("橙色暴雨信号");

        // With true as argument the last ended signal is returned, so isEnd is true; its sign code
        // 2 comes from the seed.
        SignalChangeDataDTO ended = signalService.getLastData(TENANT, true);
        assertThat(ended.getSign()).isEqualTo(2);
        assertThat(ended.getIsEnd()).isTrue();
    }
}

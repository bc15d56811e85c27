/*
 * Saves a budget and a repair for a new device through the signed-in handlers of
 * LifeCircleTestBase, then reads both back through the injected DeviceLifeCircleService the way an
 * outside caller would. The budget query filters by tenant, device, a comma list of years and a
 * comma list of root plant ids; the repair query by a single root plant id or a list. Each filter
 * is then changed so that it excludes the device, and the client must answer empty; a call to a
 * path with no handler must throw.
 */
package com.valdanix.lifecircle;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.alibaba.fastjson.JSONObject;
import com.valdanix.zhsw.device.life.circle.api.DeviceLifeCircleService;
import com.valdanix.zhsw.device.life.circle.dto.query.DeviceExtraQueryDTO;
import com.valdanix.zhsw.device.life.circle.dto.query.DeviceMaintenanceBudgeQueryDTO;
import com.valdanix.zhsw.device.life.circle.dto.query.DeviceMaintenanceQueryDTO;
import com.valdanix.zhsw.device.life.circle.dto.response.basic.DeviceMaintenanceBudgetDTO;
import com.valdanix.zhsw.device.life.circle.dto.response.basic.DeviceMaintenanceDTO;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;

import javax.annotation.Resource;

import org.junit.jupiter.api.Test;

/**
 * L4 and the client library (DeviceLifeCircleService, as chengfa calls it): a device's budget
 * saved through its handler comes back through the client with the cost of the device's completed
 * repair of that type and level this year, and the repair itself through simpleMaintenanceList;
 * both only for the plants (and budget years) that chengfa's figures ask for.
 */
class ClientLibraryTest extends LifeCircleTestBase {

    @Resource
    private DeviceLifeCircleService deviceLifeCircleService;

    @Test
    void budgetAndRepairsComeBackThroughTheClient() {
        // A fresh device under sewage plant fac-sp-1, so the budget and repair below are the only
        // ones found for it.
        String deviceId = newDevice("LEVEL_METER", "fac-sp-1");
        int year = LocalDate.now().getYear();

        JSONObject budget = new JSONObject();
        budget.put("type", 1);
        budget.put("year", year);
        budget.put("deviceId", deviceId);
        budget.put("sewagePlantId", "fac-sp-1");
        // Type and level ids are made from the device id, so the repair below matches this
        // budget's type and level and no other test's.
        budget.put("maintenanceTypeId", "type-" + deviceId);
        budget.put("maintenanceLevelId", "level-" + deviceId);
        budget.put("estimateCost", 1000);
        assertThat(signedPost("/api/deviceMaintenanceBudget/save", budget).getInteger("result")).isZero();
        // The same budget saved a second time is refused with result 1.
        assertThat(signedPost("/api/deviceMaintenanceBudget/save", budget).getInteger("result")).isEqualTo(1);

        JSONObject repair = new JSONObject();
        repair.put("type", 1);
        repair.put("deviceId", deviceId);
        repair.put("sewagePlantId", "fac-sp-1");
        repair.put("maintenanceTypeId", "type-" + deviceId);
        repair.put("maintenanceLevelId", "level-" + deviceId);
        repair.put("source", 2);
        repair.put("status", 4);
        // Spare parts 150 plus other cost 50 give the repair's total of 200, which the budget's
        // use cost must show.
        repair.put("sparePartsCost", 150);
        repair.put("otherCost", 50);
        repair.put("reportTime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        assertThat(signedPost("/api/deviceMaintenance/save", repair).getInteger("result")).isZero();

        DeviceMaintenanceBudgeQueryDTO budgetQuery = new DeviceMaintenanceBudgeQueryDTO();
        budgetQuery.setTenantId("t-zhsw");
        budgetQuery.setDeviceId(deviceId);
        // Years is a comma list; this year is in it, so the budget is found.
        budgetQuery.setYears((year - 1) + "," + year);
        budgetQuery.setRootFacilityIds("fac-wsp-1,fac-sp-1");
        List<DeviceMaintenanceBudgetDTO> budgets = deviceLifeCircleService.simpleList(budgetQuery);
        assertThat(budgets).hasSize(1);
        assertThat(budgets.get(0).getUseCost()).isEqualByComparingTo(new BigDecimal("200"));
        // Use cost over estimate as a percent with two places: 200 / 1000 gives 20.00.
        assertThat(budgets.get(0).getCostRate()).isEqualTo("20.00");
        // "-1" names no plant, so nothing matches; then with no plant filter but only next year,
        // the budget's year is left out and again nothing comes back.
        budgetQuery.setRootFacilityIds("-1");
        assertThat(deviceLifeCircleService.simpleList(budgetQuery)).isEmpty();
        budgetQuery.setRootFacilityIds(null);
        budgetQuery.setYears(String.valueOf(year + 1));
        assertThat(deviceLifeCircleService.simpleList(budgetQuery)).isEmpty();

        DeviceMaintenanceQueryDTO repairQuery = new DeviceMaintenanceQueryDTO();
        repairQuery.setTenantId("t-zhsw");
        repairQuery.setDeviceId(deviceId);
        repairQuery.setRootFacilityId("fac-sp-1");
        // The single rootFacilityId fac-sp-1 is the device's plant, so the one repair is found;
        // fac-wsp-1 is another plant and finds none.
        List<DeviceMaintenanceDTO> repairs = deviceLifeCircleService.simpleMaintenanceList(repairQuery);
        assertThat(repairs).hasSize(1);
        assertThat(repairs.get(0).getTotalCost()).isEqualByComparingTo(new BigDecimal("200"));
        repairQuery.setRootFacilityId("fac-wsp-1");
        assertThat(deviceLifeCircleService.simpleMaintenanceList(repairQuery)).isEmpty();
        // Clearing the single id and setting the list to "-1" shows the list filter is applied
        // too.
        repairQuery.setRootFacilityId(null);
        repairQuery.setRootFacilityIds("-1");
        assertThat(deviceLifeCircleService.simpleMaintenanceList(repairQuery)).isEmpty();
    }

    /** deviceEntityLocal/sdk/list names no handler of the program: the client fails instead of answering empty. */
    @Test
    void aPathWithNoHandlerFailsTheCall() {
        // The client call ends in a RuntimeException, not an empty list.
        assertThatThrownBy(() -> deviceLifeCircleService.getDeviceList(new DeviceExtraQueryDTO()))
                .isInstanceOf(RuntimeException.class);
    }
}

/*
 * Checks the chemical catalogue and dosing concentrations across the services at CF and CFD. A
 * chemical is saved through CF, read back by name through CFD, and a repeat save is refused. A
 * concentration is saved for a plant and chemical, listed by chemical name, and refused the second
 * time. A chemical that a consumption row points at is kept when a bulk delete is called directly
 * on the injected service.
 */
package com.valdanix.chengfa;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.alibaba.fastjson.JSONObject;
import com.valdanix.zhsw.chengfa.service.api.MedicineManagementService;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * C9 and CD1: the chemical catalogue kept by chengfa and looked up by name through chengfadevice (a
 * code is unique in the tenant); dosing concentrations by chemical.
 */
class ChemicalsTest extends ChengfaTestBase {

    /**
     * Called in-process rather than over HTTP, so the bulk delete's refusal reaches the test as a
     * thrown exception.
     */
    @Autowired
    private MedicineManagementService medicineManagementService;

    @Test
    void chemicalSavedInChengfaIsFoundByNameInChengfadevice() {
        String name = unique("PAC");
        // savedChemical uses the name as both name and code, so the code read back at CFD must
        // equal the name.
        JSONObject medicine = savedChemical(name);

        JSONObject found = signedGet(CFD + "/api/medicineManagement/getByName?name=" + name).getJSONObject("data");
        assertThat(found.getString("medicineCode")).isEqualTo(name);
        assertThat(found.getString("unit")).isEqualTo("t");

        // Reposting the same map is refused with result 1, since its code is already held;
        // elsewhere 0 means accepted.
        JSONObject refused = signedPost(CF + "/api/medicineManagement/save", medicine);
        assertThat(refused.getInteger("result")).isEqualTo(1);
    }

    @Test
    void dosingConcentrationIsFoundByItsChemicalAndKeptOnceAPlant() {
        String name = unique("PAM");
        JSONObject config = new JSONObject();
        config.put("waterPlantId", "fac-sp-1");
        config.put("medicineName", name);
        config.put("concentration", 0.3);
        config.put("unit", "%");
        assertThat(signedPost(CFD + "/api/medicineConcentrationConfiguration/save", config).getInteger("result")).isZero();

        // singleElement requires exactly one configuration for the chemical, so the first save
        // wrote a single row.
        assertThat(signedGet(CFD + "/api/medicineConcentrationConfiguration/getByMedicineName?medicineName=" + name)
                .getJSONArray("data")).singleElement()
                .satisfies(c -> assertThat(((JSONObject) c).getDouble("concentration")).isEqualTo(0.3));
        // A second save for the same plant and chemical is answered with a message instead of
        // adding another row.
        assertThat(signedPost(CFD + "/api/medicineConcentrationConfiguration/save", config).getString("msg"))
                .contains("已配置");
    }

    @Test
    void chemicalBoundToAPlanIsNotDeletedInBulkEither() {
        String name = unique("PAC");
        savedChemical(name);
        // The posted map carries no id, so the id is read back by name before the consumption row
        // can point at it.
        String id = signedGet(CFD + "/api/medicineManagement/getByName?name=" + name).getJSONObject("data").getString("id");
        JSONObject consumption = new JSONObject();
        consumption.put("productionPlanId", unique("pp-"));
        consumption.put("medicineId", id);
        consumption.put("medicineConsumption", 2.5);
        assertThat(signedPost(CF + "/api/medicineConsumption/save", consumption).getInteger("result")).isZero();

        // The chemical is bound to a production plan through the consumption row, so the delete
        // throws rather than removing it.
        assertThatThrownBy(() -> medicineManagementService.deleteById(List.of(id))).hasMessageContaining("不可删除");
        // The row is still readable by id afterwards, so the refused delete left it in place.
        assertThat(signedGet(CF + "/api/medicineManagement/getById?id=" + id).getJSONObject("data")).isNotNull();
    }

    /** Saves a chemical of the given name and code in chengfa's catalogue and gives back what was posted. */
    private JSONObject savedChemical(String name) {
        JSONObject medicine = new JSONObject();
        medicine.put("medicineName", name);
        medicine.put("medicineCode", name);
        medicine.put("unit", "t");
        medicine.put("type", 1);
        medicine.put("category", 1);
        assertThat(signedPost(CF + "/api/medicineManagement/save", medicine).getInteger("result")).isZero();
        return medicine;
    }
}

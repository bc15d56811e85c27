/*
 * Maps a maintenance system code to the Spring bean that handles that system. Spring creates this
 * component and calls each @Resource setter, which copies the injected service into a static
 * field. This lets the static getService be called from code holding no reference to a factory
 * instance, such as MaintainRepairService. getService only returns a usable service after that
 * injection has run, because until then the static fields are null.
 */
package com.valdanix.zhsw.xcgl.service.impl.patrol.custom.repair;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.custom.repair.MaintainRepair;
import com.valdanix.zhsw.xcgl.dto.custom.repair.MaintainRepairCancelDTO;
import com.valdanix.zhsw.xcgl.dto.custom.repair.MaintainRepairDTO;
import com.valdanix.zhsw.xcgl.dto.custom.repair.MaintainRepairFeedbackDTO;
import com.valdanix.zhsw.xcgl.dto.custom.repair.MaintainRepairSaveOrUpdateDTO;
import com.valdanix.zhsw.xcgl.enums.patrol.custom.MaintainSystemCodeEnum;

import javax.annotation.Resource;

import org.springframework.stereotype.Component;
import org.springframework.util.Assert;

@Component
public class MaintainRepairServiceFactory {

    /**
     * Stops other code from calling new. Spring can still build the single instance reflectively.
     */
    private MaintainRepairServiceFactory() {
    }


    /**
     * These seven static fields are each set once by the setters below and shared by every caller
     * of getService.
     */
    private static MaintainRepairDrainageService maintainRepairDrainageService;

    private static MaintainRepairBusService maintainRepairBusService;

    private static MaintainRepairLightingService maintainRepairLightingService;

    private static MaintainRepairBridgeService maintainRepairBridgeService;

    private static MaintainRepairPipeService maintainRepairPipeService;

    private static MaintainRepairGardenService maintainRepairGardenService;

    private static MaintainRepairGreeningService maintainRepairGreeningService;

    /**
     * Setter injection on an instance method is used because Spring does not inject into static
     * fields directly. Each setter writes its bean into the class-wide field.
     */
    @Resource
    public void setMaintainRepairDrainageService(MaintainRepairDrainageService maintainRepairDrainageService) {
        MaintainRepairServiceFactory.maintainRepairDrainageService = maintainRepairDrainageService;
    }

    @Resource
    public void setMaintainRepairBusService(MaintainRepairBusService maintainRepairBusService) {
        MaintainRepairServiceFactory.maintainRepairBusService = maintainRepairBusService;
    }
    @Resource
    public void setMaintainRepairLightingService(MaintainRepairLightingService maintainRepairLightingService) {
        MaintainRepairServiceFactory.maintainRepairLightingService = maintainRepairLightingService;
    }

    @Resource
    public void setMaintainRepairBridgeService(MaintainRepairBridgeService maintainRepairBridgeService) {
        MaintainRepairServiceFactory.maintainRepairBridgeService = maintainRepairBridgeService;
    }

    @Resource
    public void setMaintainRepairPipeService(MaintainRepairPipeService maintainRepairPipeService) {
        MaintainRepairServiceFactory.maintainRepairPipeService = maintainRepairPipeService;
    }

    @Resource
    public void setMaintainRepairGardenService(MaintainRepairGardenService maintainRepairGardenService) {
        MaintainRepairServiceFactory.maintainRepairGardenService = maintainRepairGardenService;
    }

    @Resource
    public void setMaintainRepairGreeningService(MaintainRepairGreeningService maintainRepairGreeningService) {
        MaintainRepairServiceFactory.maintainRepairGreeningService = maintainRepairGreeningService;
    }

    public static AbsMaintainRepairBaseService<? extends MaintainRepairDTO, ? extends MaintainRepairSaveOrUpdateDTO, ? extends MaintainRepairCancelDTO, ? extends MaintainRepairFeedbackDTO, ? extends MaintainRepair, ? extends BaseMapper<?>> getService(String tenantId, String systemCode) {

        // A null result from getEnumByKey means the code matched no MaintainSystemCodeEnum key.
        MaintainSystemCodeEnum system = MaintainSystemCodeEnum.getEnumByKey(systemCode);
        // An unknown code throws IllegalArgumentException with this message, so the switch below
        // never receives null.
        Assert.notNull(system, "未查询到系统编码");
        // For example, a code that resolves to PIPE returns maintainRepairPipeService, the bean
        // defined by MaintainRepairPipeService.
        switch (system) {
            case DRAINAGE:
                return maintainRepairDrainageService;
            case BUS:
                return maintainRepairBusService;
            case LIGHTING:
                return maintainRepairLightingService;
            case BRIDGE:
                return maintainRepairBridgeService;
            case PIPE:
                return maintainRepairPipeService;
            case GARDEN:
                return maintainRepairGardenService;
            case GREENING:
                return maintainRepairGreeningService;
            default:
                // Assert.isTrue(false, ...) always throws IllegalArgumentException, so any enum
                // constant not listed above fails here.
                Assert.isTrue(false, "还没初始化 等会");
        }
        // Every path above either returns or throws first. This return exists only to satisfy
        // Java's rule that a non-void method must end with a return.
        return maintainRepairDrainageService;

    }

}

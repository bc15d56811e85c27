/*
 * Statically maps a system code to the Spring-managed feedback service for that maintenance
 * system. Spring creates the one component and calls its @Resource setters, and each setter copies
 * its injected service into a static field. The static getService can then be called without a
 * bean reference. Those static fields stay null until injection has run, so calls made earlier get
 * null back. The tenant arguments are accepted but play no part in choosing.
 */
package com.valdanix.zhsw.xcgl.service.impl.patrol.custom.feedBack;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.custom.feedBack.MaintainFeedback;
import com.valdanix.zhsw.xcgl.dto.custom.feedback.MaintainFeedbackDTO;
import com.valdanix.zhsw.xcgl.dto.custom.feedback.MaintainFeedbackSaveOrUpdateDTO;
import com.valdanix.zhsw.xcgl.enums.patrol.custom.MaintainSystemCodeEnum;

import javax.annotation.Resource;

import org.springframework.stereotype.Component;
import org.springframework.util.Assert;

/**
 * @Description 养护反馈服务工厂
 **/
@Component
public final class MaintainFeedbackServiceFactory {
    /**
     * A private constructor stops ordinary instantiation, but Spring can still create the
     * component through reflection.
     */
    private MaintainFeedbackServiceFactory() {
    }

    /**
     * These static references are shared by every caller. Only the instance setters below write
     * them.
     */
    private static MaintainFeedbackDrainageService maintainFeedbackDrainageService;
    private static MaintainFeedbackBusService maintainFeedbackBusService;
    private static MaintainFeedbackLightingService maintainFeedbackLightingService;
    private static MaintainFeedbackBridgeService maintainFeedbackBridgeService;
    private static MaintainFeedbackPipeService maintainFeedbackPipeService;
    private static MaintainFeedbackGardenService maintainFeedbackGardenService;
    private static MaintainFeedbackGreeningService maintainFeedbackGreeningService;

    /**
     * The setter is an instance method so Spring's injection can reach it, and it stores into the
     * static field that getService reads.
     */
    @Resource
    public void setMaintainFeedbackDrainageService(MaintainFeedbackDrainageService maintainFeedbackDrainageService) {
        MaintainFeedbackServiceFactory.maintainFeedbackDrainageService = maintainFeedbackDrainageService;
    }

    @Resource
    public void setMaintainFeedbackBusService(MaintainFeedbackBusService maintainFeedbackBusService) {
        MaintainFeedbackServiceFactory.maintainFeedbackBusService = maintainFeedbackBusService;
    }

    @Resource
    public void setMaintainFeedbackLightingService(MaintainFeedbackLightingService maintainFeedbackLightingService) {
        MaintainFeedbackServiceFactory.maintainFeedbackLightingService = maintainFeedbackLightingService;
    }

    @Resource
    public void setMaintainFeedbackBridgeService(MaintainFeedbackBridgeService maintainFeedbackBridgeService) {
        MaintainFeedbackServiceFactory.maintainFeedbackBridgeService = maintainFeedbackBridgeService;
    }

    @Resource
    public void setMaintainFeedbackPipeService(MaintainFeedbackPipeService maintainFeedbackPipeService) {
        MaintainFeedbackServiceFactory.maintainFeedbackPipeService = maintainFeedbackPipeService;
    }

    @Resource
    public void setMaintainFeedbackGardenService(MaintainFeedbackGardenService maintainFeedbackGardenService) {
        MaintainFeedbackServiceFactory.maintainFeedbackGardenService = maintainFeedbackGardenService;
    }

    @Resource
    public void setMaintainFeedbackGreeningService(MaintainFeedbackGreeningService maintainFeedbackGreeningService) {
        MaintainFeedbackServiceFactory.maintainFeedbackGreeningService = maintainFeedbackGreeningService;
    }

    /**
     * Only systemCode decides the result; tenantId is never read.
     */
    public static AbsMaintainFeedbackBaseService<? extends MaintainFeedbackDTO, ? extends MaintainFeedbackSaveOrUpdateDTO, ? extends MaintainFeedback, ? extends BaseMapper<?>> getService(String tenantId, String systemCode) {
        MaintainSystemCodeEnum system = MaintainSystemCodeEnum.getEnumByKey(systemCode);
        // Fails with IllegalArgumentException and this message when the code matches no system.
        Assert.notNull(system, "未查询到系统编码");
        switch (system) {
            case DRAINAGE:
                return maintainFeedbackDrainageService;
            case BUS:
                return maintainFeedbackBusService;
            case LIGHTING:
                return maintainFeedbackLightingService;
            case BRIDGE:
                return maintainFeedbackBridgeService;
            case PIPE:
                return maintainFeedbackPipeService;
            case GARDEN:
                return maintainFeedbackGardenService;
            case GREENING:
                return maintainFeedbackGreeningService;
            // Any enum constant without a case of its own lands here and throws
            // IllegalArgumentException.
            default:
                Assert.isTrue(false, "还没初始化 等会");
        }
        // Every case above either returns or throws. The compiler cannot tell that
        // Assert.isTrue(false, …) always throws, so this return is still required.
        return maintainFeedbackDrainageService;
    }

    /**
     * Returns the base save DTO class for every tenant, because the argument is ignored.
     */
    public static Class getClass(String tenantId) {
        return MaintainFeedbackSaveOrUpdateDTO.class;
    }
}

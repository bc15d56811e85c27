/*
 * Implements the pump machine command send handler, registered as a named Spring bean, whose
 * outcome rests only on a random draw. About three calls in ten throw a RuntimeException and the
 * rest return true, whatever tenant, user or log is passed in.
 */
package com.valdanix.zhsw.psfw.service.impl.pumpmachinecommonoperatelog.sendhandler;

import com.valdanix.zhsw.psfw.domain.pumpmachinecommonoperatelog.PumpMachineCommonOperateLog;
import com.valdanix.zhsw.psfw.service.api.pumpmachinecommonoperatelog.sendhandler.IPumpMachineCommonOperateSendHandler;

import java.util.Random;

import org.springframework.stereotype.Service;

@Service("ShaoXingPumpMachineSendHandler")
public class ShaoXingPumpMachineSendHandler implements IPumpMachineCommonOperateSendHandler {

    @Override
    public boolean send(String tenantId, String userId, PumpMachineCommonOperateLog pumpMachineCommonOperateLog) throws Exception{
        // A fresh Random is created on every call, so successive calls share no state.
        Random rand = new Random();
        // 生成 1 到 10 之间的随机数
        int randomNumber = rand.nextInt(10) + 1;
        // Draws 1, 2 and 3 take the throwing branch and draws 4 to 10 return true. A draw of 3
        // throws and a draw of 4 succeeds.
        if (randomNumber <= 3) {
            // 30% 抛出异常
            throw new RuntimeException("发送指令请求失败");
        } else {
            // 70% 返回 true
            return true;
        }
    }
}

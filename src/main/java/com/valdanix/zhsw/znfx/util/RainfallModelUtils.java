/*
 * Builds a Chicago design storm: a list of rainfall intensities, one per time step, that peaks at
 * the share of the duration given by the peak coefficient.
 */
package com.valdanix.zhsw.znfx.util;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 功能描述: 降雨模型
 **/
public class RainfallModelUtils {

    private static final Logger log = LoggerFactory.getLogger(RainfallModelUtils.class);



    /**
     * 功能描述:
     * 芝加哥雨型生成公式，步长为 1
     * 输入值
     * a,b,c,n 城区暴雨强度公式中的参数
     * period  重现期
     * duration  降雨历时
     * rainfallFactor  雨峰系数，是雨峰位置与降雨历时的比值
     **/
    public static List<Double> generateRainfallPattern(double a, double b, double c, double n, double period, double duration, double rainfallFactor) {
        double step=1;
        double q0 = a * (1 + c * Math.log10(period)) / 167;

        double t0 = duration * rainfallFactor;

        List<Double> rainfallIntensities = new ArrayList<>();

        // t runs from 0 to duration inclusive, so duration 120 with factor 0.4 gives 121 values
        // and a peak at t0 = 48. Before the peak, the distance to it is scaled by the factor;
        // after it, by one minus the factor.
        for (double t = 0; t <= duration; t += step) {
            double rainfallIntensity=0;

            if (t<=t0) {
                rainfallIntensity=( q0 * ((1 - n) * (t0 - t) / rainfallFactor + b) / Math.pow(((t0 - t) / rainfallFactor + b), (1 + n)));

            }else{
                rainfallIntensity=( q0 * ((1 - n) * (t- t0) / (1-rainfallFactor)  + b) / Math.pow(((t- t0) / (1-rainfallFactor) + b), (1 + n)));

            }
            rainfallIntensities.add(rainfallIntensity);
        }

        return rainfallIntensities;
    }

}

/*
 * Small numeric helpers over lists: mean, straight-line regression against positions, mean
 * absolute deviation and day-by-day gap filling. Element values and timestamps are read through
 * the IDoubleValue and IStepDoubleValue callbacks, and an empty list gives 0 for the three
 * statistics.
 */
package com.valdanix.zhsw.znfx.util;

import cn.hutool.core.collection.CollUtil;

import com.valdanix.tool.wpsa.algorithm.LeastSquareLineRegression;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;

public class MathCalUtil {

    public static <T> double avgData(List<T> list, IDoubleValue<T> doubleValue) {
        if(CollUtil.isEmpty(list)){
            return 0;
        }
        return list.stream().mapToDouble(d->doubleValue.getValue(d)).average().orElse(0);
    }

    public static Double calSlope(List<Double> values){
        if(CollUtil.isEmpty(values)){
            return 0.0;
        }
        double[] xx=new double[values.size()];
        double[] yy=new double[values.size()];
        for (int i = 0; i < values.size(); i++) {
            // x runs 1..n by position, so entries are treated as equally spaced; the result is the
            // regression's "a" entry.
            xx[i]=i+1;
            yy[i]=values.get(i);
        }
        Map<String, Double> map = LeastSquareLineRegression.lineRegression(xx, yy);
        return map.get("a");
    }

    public static Double calAvgDiff(Double avgValue, List<Double> values){
        if(CollUtil.isEmpty(values)){
            return 0.0;
        }
        // Mean of absolute distances from avgValue: an average of 2 with values 1 and 3 gives 1.0.
        return values.stream().mapToDouble(v->Math.abs(v-avgValue)).average().orElse(0);
    }

    public static <T> List<Double> interpolationDayValues(List<T> list,IStepDoubleValue<T> stepDoubleValue){
        List<Double> values = new ArrayList<>(list.size());
        T last = null;
        for (T data : list) {
            if (last == null) {
                last = data;
                values.add(stepDoubleValue.getValue(data));
                continue;
            }
            DateTime lastTime = stepDoubleValue.getDateTime(last);
            DateTime dateTime = stepDoubleValue.getDateTime(data);
            int i = 1;
            // Repeats the earlier value once for each day step from the earlier time that still
            // falls strictly before the next entry: 1 Jan (5) then 4 Jan (7) give 5, 5, 5, 7.
            // Equal or earlier times add no filler.
            while (lastTime.plusDays(i).isBefore(dateTime)) {
                i++;
                values.add(stepDoubleValue.getValue(last));
            }
            values.add(stepDoubleValue.getValue(data));
            last = data;
        }
        return values;
    }

    public static interface IDoubleValue<T> {
        double getValue(T t);
    }

    public static interface IStepDoubleValue<T> extends IDoubleValue{

        DateTime getDateTime(T t);
    }
}

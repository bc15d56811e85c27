/*
 * Maps sparse values keyed by an integer date-hour onto a list of target date-hours, giving
 * exactly one output per target in target order. Both lists are walked with a shared forward index
 * into the value list, so both must be sorted ascending. A target with an exact match takes that
 * value, a gap repeats the previous output, and targets before any usable value get 0.
 */
package com.valdanix.zhsw.znfx.util;

import com.valdanix.zhsw.znfx.api.IHourValue;
import com.valdanix.zhsw.znfx.dto.HourValueDto;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HourValueUtil {

    /**
     * 根据时间列表对齐值列表, 并按时间顺序返回值列表
     * 1. 时间对齐
     * 2. 跳时取前一时间值
     * 例如时间列表:20231001-20231005,20231010
     * 值时间列表:20230901(0.1),20231002(0.2),20231004(0.3)
     * 对齐后值列表:{0,0.2,0.2,0.3,0.3,0.3}
     * @param dateHours
     * @param valueDtos
     * @return
     */
    public static List<Double> extractAndAlignValues(List<Integer> dateHours, List<IHourValue> valueDtos) {
        // 双指针
        int j = 0;
        // Last value whose date-hour was passed over below a target; it is kept across targets and
        // read only once the value list is exhausted.
        IHourValue pre = null;
        // 初始化结果列表
        List<Double> values = new ArrayList<>(dateHours.size());
        // 遍历时间
        for (int i = 0; i < dateHours.size(); i++) {
            // 时间
            int dateHour = dateHours.get(i);

            // 正常情况
            for (; j < valueDtos.size(); j++) {
                IHourValue hourValueDto = valueDtos.get(j);
                // A match leaves j in place, so a repeated target date-hour matches the same value
                // again.
                if (hourValueDto.getDateHour() == dateHour) {
                    values.add(hourValueDto.getValue());
                    break;
                } else if (hourValueDto.getDateHour() > dateHour) {
                    // 非边界
                    values.add(i == 0 ? 0d : values.get(i - 1));
                    break;
                }
                // 记录下降沿边界事件
                pre = hourValueDto;
            }

            // 边界判断
            if (values.size() < i + 1) {
                // Reached only when the value list ran out before anything was added for this
                // target.
                if (i == 0) {
                    // 开始的边界
                    if (pre != null) {
                        // All values precede the first target, so the latest of them is used; with
                        // only 20230901(0.1), every target becomes 0.1.
                        values.add(pre.getValue());
                    } else {
                        values.add(0d);
                    }
                } else {
                    if (pre == null) {
                        // 结束边界
                        values.add(values.get(i - 1));
                    } else {
                        int preDateHour = dateHours.get(i - 1);
                        // pre was already at or before the previous target, so its effect is
                        // already in the previous output, which is carried forward.
                        if (pre != null && pre.getDateHour() <= preDateHour) {
                            // 跳跃
                            values.add(values.get(i - 1));
                        } else {
                            // pre lies between the previous and current target: with values
                            // 20231002(0.1) and 20231008(0.2) and targets ending 20231005 and
                            // 20231010, the last target gets 0.2.
                            values.add(pre.getValue());
                        }
                    }
                }
            }
        }
        return values;
    }

    public static void main(String[] args) {
        List<Integer> dateHours = Arrays.asList(20231001,20231002,20231003,20231004,20231005,20231010);
        List<IHourValue> valueDtos = Arrays.asList();
        System.out.println(extractAndAlignValues(dateHours, valueDtos));
        valueDtos = Arrays.asList(new HourValueDto(20230901,0.1d));
        System.out.println(extractAndAlignValues(dateHours, valueDtos));
        valueDtos = Arrays.asList(new HourValueDto(20231011,0.1d));
        System.out.println(extractAndAlignValues(dateHours, valueDtos));
        valueDtos = Arrays.asList(new HourValueDto(20231002,0.1d),new HourValueDto(20231004,0.2d));
        System.out.println(extractAndAlignValues(dateHours, valueDtos));
        valueDtos = Arrays.asList(new HourValueDto(20231002,0.1d),new HourValueDto(20231008,0.2d));
        System.out.println(extractAndAlignValues(dateHours, valueDtos));
    }
}

/*
 * Compares the values fetched for a health rule against a text expression, and each constant
 * returns true when at least one value satisfies it. EQ takes comma separated candidates and
 * compares them numerically, or by plain equality when a side is not a number. GT, GE, LT and LE
 * share doCheck, which parses value and bound as doubles. BETWEEN reads two bracketed bounds and
 * delegates to those four. ANY matches unconditionally.
 */
package com.valdanix.zhsw.psfw.service.linehealth.impl.op;

import cn.hutool.core.collection.CollUtil;

import com.valdanix.zhsw.psfw.service.linehealth.ILineHealthCompareOp;

import java.util.List;
import java.util.Objects;

/**
 * 对比操作枚举
 *
 */
public enum LineHealthCompareOpEnum implements ILineHealthCompareOp {
    EQ {
        @Override
        public boolean check(List<Object> values, String comparesExpression) {
            // An empty or null list never matches. Null entries are skipped.
            if (CollUtil.isEmpty(values)) {
                return false;
            }
            String[] valueItems = comparesExpression.split(",");
            //比较结果只有一个成功就可以
            for (Object o : values) {
                if (o == null) {
                    continue;
                }
                for (String c : valueItems) {
                    if (c == null) {
                        continue;
                    }
                    try {
                        double cc = Double.parseDouble(c);
                        double oo = Double.parseDouble(o.toString());
                        // For example, values [5] against "3,5" match on the second candidate,
                        // because "5" parses to 5.0.
                        if (Double.compare(cc, oo) == 0) {
                            return true;
                        }
                    } catch (Exception e) {
                        //比较值不是数字时直接比较,比如工单类型，指标都是字符串，value由值列表组成
                        if (Objects.equals(o, c)) {
                            return true;
                        }
                    }
                }
            }
            return false;
        }
    },

    GT {
        @Override
        public boolean check(List<Object> values, String comparesExpression) {
            // The lambda gets the value first and the bound second, so this tests value > bound.
            return doCheck(values, comparesExpression, (d1, d2) -> d1 > d2);
        }
    },

    GE {
        @Override
        public boolean check(List<Object> values, String comparesExpression) {
            return doCheck(values, comparesExpression, (d1, d2) -> d1 >= d2);
        }
    },

    LT {
        @Override
        public boolean check(List<Object> values, String comparesExpression) {
            return doCheck(values, comparesExpression, (d1, d2) -> d1 < d2);
        }
    },

    LE {
        @Override
        public boolean check(List<Object> values, String comparesExpression) {
            return doCheck(values, comparesExpression, (d1, d2) -> d1 <= d2);
        }
    },

    BETWEEN {
        @Override
        public boolean check(List<Object> values, String comparesExpression) {
            // For example, "(10,20]" becomes GT 10 and LE 20, so 15 and 20 match while 10 does
            // not.
            String[] valueItems = comparesExpression.split(",");
            // An expression such as "10" or "1,2,3" is rejected outright.
            if (valueItems.length != 2) {
                return false;
            }
            try {
                ILineHealthCompareOp startOp = isOpenInterval(valueItems[0]) ? GT : GE;
                ILineHealthCompareOp endOp = isOpenInterval(valueItems[1]) ? LT : LE;
                String startValue = getCompareValue(valueItems[0]);
                String endValue = getCompareValue(valueItems[1]);
                return startOp.check(values, startValue) && endOp.check(values, endValue);
            } catch (Exception e) {
                return false;
            }
        }

        private boolean isOpenInterval(String expression) {
            // A parenthesis on either side makes that bound strict. A square bracket or no bracket
            // makes it inclusive.
            return expression.contains("(") || expression.contains(")");
        }

        private String getCompareValue(String expression) {
            return expression.replace("(", "")
                    .replace(")", "")
                    .replace("[", "")
                    .replace("]", "");
        }
    },

    ANY {
        @Override
        public boolean check(List<Object> values, String comparesExpression) {
            // True even for an empty or null list.
            return true;
        }
    };

    private static boolean doCheck(List<Object> values, String comparesExpression, ICompareDouble compareDouble) {
        if (CollUtil.isEmpty(values)) {
            return false;
        }

        for (Object o : values) {
            if (o == null) {
                continue;
            }
            // The bound is parsed again for each value. Any parse failure returns false at once,
            // so values ["x", 5] against GT "3" give false without trying 5.
            try {
                Double oo = Double.parseDouble(o.toString());
                Double cc = Double.parseDouble(comparesExpression);
                if (compareDouble.compare(oo, cc)) {
                    return true;
                }
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    /**
     * compare receives the value first and the bound second.
     */
    interface ICompareDouble {
        boolean compare(Double c1, Double c2);
    }

    public static void main(String[] args) {
        System.out.println(Double.compare(1D, 2D));
    }
}

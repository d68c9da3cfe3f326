/*
 * Zero or a negative age gives the all-ages text. A positive age, such as 12, is printed in front
 * of the same suffix shown for 3.
 */
package com.ralbetec.jalnoren.core.service.apk;

/** Text of an app's age class, from the youngest age it is meant for. */
public class AgeUtil {

    /** "3岁+" for 3; "全年龄" (all ages) when no age is known. */
    public static String getAgeCategory(int agePlus) {
        if (agePlus <= 0) {
            return "\u5168\u5e74\u9f84";
        }
        return agePlus + "\u5c81+";
    }
}

/*
 * Holds the name of the custom JPush message permission as a string constant.
 */
package com.cn.valrovan.deskclock;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.cn.valrovan.deskclock.permission.JPUSH_MESSAGE";
    }
}

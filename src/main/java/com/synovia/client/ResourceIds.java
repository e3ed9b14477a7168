/*
 * Holds four public integer arrays of eleven, eight, seven and one values for other code to read.
 * The final modifier fixes only each array reference; callers can still assign the elements.
 */
package com.synovia.client;

/**
 * 资源ID
 *
 */
public final class ResourceIds {
    public static final int[] idsGroupA = {2130771976, 2130771977, 2130771978, 2130771979, 2130771980, 2130771981,
            2130771982, 2130771983, 2130771984, 2130771985, 2130771986};

    public static final int[] idsGroupB = {2130771987, 2130771988, 2130771989, 2130771990, 2130771991, 2130771992,
            2130771993, 2130771994};

    public static final int[] idsGroupC = {2130771969, 2130771970, 2130771971, 2130771972, 2130771973, 2130771974,
            2130771975};

    public static final int[] idsGroupD = {2130771968};
}

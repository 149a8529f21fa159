/*
 * Holds a flat table of int constants, one per string resource whose name begins with
 * arcgisruntime_na_DoubleTurn_, in the style of Android's R.string identifiers. There are no
 * methods and no mutable state: every member is a public static final int set once from a hex
 * literal. Names sort by their three-digit group code, then by the first direction token, then by
 * the second. The values climb by exactly one in that same order, so the whole table is one
 * contiguous run. Because each value is a compile-time constant, Java copies it into every class
 * that reads it.
 */
package com.dradania.gshockplus2.ext.gravitymaster;

/**
 * The class is final, so it cannot be subclassed, and it declares no constructor, so Java supplies
 * a public no-argument one. Nothing needs an instance, since every field is static and is read as
 * R$string.fieldName. Renaming a field breaks every reference to it at compile time. Changing a
 * value leaves the old number copied inside any class compiled against the earlier one until that
 * class is recompiled.
 */
public final class R$string {
    /**
     * Within each group code the six direction tokens rank bear_left, bear_right, sharp_left,
     * sharp_right, turn_left, turn_right. A pair whose first token has rank a and whose second has
     * rank b (each 0 to 5) sits 6a + b places after the group's first slot. This entry is a=0,
     * b=3, so its offset is 3.
     */
    public final static int arcgisruntime_na_DoubleTurn_010_bear_left_sharp_right=0x7f100100;
    public final static int arcgisruntime_na_DoubleTurn_010_bear_left_turn_left=0x7f100101;
    public final static int arcgisruntime_na_DoubleTurn_010_bear_left_turn_right=0x7f100102;
    /**
     * Every value in the table is distinct because each is exactly one more than the entry before
     * it, so a value identifies a single name. Here bear_right_bear_left is a=1, b=0, offset 6,
     * three slots after bear_left_sharp_right's offset 3, matching 0x7f100103 minus 0x7f100100.
     */
    public final static int arcgisruntime_na_DoubleTurn_010_bear_right_bear_left=0x7f100103;
    public final static int arcgisruntime_na_DoubleTurn_010_bear_right_bear_right=0x7f100104;
    public final static int arcgisruntime_na_DoubleTurn_010_bear_right_sharp_left=0x7f100105;
    public final static int arcgisruntime_na_DoubleTurn_010_bear_right_sharp_right=0x7f100106;
    public final static int arcgisruntime_na_DoubleTurn_010_bear_right_turn_left=0x7f100107;
    /**
     * Worked check of the 6a + b rule inside group 010: bear_right_turn_right has a=1, b=5, offset
     * 11. That is 8 more than the offset 3 of bear_left_sharp_right, and 0x7f100108 minus
     * 0x7f100100 is indeed 8.
     */
    public final static int arcgisruntime_na_DoubleTurn_010_bear_right_turn_right=0x7f100108;
    public final static int arcgisruntime_na_DoubleTurn_010_sharp_left_bear_left=0x7f100109;
    public final static int arcgisruntime_na_DoubleTurn_010_sharp_left_bear_right=0x7f10010a;
    public final static int arcgisruntime_na_DoubleTurn_010_sharp_left_sharp_left=0x7f10010b;
    public final static int arcgisruntime_na_DoubleTurn_010_sharp_left_sharp_right=0x7f10010c;
    public final static int arcgisruntime_na_DoubleTurn_010_sharp_left_turn_left=0x7f10010d;
    public final static int arcgisruntime_na_DoubleTurn_010_sharp_left_turn_right=0x7f10010e;
    /**
     * The hex literal rolls from 0x7f10010f to 0x7f100110 here. That is still a step of one, not a
     * jump, so the carry in the last digits is not a gap in the sequence.
     */
    public final static int arcgisruntime_na_DoubleTurn_010_sharp_right_bear_left=0x7f10010f;
    public final static int arcgisruntime_na_DoubleTurn_010_sharp_right_bear_right=0x7f100110;
    public final static int arcgisruntime_na_DoubleTurn_010_sharp_right_sharp_left=0x7f100111;
    public final static int arcgisruntime_na_DoubleTurn_010_sharp_right_sharp_right=0x7f100112;
    public final static int arcgisruntime_na_DoubleTurn_010_sharp_right_turn_left=0x7f100113;
    public final static int arcgisruntime_na_DoubleTurn_010_sharp_right_turn_right=0x7f100114;
    /**
     * The second token restarts at bear_left each time the first token advances, yet the value
     * still rises by one, from 0x7f100114 to 0x7f100115. This entry is a=4, b=0, offset 24.
     */
    public final static int arcgisruntime_na_DoubleTurn_010_turn_left_bear_left=0x7f100115;
    public final static int arcgisruntime_na_DoubleTurn_010_turn_left_bear_right=0x7f100116;
    public final static int arcgisruntime_na_DoubleTurn_010_turn_left_sharp_left=0x7f100117;
    public final static int arcgisruntime_na_DoubleTurn_010_turn_left_sharp_right=0x7f100118;
    public final static int arcgisruntime_na_DoubleTurn_010_turn_left_turn_left=0x7f100119;
    public final static int arcgisruntime_na_DoubleTurn_010_turn_left_turn_right=0x7f10011a;
    public final static int arcgisruntime_na_DoubleTurn_010_turn_right_bear_left=0x7f10011b;
    public final static int arcgisruntime_na_DoubleTurn_010_turn_right_bear_right=0x7f10011c;
    public final static int arcgisruntime_na_DoubleTurn_010_turn_right_sharp_left=0x7f10011d;
    public final static int arcgisruntime_na_DoubleTurn_010_turn_right_sharp_right=0x7f10011e;
    public final static int arcgisruntime_na_DoubleTurn_010_turn_right_turn_left=0x7f10011f;
    /**
     * Offset 35 is the last of the 36 slots a group can hold, 6 first tokens times 6 second
     * tokens. With offset 35 at 0x7f100120, slot 0 of group 010 works out to 0x7f100120 minus 35,
     * which is 0x7f1000fd.
     */
    public final static int arcgisruntime_na_DoubleTurn_010_turn_right_turn_right=0x7f100120;
    /**
     * Group 011 begins one past the end of group 010, at 0x7f100121, with offset 0 for
     * bear_left_bear_left. From here each full group spans 36 values, so consecutive group starts
     * differ by 0x24.
     */
    public final static int arcgisruntime_na_DoubleTurn_011_bear_left_bear_left=0x7f100121;
    public final static int arcgisruntime_na_DoubleTurn_011_bear_left_bear_right=0x7f100122;
    public final static int arcgisruntime_na_DoubleTurn_011_bear_left_sharp_left=0x7f100123;
    public final static int arcgisruntime_na_DoubleTurn_011_bear_left_sharp_right=0x7f100124;
    public final static int arcgisruntime_na_DoubleTurn_011_bear_left_turn_left=0x7f100125;
    public final static int arcgisruntime_na_DoubleTurn_011_bear_left_turn_right=0x7f100126;
    public final static int arcgisruntime_na_DoubleTurn_011_bear_right_bear_left=0x7f100127;
    public final static int arcgisruntime_na_DoubleTurn_011_bear_right_bear_right=0x7f100128;
    public final static int arcgisruntime_na_DoubleTurn_011_bear_right_sharp_left=0x7f100129;
    public final static int arcgisruntime_na_DoubleTurn_011_bear_right_sharp_right=0x7f10012a;
    public final static int arcgisruntime_na_DoubleTurn_011_bear_right_turn_left=0x7f10012b;
    public final static int arcgisruntime_na_DoubleTurn_011_bear_right_turn_right=0x7f10012c;
    public final static int arcgisruntime_na_DoubleTurn_011_sharp_left_bear_left=0x7f10012d;
    public final static int arcgisruntime_na_DoubleTurn_011_sharp_left_bear_right=0x7f10012e;
    public final static int arcgisruntime_na_DoubleTurn_011_sharp_left_sharp_left=0x7f10012f;
    /**
     * Worked example: sharp_left_sharp_right has a=2, b=3, so its offset is 6·2 + 3 = 15, or 0xf.
     * The group start 0x7f100121 plus 0xf gives 0x7f100130, the value written here.
     */
    public final static int arcgisruntime_na_DoubleTurn_011_sharp_left_sharp_right=0x7f100130;
    public final static int arcgisruntime_na_DoubleTurn_011_sharp_left_turn_left=0x7f100131;
    public final static int arcgisruntime_na_DoubleTurn_011_sharp_left_turn_right=0x7f100132;
    /**
     * sharp_right_bear_left is offset 18 (a=3, b=0), so 0x7f100121 + 0x12 = 0x7f100133.
     */
    public final static int arcgisruntime_na_DoubleTurn_011_sharp_right_bear_left=0x7f100133;
    public final static int arcgisruntime_na_DoubleTurn_011_sharp_right_bear_right=0x7f100134;
    public final static int arcgisruntime_na_DoubleTurn_011_sharp_right_sharp_left=0x7f100135;
    public final static int arcgisruntime_na_DoubleTurn_011_sharp_right_sharp_right=0x7f100136;
    public final static int arcgisruntime_na_DoubleTurn_011_sharp_right_turn_left=0x7f100137;
    public final static int arcgisruntime_na_DoubleTurn_011_sharp_right_turn_right=0x7f100138;
    public final static int arcgisruntime_na_DoubleTurn_011_turn_left_bear_left=0x7f100139;
    public final static int arcgisruntime_na_DoubleTurn_011_turn_left_bear_right=0x7f10013a;
    public final static int arcgisruntime_na_DoubleTurn_011_turn_left_sharp_left=0x7f10013b;
    public final static int arcgisruntime_na_DoubleTurn_011_turn_left_sharp_right=0x7f10013c;
    public final static int arcgisruntime_na_DoubleTurn_011_turn_left_turn_left=0x7f10013d;
    public final static int arcgisruntime_na_DoubleTurn_011_turn_left_turn_right=0x7f10013e;
    public final static int arcgisruntime_na_DoubleTurn_011_turn_right_bear_left=0x7f10013f;
    public final static int arcgisruntime_na_DoubleTurn_011_turn_right_bear_right=0x7f100140;
    public final static int arcgisruntime_na_DoubleTurn_011_turn_right_sharp_left=0x7f100141;
    public final static int arcgisruntime_na_DoubleTurn_011_turn_right_sharp_right=0x7f100142;
    public final static int arcgisruntime_na_DoubleTurn_011_turn_right_turn_left=0x7f100143;
    /**
     * Last slot of group 011, offset 35: 0x7f100121 + 0x23 = 0x7f100144.
     */
    public final static int arcgisruntime_na_DoubleTurn_011_turn_right_turn_right=0x7f100144;
    /**
     * Group 100 starts at 0x7f100145, which is 0x24 (36) above the start of group 011. The group
     * codes appear in ascending order 010, 011, 100, 101, 110, 111, and the values follow that
     * order.
     */
    public final static int arcgisruntime_na_DoubleTurn_100_bear_left_bear_left=0x7f100145;
    public final static int arcgisruntime_na_DoubleTurn_100_bear_left_bear_right=0x7f100146;
    public final static int arcgisruntime_na_DoubleTurn_100_bear_left_sharp_left=0x7f100147;
    public final static int arcgisruntime_na_DoubleTurn_100_bear_left_sharp_right=0x7f100148;
    public final static int arcgisruntime_na_DoubleTurn_100_bear_left_turn_left=0x7f100149;
    public final static int arcgisruntime_na_DoubleTurn_100_bear_left_turn_right=0x7f10014a;
    public final static int arcgisruntime_na_DoubleTurn_100_bear_right_bear_left=0x7f10014b;
    public final static int arcgisruntime_na_DoubleTurn_100_bear_right_bear_right=0x7f10014c;
    public final static int arcgisruntime_na_DoubleTurn_100_bear_right_sharp_left=0x7f10014d;
    public final static int arcgisruntime_na_DoubleTurn_100_bear_right_sharp_right=0x7f10014e;
    public final static int arcgisruntime_na_DoubleTurn_100_bear_right_turn_left=0x7f10014f;
    public final static int arcgisruntime_na_DoubleTurn_100_bear_right_turn_right=0x7f100150;
    public final static int arcgisruntime_na_DoubleTurn_100_sharp_left_bear_left=0x7f100151;
    public final static int arcgisruntime_na_DoubleTurn_100_sharp_left_bear_right=0x7f100152;
    public final static int arcgisruntime_na_DoubleTurn_100_sharp_left_sharp_left=0x7f100153;
    public final static int arcgisruntime_na_DoubleTurn_100_sharp_left_sharp_right=0x7f100154;
    public final static int arcgisruntime_na_DoubleTurn_100_sharp_left_turn_left=0x7f100155;
    public final static int arcgisruntime_na_DoubleTurn_100_sharp_left_turn_right=0x7f100156;
    /**
     * The same pair sharp_right_bear_left in group 100 is again offset 18, so 0x7f100145 + 0x12 =
     * 0x7f100157. That is exactly 0x24 above the same pair in group 011, as holds for any pair
     * across adjacent full groups.
     */
    public final static int arcgisruntime_na_DoubleTurn_100_sharp_right_bear_left=0x7f100157;
    public final static int arcgisruntime_na_DoubleTurn_100_sharp_right_bear_right=0x7f100158;
    public final static int arcgisruntime_na_DoubleTurn_100_sharp_right_sharp_left=0x7f100159;
    public final static int arcgisruntime_na_DoubleTurn_100_sharp_right_sharp_right=0x7f10015a;
    public final static int arcgisruntime_na_DoubleTurn_100_sharp_right_turn_left=0x7f10015b;
    public final static int arcgisruntime_na_DoubleTurn_100_sharp_right_turn_right=0x7f10015c;
    public final static int arcgisruntime_na_DoubleTurn_100_turn_left_bear_left=0x7f10015d;
    public final static int arcgisruntime_na_DoubleTurn_100_turn_left_bear_right=0x7f10015e;
    public final static int arcgisruntime_na_DoubleTurn_100_turn_left_sharp_left=0x7f10015f;
    public final static int arcgisruntime_na_DoubleTurn_100_turn_left_sharp_right=0x7f100160;
    /**
     * Worked example: turn_left_turn_left has a=4, b=4, offset 28, which is 0x1c, so 0x7f100145 +
     * 0x1c = 0x7f100161.
     */
    public final static int arcgisruntime_na_DoubleTurn_100_turn_left_turn_left=0x7f100161;
    public final static int arcgisruntime_na_DoubleTurn_100_turn_left_turn_right=0x7f100162;
    public final static int arcgisruntime_na_DoubleTurn_100_turn_right_bear_left=0x7f100163;
    public final static int arcgisruntime_na_DoubleTurn_100_turn_right_bear_right=0x7f100164;
    public final static int arcgisruntime_na_DoubleTurn_100_turn_right_sharp_left=0x7f100165;
    public final static int arcgisruntime_na_DoubleTurn_100_turn_right_sharp_right=0x7f100166;
    public final static int arcgisruntime_na_DoubleTurn_100_turn_right_turn_left=0x7f100167;
    /**
     * Offset 35 closes group 100 at 0x7f100168, and the next value, 0x7f100169, opens group 101.
     */
    public final static int arcgisruntime_na_DoubleTurn_100_turn_right_turn_right=0x7f100168;
    /**
     * Group 101 starts at 0x7f100169, again 0x24 above the previous group start 0x7f100145. This
     * keeps the equal spacing that lets any entry in this group be found as 0x7f100169 + 6a + b.
     */
    public final static int arcgisruntime_na_DoubleTurn_101_bear_left_bear_left=0x7f100169;
    public final static int arcgisruntime_na_DoubleTurn_101_bear_left_bear_right=0x7f10016a;
    public final static int arcgisruntime_na_DoubleTurn_101_bear_left_sharp_left=0x7f10016b;
    public final static int arcgisruntime_na_DoubleTurn_101_bear_left_sharp_right=0x7f10016c;
    public final static int arcgisruntime_na_DoubleTurn_101_bear_left_turn_left=0x7f10016d;
    public final static int arcgisruntime_na_DoubleTurn_101_bear_left_turn_right=0x7f10016e;
    public final static int arcgisruntime_na_DoubleTurn_101_bear_right_bear_left=0x7f10016f;
    public final static int arcgisruntime_na_DoubleTurn_101_bear_right_bear_right=0x7f100170;
    public final static int arcgisruntime_na_DoubleTurn_101_bear_right_sharp_left=0x7f100171;
    public final static int arcgisruntime_na_DoubleTurn_101_bear_right_sharp_right=0x7f100172;
    public final static int arcgisruntime_na_DoubleTurn_101_bear_right_turn_left=0x7f100173;
    public final static int arcgisruntime_na_DoubleTurn_101_bear_right_turn_right=0x7f100174;
    public final static int arcgisruntime_na_DoubleTurn_101_sharp_left_bear_left=0x7f100175;
    public final static int arcgisruntime_na_DoubleTurn_101_sharp_left_bear_right=0x7f100176;
    public final static int arcgisruntime_na_DoubleTurn_101_sharp_left_sharp_left=0x7f100177;
    public final static int arcgisruntime_na_DoubleTurn_101_sharp_left_sharp_right=0x7f100178;
    public final static int arcgisruntime_na_DoubleTurn_101_sharp_left_turn_left=0x7f100179;
    public final static int arcgisruntime_na_DoubleTurn_101_sharp_left_turn_right=0x7f10017a;
    public final static int arcgisruntime_na_DoubleTurn_101_sharp_right_bear_left=0x7f10017b;
    public final static int arcgisruntime_na_DoubleTurn_101_sharp_right_bear_right=0x7f10017c;
    public final static int arcgisruntime_na_DoubleTurn_101_sharp_right_sharp_left=0x7f10017d;
    /**
     * Worked example: sharp_right_sharp_right has a=3, b=3, offset 21, or 0x15, so 0x7f100169 +
     * 0x15 = 0x7f10017e.
     */
    public final static int arcgisruntime_na_DoubleTurn_101_sharp_right_sharp_right=0x7f10017e;
    public final static int arcgisruntime_na_DoubleTurn_101_sharp_right_turn_left=0x7f10017f;
    public final static int arcgisruntime_na_DoubleTurn_101_sharp_right_turn_right=0x7f100180;
    public final static int arcgisruntime_na_DoubleTurn_101_turn_left_bear_left=0x7f100181;
    public final static int arcgisruntime_na_DoubleTurn_101_turn_left_bear_right=0x7f100182;
    public final static int arcgisruntime_na_DoubleTurn_101_turn_left_sharp_left=0x7f100183;
    public final static int arcgisruntime_na_DoubleTurn_101_turn_left_sharp_right=0x7f100184;
    public final static int arcgisruntime_na_DoubleTurn_101_turn_left_turn_left=0x7f100185;
    public final static int arcgisruntime_na_DoubleTurn_101_turn_left_turn_right=0x7f100186;
    public final static int arcgisruntime_na_DoubleTurn_101_turn_right_bear_left=0x7f100187;
    public final static int arcgisruntime_na_DoubleTurn_101_turn_right_bear_right=0x7f100188;
    public final static int arcgisruntime_na_DoubleTurn_101_turn_right_sharp_left=0x7f100189;
    public final static int arcgisruntime_na_DoubleTurn_101_turn_right_sharp_right=0x7f10018a;
    public final static int arcgisruntime_na_DoubleTurn_101_turn_right_turn_left=0x7f10018b;
    public final static int arcgisruntime_na_DoubleTurn_101_turn_right_turn_right=0x7f10018c;
    /**
     * Group 110 starts at 0x7f10018d, 0x24 above 0x7f100169.
     */
    public final static int arcgisruntime_na_DoubleTurn_110_bear_left_bear_left=0x7f10018d;
    public final static int arcgisruntime_na_DoubleTurn_110_bear_left_bear_right=0x7f10018e;
    public final static int arcgisruntime_na_DoubleTurn_110_bear_left_sharp_left=0x7f10018f;
    public final static int arcgisruntime_na_DoubleTurn_110_bear_left_sharp_right=0x7f100190;
    public final static int arcgisruntime_na_DoubleTurn_110_bear_left_turn_left=0x7f100191;
    public final static int arcgisruntime_na_DoubleTurn_110_bear_left_turn_right=0x7f100192;
    public final static int arcgisruntime_na_DoubleTurn_110_bear_right_bear_left=0x7f100193;
    public final static int arcgisruntime_na_DoubleTurn_110_bear_right_bear_right=0x7f100194;
    public final static int arcgisruntime_na_DoubleTurn_110_bear_right_sharp_left=0x7f100195;
    public final static int arcgisruntime_na_DoubleTurn_110_bear_right_sharp_right=0x7f100196;
    public final static int arcgisruntime_na_DoubleTurn_110_bear_right_turn_left=0x7f100197;
    public final static int arcgisruntime_na_DoubleTurn_110_bear_right_turn_right=0x7f100198;
    public final static int arcgisruntime_na_DoubleTurn_110_sharp_left_bear_left=0x7f100199;
    public final static int arcgisruntime_na_DoubleTurn_110_sharp_left_bear_right=0x7f10019a;
    public final static int arcgisruntime_na_DoubleTurn_110_sharp_left_sharp_left=0x7f10019b;
    public final static int arcgisruntime_na_DoubleTurn_110_sharp_left_sharp_right=0x7f10019c;
    public final static int arcgisruntime_na_DoubleTurn_110_sharp_left_turn_left=0x7f10019d;
    public final static int arcgisruntime_na_DoubleTurn_110_sharp_left_turn_right=0x7f10019e;
    public final static int arcgisruntime_na_DoubleTurn_110_sharp_right_bear_left=0x7f10019f;
    /**
     * The literal carries from 0x7f10019f to 0x7f1001a0 here, still a single step. Offset 19 (a=3,
     * b=1) checks out as 0x7f10018d + 0x13 = 0x7f1001a0.
     */
    public final static int arcgisruntime_na_DoubleTurn_110_sharp_right_bear_right=0x7f1001a0;
    public final static int arcgisruntime_na_DoubleTurn_110_sharp_right_sharp_left=0x7f1001a1;
    public final static int arcgisruntime_na_DoubleTurn_110_sharp_right_sharp_right=0x7f1001a2;
    public final static int arcgisruntime_na_DoubleTurn_110_sharp_right_turn_left=0x7f1001a3;
    public final static int arcgisruntime_na_DoubleTurn_110_sharp_right_turn_right=0x7f1001a4;
    /**
     * Worked example: turn_left_bear_left has a=4, b=0, offset 24, or 0x18, so 0x7f10018d + 0x18 =
     * 0x7f1001a5.
     */
    public final static int arcgisruntime_na_DoubleTurn_110_turn_left_bear_left=0x7f1001a5;
    public final static int arcgisruntime_na_DoubleTurn_110_turn_left_bear_right=0x7f1001a6;
    public final static int arcgisruntime_na_DoubleTurn_110_turn_left_sharp_left=0x7f1001a7;
    public final static int arcgisruntime_na_DoubleTurn_110_turn_left_sharp_right=0x7f1001a8;
    public final static int arcgisruntime_na_DoubleTurn_110_turn_left_turn_left=0x7f1001a9;
    public final static int arcgisruntime_na_DoubleTurn_110_turn_left_turn_right=0x7f1001aa;
    public final static int arcgisruntime_na_DoubleTurn_110_turn_right_bear_left=0x7f1001ab;
    public final static int arcgisruntime_na_DoubleTurn_110_turn_right_bear_right=0x7f1001ac;
    public final static int arcgisruntime_na_DoubleTurn_110_turn_right_sharp_left=0x7f1001ad;
    public final static int arcgisruntime_na_DoubleTurn_110_turn_right_sharp_right=0x7f1001ae;
    public final static int arcgisruntime_na_DoubleTurn_110_turn_right_turn_left=0x7f1001af;
    public final static int arcgisruntime_na_DoubleTurn_110_turn_right_turn_right=0x7f1001b0;
    /**
     * Group 111 starts at 0x7f1001b1, 0x24 above 0x7f10018d, and carries the highest group code in
     * the table.
     */
    public final static int arcgisruntime_na_DoubleTurn_111_bear_left_bear_left=0x7f1001b1;
    public final static int arcgisruntime_na_DoubleTurn_111_bear_left_bear_right=0x7f1001b2;
    public final static int arcgisruntime_na_DoubleTurn_111_bear_left_sharp_left=0x7f1001b3;
    public final static int arcgisruntime_na_DoubleTurn_111_bear_left_sharp_right=0x7f1001b4;
    public final static int arcgisruntime_na_DoubleTurn_111_bear_left_turn_left=0x7f1001b5;
    public final static int arcgisruntime_na_DoubleTurn_111_bear_left_turn_right=0x7f1001b6;
    /**
     * bear_right_bear_left in group 111 is offset 6 (a=1, b=0), so 0x7f1001b1 + 6 = 0x7f1001b7.
     */
    public final static int arcgisruntime_na_DoubleTurn_111_bear_right_bear_left=0x7f1001b7;
    public final static int arcgisruntime_na_DoubleTurn_111_bear_right_bear_right=0x7f1001b8;
    public final static int arcgisruntime_na_DoubleTurn_111_bear_right_sharp_left=0x7f1001b9;
    public final static int arcgisruntime_na_DoubleTurn_111_bear_right_sharp_right=0x7f1001ba;
    public final static int arcgisruntime_na_DoubleTurn_111_bear_right_turn_left=0x7f1001bb;
    public final static int arcgisruntime_na_DoubleTurn_111_bear_right_turn_right=0x7f1001bc;
    public final static int arcgisruntime_na_DoubleTurn_111_sharp_left_bear_left=0x7f1001bd;
    public final static int arcgisruntime_na_DoubleTurn_111_sharp_left_bear_right=0x7f1001be;
    public final static int arcgisruntime_na_DoubleTurn_111_sharp_left_sharp_left=0x7f1001bf;
    public final static int arcgisruntime_na_DoubleTurn_111_sharp_left_sharp_right=0x7f1001c0;
    public final static int arcgisruntime_na_DoubleTurn_111_sharp_left_turn_left=0x7f1001c1;
    public final static int arcgisruntime_na_DoubleTurn_111_sharp_left_turn_right=0x7f1001c2;
    public final static int arcgisruntime_na_DoubleTurn_111_sharp_right_bear_left=0x7f1001c3;
    public final static int arcgisruntime_na_DoubleTurn_111_sharp_right_bear_right=0x7f1001c4;
    public final static int arcgisruntime_na_DoubleTurn_111_sharp_right_sharp_left=0x7f1001c5;
    public final static int arcgisruntime_na_DoubleTurn_111_sharp_right_sharp_right=0x7f1001c6;
    public final static int arcgisruntime_na_DoubleTurn_111_sharp_right_turn_left=0x7f1001c7;
    public final static int arcgisruntime_na_DoubleTurn_111_sharp_right_turn_right=0x7f1001c8;
    public final static int arcgisruntime_na_DoubleTurn_111_turn_left_bear_left=0x7f1001c9;
    public final static int arcgisruntime_na_DoubleTurn_111_turn_left_bear_right=0x7f1001ca;
    public final static int arcgisruntime_na_DoubleTurn_111_turn_left_sharp_left=0x7f1001cb;
    public final static int arcgisruntime_na_DoubleTurn_111_turn_left_sharp_right=0x7f1001cc;
    public final static int arcgisruntime_na_DoubleTurn_111_turn_left_turn_left=0x7f1001cd;
    public final static int arcgisruntime_na_DoubleTurn_111_turn_left_turn_right=0x7f1001ce;
    public final static int arcgisruntime_na_DoubleTurn_111_turn_right_bear_left=0x7f1001cf;
    public final static int arcgisruntime_na_DoubleTurn_111_turn_right_bear_right=0x7f1001d0;
    /**
     * This is the final constant and the largest value in the table. turn_right_sharp_left has
     * a=5, b=2, offset 32, or 0x20, so 0x7f1001b1 + 0x20 = 0x7f1001d1. Every value, from
     * 0x7f100100 up to here, stays below 0x7fffffff, so each is a positive int.
     */
    public final static int arcgisruntime_na_DoubleTurn_111_turn_right_sharp_left=0x7f1001d1;
}

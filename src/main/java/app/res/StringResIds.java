/*
 * Holds fifteen string resource IDs as public static, non-final ints.
 */
package app.res;

/**
 * String resource IDs.
 */
public abstract class StringResIds {

    public static int stringId1  = 2131886150;
    public static int stringId2  = 2131886151;
    public static int stringId3  = 2131886152;
    public static int stringId4  = 2131886153;
    public static int stringId5  = 2131886154;
    public static int stringId6  = 2131886155;
    public static int stringId7  = 2131886156;
    public static int stringId8  = 2131886157;
    /**
     * This value is two above stringId8, while every other neighbouring pair here differs by one,
     * so no field holds the ID between them.
     */
    public static int stringId9  = 2131886159;
    public static int stringId10 = 2131886160;
    public static int stringId11 = 2131886161;
    public static int stringId12 = 2131886162;
    public static int stringId13 = 2131886163;
    public static int stringId14 = 2131886164;
    public static int stringId15 = 2131886165;
}

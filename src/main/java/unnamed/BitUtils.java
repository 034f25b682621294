package unnamed;

/**
 * 按位算法实现
 */
public final class BitUtils {

    /**
     * 找出大于等于一个数的最小2的次方.
     * @param n 传入的数值
     * @return n的最小2的次方
     */
    public static int roundUpToPowerOfTwo(int n) {
        // For n in 2..2^30 this gives the next power of two, e.g. 5 -> 8 and 8 -> 8; n = 1 gives
        // 1; n <= 0 or above 2^30 does not give a power of two.
        return 1 << (32 - Integer.numberOfLeadingZeros(n - 1));
    }
}

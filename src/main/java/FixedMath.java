/**
 * 16.16 fixed point arithmetic in longs: 65536 is 1.0, one pixel. Angles are fixed radians, a
 * full turn 411784; angle 0 points up (0, -1) and a quarter turn points right (1, 0).
 */
public final class FixedMath {
   public static final long ONE = 65536L;
   public static final long FULL_TURN = 411784L;
   public static final long HALF_TURN = 205892L;
   public static final long QUARTER_TURN = 102946L;

   public static final long toFixed(long n) {
      return n << 16;
   }

   public static final int floorInt(long f) {
      // The arithmetic shift floors: -0.5 (-32768) gives -1, not 0.
      return (int)(f >> 16);
   }

   public static final long roundToInt(long f) {
      // Halves round up: 1.5 gives 2, -1.5 gives -1.
      return (f + 32768L) >> 16;
   }

   public static final long fixedAbs(long f) {
      return f < 0 ? -f : f;
   }

   public static final long fixedDiv(long a, long b) {
      // Shifting first keeps the fraction: 3.0 / 2.0 is (196608 << 16) / 131072 = 98304, or 1.5. A
      // zero b throws ArithmeticException.
      return (a << 16) / b;
   }

   /**
    * Square root of a fixed value; negative values give 0.
    */
   public static final long fixedSqrt(long f) {
      if (f <= 0)
         return 0;
      // The integer root of f * 65536 is the 16.16 root of f: 4.0 (262144) becomes 2^34, whose
      // root 2^17 is 2.0.
      long x = f << 16;
      long root = 0;
      long bit = 1L << 62;
      while (bit > x)
         bit >>= 2;
      while (bit != 0) {
         if (x >= root + bit) {
            x -= root + bit;
            root = (root >> 1) + bit;
         } else
            root >>= 1;
         bit >>= 2;
      }
      return root;
   }

   public static final long dotProduct(long ax, long ay, long bx, long by) {
      // Each product carries 32 fraction bits; the shift brings the sum back to 16.
      return (ax * bx + ay * by) >> 16;
   }

   public static final long lengthOf(long x, long y) {
      return fixedSqrt((x * x + y * y) >> 16);
   }

   /**
    * The unit vector of x, y; a zero vector stays zero.
    */
   public static final long[] normalizeXY(long x, long y) {
      long length = lengthOf(x, y);
      if (length == 0)
         return new long[] {0, 0};
      return new long[] {fixedDiv(x, length), fixedDiv(y, length)};
   }

   /**
    * The angle, from 0 to half a turn, whose cosine is c; c is held to -1..1.
    */
   public static final long fixedAcos(long c) {
      if (c >= ONE)
         return 0;
      if (c <= -ONE)
         return HALF_TURN;
      double cosine = c / (double)ONE;
      long low = 0;
      long high = HALF_TURN;
      // the cosine falls over the half turn, so halving the range finds the angle
      while (high - low > 1) {
         long mid = (low + high) >> 1;
         // About 18 halvings narrow the half turn to one unit; low ends as the largest angle found
         // whose cosine is above c.
         if (Math.cos(mid / (double)ONE) > cosine)
            low = mid;
         else
            high = mid;
      }
      return low;
   }

   /**
    * x, y turned by angle, clockwise on the screen.
    */
   public static final long[] rotate(long angle, long x, long y) {
      double a = angle / (double)ONE;
      double cos = Math.cos(a);
      double sin = Math.sin(a);
      // The casts cut toward zero. Turning 0, -1 by a quarter turn gives 1, 0.
      return new long[] {(long)(x * cos - y * sin), (long)(x * sin + y * cos)};
   }

   /**
    * The part of a that lies along b.
    */
   public static final long[] projectOnto(long ax, long ay, long bx, long by) {
      // A zero b makes the divisor zero, and fixedDiv throws.
      long k = fixedDiv(dotProduct(ax, ay, bx, by), dotProduct(bx, by, bx, by));
      return new long[] {(bx * k) >> 16, (by * k) >> 16};
   }

   /**
    * Where the line through 1 and 2 meets the line through 3 and 4; parallel lines throw an
    * ArithmeticException.
    */
   public static final long[] lineIntersection(long x1, long y1, long x2, long y2,
                                               long x3, long y3, long x4, long y4) {
      double[] t = crossing(x1, y1, x2, y2, x3, y3, x4, y4);
      if (t == null)
         throw new ArithmeticException("parallel lines");
      return new long[] {x1 + (long)(t[0] * (x2 - x1)), y1 + (long)(t[0] * (y2 - y1))};
   }

   /**
    * Where the segment 1-2 crosses the segment 3-4, or null when they don't cross.
    */
   public static final long[] segmentIntersection(long x1, long y1, long x2, long y2,
                                                  long x3, long y3, long x4, long y4) {
      double[] t = crossing(x1, y1, x2, y2, x3, y3, x4, y4);
      // The ends count, so segments that only touch at an end still cross.
      if (t == null || t[0] < 0 || t[0] > 1 || t[1] < 0 || t[1] > 1)
         return null;
      return new long[] {x1 + (long)(t[0] * (x2 - x1)), y1 + (long)(t[0] * (y2 - y1))};
   }

   // the parameters along 1-2 and 3-4 of the crossing point, or null for parallel lines
   private static double[] crossing(long x1, long y1, long x2, long y2,
                                    long x3, long y3, long x4, long y4) {
      double dx1 = x2 - x1, dy1 = y2 - y1, dx2 = x4 - x3, dy2 = y4 - y3;
      double denom = dx1 * dy2 - dy1 * dx2;
      // Also zero for lines lying on each other and for a segment of length zero.
      if (denom == 0)
         return null;
      double ex = x3 - x1, ey = y3 - y1;
      return new double[] {(ex * dy2 - ey * dx2) / denom, (ex * dy1 - ey * dx1) / denom};
   }
}

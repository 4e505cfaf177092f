/**
 * A boat. Position and speed are 16.16 fixed point pixels, angles fixed radians (see FixedMath).
 * Each step it turns by turnForce, takes drive from the angle between its heading and the wind,
 * and loses a share of its speed to drag.
 */
public final class Kart {
   /**
    * The four boats: edge of the no-go zone, drive at a beam reach per unit of wind, drag per
    * step, steering per key step and most turn per step. Every no-go edge lies inside
    * PathTracker's least angle to the wind.
    */
   private static final long[][] BOATS = {
      {27500, 1950, 1500, 600, 5900},   // dinghy: turns quickly
      {32000, 2500, 1300, 350, 3300},   // catamaran: fast off the wind, turns slowly
      {23000, 1300, 1000, 450, 4200},   // keelboat: points high, keeps its speed
      {28600, 2300, 1350, 450, 4300},   // racer: fast all round
   };

   public int ownerId;
   public long posX, posY;
   public long dirX, dirY;
   public long velX;
   public long heading;
   public long speed;
   public long turnForce;
   /**
    * Marks rounded so far.
    */
   public int queuedCount;
   public boolean reversed;
   private long[] boat;
   private int power;
   private boolean steered;

   /**
    * power is the percentage of the boat's drive it sails with.
    */
   public Kart(int ownerId, int type, int power, long x, long y, long heading) {
      this.ownerId = ownerId;
      this.boat = BOATS[type];
      this.power = power;
      posX = x;
      posY = y;
      this.heading = heading;
      // Heading 0 points along -y, a quarter turn along +x.
      long[] dir = FixedMath.rotate(heading, 0, -FixedMath.ONE);
      dirX = dir[0];
      dirY = dir[1];
   }

   public final void pressLeft() {
      // Each press adds steering up to the boat's limit: the dinghy reaches 5900 after 10 presses
      // of 600.
      turnForce = Math.max(turnForce - boat[3], -boat[4]);
      steered = true;
   }

   public final void pressRight() {
      turnForce = Math.min(turnForce + boat[3], boat[4]);
      steered = true;
   }

   public final void setReversed(boolean reversed) {
      this.reversed = reversed;
   }

   /**
    * Speed along the heading; never negative, as the boat never sails astern.
    */
   public final long getSignedSpeed() {
      return speed;
   }

   /**
    * Drive for a heading at angle from the wind's origin (0 head to wind, half a turn dead
    * downwind): none inside the no-go zone, most on a beam reach. Reversed, the sail is set on
    * the other side as well (goose-winged), which draws more with the wind from behind.
    */
   public final long computeForce(long angle, long windSpeed, boolean reversed) {
      long noGo = boat[0];
      if (angle < noGo)
         return 0;
      // 30% at the edge of the no-go zone, all on a beam reach, 60% dead downwind
      long share;
      if (angle < FixedMath.QUARTER_TURN)
         share = 30 + 70 * (angle - noGo) / (FixedMath.QUARTER_TURN - noGo);
      else
         share = 100 - 40 * (angle - FixedMath.QUARTER_TURN) / FixedMath.QUARTER_TURN;
      // The shift removes the fixed point scale: wind 2.0 (131072) times the dinghy's 1950 gives
      // 3900 at full share, 2340 at 60%.
      long drive = ((windSpeed * boat[1]) >> 16) * share / 100;
      // Beyond three quarters of half a turn (135 degrees) drive gains a fifth: 3900 becomes 4680.
      if (reversed && angle > FixedMath.HALF_TURN * 3 / 4)
         drive += drive / 5;
      return drive;
   }

   /**
    * One step in the wind (windX, windY: where it blows to, its length the wind's strength).
    */
   public final void update(long windX, long windY) {
      heading += turnForce;
      // The double modulo keeps heading in 0..FULL_TURN even after turning below zero: -100
      // becomes FULL_TURN - 100.
      heading = (heading % FixedMath.FULL_TURN + FixedMath.FULL_TURN) % FixedMath.FULL_TURN;
      // without a key the rudder goes back to the middle
      if (!steered)
         turnForce /= 2;
      // Cleared every step, so the rudder holds only while a key is pressed before each update.
      steered = false;
      long[] dir = FixedMath.rotate(heading, 0, -FixedMath.ONE);
      dirX = dir[0];
      dirY = dir[1];

      // The wind is given as where it blows to; the angle is taken against where it comes from, so
      // 0 means head to wind.
      long[] from = FixedMath.normalizeXY(-windX, -windY);
      // Both vectors are unit length, so the dot product is the cosine. With no wind, from is zero
      // and the angle a quarter turn, but wind speed 0 gives no drive.
      long angle = FixedMath.fixedAcos(FixedMath.dotProduct(dirX, dirY, from[0], from[1]));
      long drive = computeForce(angle, FixedMath.lengthOf(windX, windY), reversed) * power / 100;
      // Drag takes a fixed share per step (dinghy 1500/65536, about 2.3%), so drive 3900 settles
      // near a speed of 170400.
      speed += drive - ((speed * boat[2]) >> 16);

      velX = (dirX * speed) >> 16;
      posX += velX;
      posY += (dirY * speed) >> 16;
   }
}

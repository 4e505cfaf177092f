import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * The race scene. The player's boat (karts[0]) and, when an opponent is chosen, a boat sailed
 * by a PathTracker (karts[1]) start at the start line, round the marks in order and cross the
 * finish line. World units are 16.16 fixed point pixels; the middle of the start line is 0, 0.
 * The menus pick the boat, the race and the opponent through the static selection.
 */
public final class Focus implements GameScene {
   // the selection made in the menus
   public static boolean focusEnabled = true;
   public static int boat = 0;
   /**
    * The race, 0-11; also the index into Settings.bestTimes.
    */
   public static int level = 0;
   /**
    * The opponent: 0 none, 1-3 rising strength.
    */
   public static int opponent = 0;

   // what PathTracker reads of the world
   public static long trackWidth = FixedMath.toFixed(24);
   /**
    * Before the start PathTracker turns away while minus its time to reach its target is above
    * this; the boats are held until the start, so it only shapes the opponent's first turn.
    */
   public static long offTrackLimit = 0;
   /**
    * Static because isOnTrack is static; they hold the bounds of the last race a Focus was made
    * for.
    */
   private static int areaLeft, areaTop, areaRight, areaBottom;

   /**
    * Each race: where the wind comes from (degrees, clockwise from north), its strength (percent)
    * and its course.
    */
   private static final int[][] RACES = {
      {0, 100, 0}, {90, 110, 0}, {225, 90, 0}, {300, 120, 0},
      {0, 100, 1}, {135, 110, 1}, {270, 120, 1}, {30, 90, 1},
      {0, 110, 2}, {180, 100, 2}, {60, 120, 2}, {315, 130, 2},
   };

   /**
    * The courses with the wind from the north: the turning points of the racing line in steps of
    * 15 pixels from the middle of the start line, the last one the middle of the finish line; the
    * marks lie inside its turns. Every leg is a whole number of steps long, so the opponent's
    * target keeps to the line.
    */
   private static final int[][] COURSES = {
      {0, -12, 9, 0, 0, 0},
      {0, -12, 9, 0, 0, 0, 0, -12, -9, 0, 0, 0},
      {0, -16, 12, -7, 0, -7, 0, -19, -12, -10, 0, -10},
   };

   private static final long STEP = 15L << 16;           // course length between two lanes
   private static final long MARK_OFFSET = 25L << 16;    // marks lie this far inside both legs of a turn
   private static final long LINE = 40L << 16;           // half the width of start and finish line
   private static final long LEAD = 15L << 16;           // a boat's lane runs this far ahead of it
   private static final int TICK = 50;                   // ms of race time per frame

   /**
    * The index is the ownerId that laneOf, onLeftSide and fillDirection take.
    */
   public Kart[] karts = null;
   /**
    * True while the boats race.
    */
   public boolean needsRefresh = false;

   private PathTracker tracker = null;
   private Sprite sprite = null;
   // the course: turning points, leg directions, lengths and where each leg starts along the course
   private long[] px, py, ux, uy, len, cum;
   // the marks at the inner turning points, +1 when the course turns right there, -1 left
   private long[] mx, my, side;
   // the course as sailed, from the start round the marks to the finish
   private long[][] line;
   private int legs = 0;
   private long windX = 0, windY = 0;
   private int[] lanes = null;
   // 0 before the start, 1 racing, 2 result shown, 3 left
   private int phase = 0;
   private long countdown = 3000;
   private long time = 0;
   private boolean opponentFirst = false;
   private int result = 0;
   private int width = 0, height = 0;

   public Focus(boolean unused, Sprite sprite) {
      this.sprite = sprite;
      // level, boat and opponent are read once, here; later menu changes need a new Focus.
      long[][] c = course(level);
      px = c[0]; py = c[1]; ux = c[2]; uy = c[3]; len = c[4]; cum = c[5];
      mx = c[6]; my = c[7]; side = c[8];
      line = outline(c);
      legs = len.length - 1;
      areaLeft = (int)c[9][0]; areaTop = (int)c[9][1]; areaRight = (int)c[9][2]; areaBottom = (int)c[9][3];
      // Up turned by the wind's angle points to where the wind comes from; the wind blows the
      // other way, scaled by its strength. From 90 degrees at 110 percent, windX is about -1.1
      // pixels.
      long[] up = FixedMath.rotate(RACES[level][0] * FixedMath.FULL_TURN / 360, 0, -FixedMath.ONE);
      windX = -up[0] * RACES[level][1] / 100;
      windY = -up[1] * RACES[level][1] / 100;

      // side by side behind the start line, 45 degrees off the wind
      long heading = RACES[level][0] * FixedMath.FULL_TURN / 360 + FixedMath.QUARTER_TURN / 2;
      // Six pixels behind the start along the first leg, then twelve to each side: with the first
      // leg pointing up, the player starts at -12, 6 and the opponent at 12, 6.
      long backX = -ux[0] * 6, backY = -uy[0] * 6;
      karts = new Kart[opponent == 0 ? 1 : 2];
      karts[0] = new Kart(0, boat, 100, backX + uy[0] * 12, backY - ux[0] * 12, heading);
      lanes = new int[karts.length];
      lanes[0] = -2;
      if (opponent != 0) {
         // 105, 120 or 135 against the player's 100.
         karts[1] = new Kart(1, boat, 90 + 15 * opponent, backX - uy[0] * 12, backY + ux[0] * 12, heading);
         lanes[1] = -2;
         tracker = new PathTracker();
         tracker.bind(this, karts[1]);
      }
   }

   // -- the selection
   public static final void moveFocus(int id, boolean unused) {
      // ids 0-3 are the boats, 4-15 the races
      if (id < 4)
         boat = id;
      else
         level = id - 4;
   }

   public static final void setFocus(int strength, boolean unused) {
      opponent = strength;
   }

   /**
    * Draws the selected race's course scaled into the box.
    */
   public static final void drawFocus(Graphics g, int x, int y, int w, int h, int unused1, int unused2,
                                      int unused3, Sprite sprite) {
      long[][] c = course(level);
      Rect clip = Rect.fromClip(g);
      if (new Rect(x, y, w, h).clipTo(g, null, true)) {
         drawWater(g, sprite, x, y, w, h, 0, 0);
         // c[9] is in pixels and scale is 8.8 fixed, so the 16.16 points below shift by 24. E.g. a
         // 100 pixel box over a 400 pixel span gives scale 64, a quarter. course pads the bounds
         // by 80 pixels, so both spans are above zero.
         int spanX = (int)(c[9][2] - c[9][0]), spanY = (int)(c[9][3] - c[9][1]);
         int scale = Math.min((w << 8) / spanX, (h << 8) / spanY);
         // the course's box, centred in the given one
         int ox = x + (w - ((spanX * scale) >> 8)) / 2 - (int)((c[9][0] * scale) >> 8);
         int oy = y + (h - ((spanY * scale) >> 8)) / 2 - (int)((c[9][1] * scale) >> 8);
         // the legs from the start round the marks to the finish, then the marks
         long[][] line = outline(c);
         g.setColor(0xFFFFFF);
         for (int i = 1; i < line[0].length; i++) {
            g.drawLine(ox + (int)((line[0][i - 1] * scale) >> 24), oy + (int)((line[1][i - 1] * scale) >> 24),
                       ox + (int)((line[0][i] * scale) >> 24), oy + (int)((line[1][i] * scale) >> 24));
         }
         g.setColor(0xFF6000);
         for (int i = 0; i < c[6].length; i++)
            g.fillRect(ox + (int)((c[6][i] * scale) >> 24) - 1, oy + (int)((c[7][i] * scale) >> 24) - 1, 3, 3);
      }
      // Restored whether or not the box was drawn.
      clip.applyClip(g);
   }

   // -- the world as PathTracker reads it
   /**
    * The boat's lane: -2 before the start, -1 after the finish, else how many steps of the course
    * it has made.
    */
   public final int laneOf(int ownerId) {
      return lanes[ownerId];
   }

   /**
    * True when point lies left of the boat, looking along its leg.
    */
   public final boolean onLeftSide(int ownerId, long[] point) {
      Kart k = karts[ownerId];
      // queuedCount reaches legs - 1 after the last mark; the cap keeps it on the last leg.
      int leg = Math.min(k.queuedCount, legs - 1);
      // With y growing down, -uy, ux points to the right of the leg, so a negative product means
      // left.
      return FixedMath.dotProduct(point[0] - k.posX, point[1] - k.posY, -uy[leg], ux[leg]) < 0;
   }

   /**
    * The unit vector of the leg that holds the boat's next step of the course.
    */
   public final void fillDirection(int ownerId, long[] dir) {
      int lane = lanes[ownerId];
      int leg = (lane == -1 ? legs - 1 : 0);
      if (lane >= 0) {
         // The leg one and a half steps past the lane's start. On a 180 pixel first leg, lane 10
         // gives 172.5 pixels, still leg 0; lane 11 gives 187.5, leg 1.
         long s = lane * STEP + STEP * 3 / 2;
         while (leg < legs - 1 && s >= cum[leg + 1])
            leg++;
      }
      dir[0] = ux[leg];
      dir[1] = uy[leg];
   }

   /**
    * True when x, y (pixels) lie within margin of the race's water.
    */
   public static final boolean isOnTrack(int x, int y, int margin) {
      return x >= areaLeft - margin && x <= areaRight + margin && y >= areaTop - margin && y <= areaBottom + margin;
   }

   // -- the scene
   public final void onShow() {}
   public final void onEnter() {}
   public final void onExit() {}
   public final void onHide() {}

   public final void setSize2(int w, int h) {
      width = w;
      height = h;
   }

   public final boolean isAnimated() {
      return true;
   }

   public final int getFrameDelay() {
      return TICK;
   }

   public final int getMaxFrameStep() {
      return 100;
   }

   /**
    * The right soft key leaves the race without a result; once the result shows, any key leaves.
    */
   public final void onKeyPressed(int keyState, int keyCode) {
      // Phase 3 ignores keys, so the screen is left once.
      if (phase == 2 || (phase < 2 && (keyState & 0x4000) != 0)) {
         phase = 3;
         SailingMain.instance.resumeCurrentScreen();
         GameCanvasApp.instance.setScene(TransitionScreen.current);
      }
   }

   /**
    * One step of the race; every frame is TICK ms of race time.
    */
   public final void update2(long now, long elapsedTime) {
      // Before the start only the tracker runs; the boats stay put and lanes stay -2.
      if (phase == 0) {
         if (tracker != null)
            tracker.step(windX, windY);
         countdown -= TICK;
         // 3000 ms at 50 ms per frame is 60 frames.
         if (countdown <= 0) {
            phase = 1;
            needsRefresh = true;
            for (int i = 0; i < lanes.length; i++)
               lanes[i] = 0;
         }
         return;
      }
      if (phase != 1)
         return;

      int keys = GameCanvasApp.instance.getKeyStates();
      if ((keys & GameCanvas.LEFT_PRESSED) != 0)
         karts[0].pressLeft();
      if ((keys & GameCanvas.RIGHT_PRESSED) != 0)
         karts[0].pressRight();
      if (tracker != null)
         tracker.step(windX, windY);
      // Race time counts frames, not the clock; now and elapsedTime don't change it.
      time += TICK;

      for (int i = 0; i < karts.length; i++) {
         Kart k = karts[i];
         k.update(windX, windY);
         // the shore stops the boat
         long x = Math.max(FixedMath.toFixed(areaLeft), Math.min(FixedMath.toFixed(areaRight), k.posX));
         long y = Math.max(FixedMath.toFixed(areaTop), Math.min(FixedMath.toFixed(areaBottom), k.posY));
         if (x != k.posX || y != k.posY) {
            k.posX = x;
            k.posY = y;
            k.speed /= 2;
         }
         // A finished boat still moves but rounds no marks and gains no lanes.
         if (lanes[i] != -1)
            advance(i);
      }

      // Only the player's finish ends the race. Without an opponent, opponentFirst stays false, so
      // it's recorded as a win.
      if (lanes[0] == -1) {
         result = Settings.getInstance().recordTime(!opponentFirst, level, time);
         needsRefresh = false;
         phase = 2;
      }
   }

   // rounds the boat's next mark or crosses the finish line, and moves its lane on
   private void advance(int i) {
      Kart k = karts[i];
      int leg = k.queuedCount;
      // queuedCount counts rounded marks; below legs - 1 a mark is left to round.
      if (leg < legs - 1) {
         // a mark is rounded once the boat is past its line, outside the turn
         long along = FixedMath.dotProduct(k.posX - mx[leg], k.posY - my[leg], ux[leg], uy[leg]);
         long across = FixedMath.dotProduct(k.posX - mx[leg], k.posY - my[leg], -uy[leg], ux[leg]);
         if (along >= 0 && side[leg] * across < 0)
            leg = ++k.queuedCount;
      } else {
         // Past the finish point along the last leg and within LINE, 40 pixels, of its middle.
         long along = FixedMath.dotProduct(k.posX - px[legs], k.posY - py[legs], ux[leg], uy[leg]);
         long across = FixedMath.dotProduct(k.posX - px[legs], k.posY - py[legs], -uy[leg], ux[leg]);
         if (along >= 0 && FixedMath.fixedAbs(across) <= LINE) {
            // The opponent finishing first makes the player's later finish a loss.
            if (i != 0 && lanes[0] != -1)
               opponentFirst = true;
            lanes[i] = -1;
            return;
         }
      }
      long t = FixedMath.dotProduct(k.posX - px[leg], k.posY - py[leg], ux[leg], uy[leg]);
      long s = cum[leg] + Math.max(0, Math.min(len[leg], t));
      // At most one step per frame. E.g. s 100 pixels plus LEAD 15 is 115, so lane 5 becomes 6
      // this frame and 7 the next.
      if (s + LEAD >= (lanes[i] + 1) * STEP)
         lanes[i]++;
   }

   /**
    * The geometry of a race: turning points x, y; leg directions x, y; leg lengths; course length
    * at each turning point; marks x, y and turn sides; the water's bounds in pixels.
    */
   private static long[][] course(int race) {
      int[] shape = COURSES[RACES[race][2]];
      long angle = RACES[race][0] * FixedMath.FULL_TURN / 360;
      int n = shape.length / 2;
      long[] px = new long[n + 1], py = new long[n + 1], ux = new long[n], uy = new long[n];
      long[] len = new long[n + 1], cum = new long[n + 1];
      long[] mx = new long[n - 1], my = new long[n - 1], side = new long[n - 1];
      for (int i = 1; i <= n; i++) {
         // Pairs are x, y in steps; 0, 0 is implied, so px[0], py[0] stay zero and k pairs make k
         // legs. 0, -12 to 9, 0 is 9 across and 12 down, 15 steps.
         long[] p = FixedMath.rotate(angle, shape[2 * i - 2] * STEP, shape[2 * i - 1] * STEP);
         px[i] = p[0];
         py[i] = p[1];
      }
      for (int i = 0; i < n; i++) {
         len[i] = FixedMath.lengthOf(px[i + 1] - px[i], py[i + 1] - py[i]);
         long[] u = FixedMath.normalizeXY(px[i + 1] - px[i], py[i + 1] - py[i]);
         ux[i] = u[0];
         uy[i] = u[1];
         cum[i + 1] = cum[i] + len[i];
      }
      long[] area = {0, 0, 0, 0};
      for (int i = 0; i < n - 1; i++) {
         // The cross product's sign: up (0, -1) then right (1, 0) gives 1, a right turn.
         side[i] = (ux[i] * uy[i + 1] - uy[i] * ux[i + 1] > 0 ? 1 : -1);
         // the point MARK_OFFSET inside both legs
         long d = FixedMath.ONE + FixedMath.dotProduct(-uy[i], ux[i], -uy[i + 1], ux[i + 1]);
         mx[i] = px[i + 1] + side[i] * FixedMath.fixedDiv((-(uy[i] + uy[i + 1]) * MARK_OFFSET) >> 16, d);
         my[i] = py[i + 1] + side[i] * FixedMath.fixedDiv(((ux[i] + ux[i + 1]) * MARK_OFFSET) >> 16, d);
      }
      // Only turning points count, padded by 80 pixels; boats are clamped to this box.
      for (int i = 0; i <= n; i++) {
         area[0] = Math.min(area[0], FixedMath.floorInt(px[i]));
         area[1] = Math.min(area[1], FixedMath.floorInt(py[i]));
         area[2] = Math.max(area[2], FixedMath.floorInt(px[i]));
         area[3] = Math.max(area[3], FixedMath.floorInt(py[i]));
      }
      area[0] -= 80;
      area[1] -= 80;
      area[2] += 80;
      area[3] += 80;
      return new long[][] {px, py, ux, uy, len, cum, mx, my, side, area};
   }

   // the start, the marks and the finish of a race's geometry
   private static long[][] outline(long[][] c) {
      int n = c[6].length;
      long[] x = new long[n + 2], y = new long[n + 2];
      System.arraycopy(c[6], 0, x, 1, n);
      System.arraycopy(c[7], 0, y, 1, n);
      x[n + 1] = c[0][n + 1];
      y[n + 1] = c[1][n + 1];
      return new long[][] {x, y};
   }

   // -- painting
   // tiles the sprite's first frame over the box, shifted by the camera
   private static void drawWater(Graphics g, Sprite sprite, int x, int y, int w, int h, int camX, int camY) {
      sprite.setFrame(0);
      int tw = sprite.width, th = sprite.height;
      // The double modulo keeps the offset from 0 to th - 1 for negative camera values: camY -5
      // with th 16 starts tiles at y - 11.
      for (int ty = y - ((camY % th) + th) % th; ty < y + h; ty += th) {
         for (int tx = x - ((camX % tw) + tw) % tw; tx < x + w; tx += tw)
            ColorUtil.drawImageRegion(g, sprite.image, sprite.getSourceX(), sprite.getSourceY(), tw, th, tx, ty, 0);
      }
   }

   public final void paint2(Graphics g) {
      int camX = FixedMath.floorInt(karts[0].posX) - width / 2;
      int camY = FixedMath.floorInt(karts[0].posY) - height / 2;
      g.setClip(0, 0, width, height);
      drawWater(g, sprite, 0, 0, width, height, camX, camY);

      // the legs, the start and finish lines and the marks, the next one lit
      g.setColor(0xFFFFFF);
      g.setStrokeStyle(Graphics.DOTTED);
      for (int i = 1; i < line[0].length; i++)
         drawLine(g, line[0][i - 1], line[1][i - 1], line[0][i], line[1][i], camX, camY);
      g.setStrokeStyle(Graphics.SOLID);
      // uy, ux times LINE is half a line across its leg; the start line runs through 0, 0.
      long fx = (uy[0] * LINE) >> 16, fy = (ux[0] * LINE) >> 16;
      drawLine(g, fx, -fy, -fx, fy, camX, camY);
      fx = (uy[legs - 1] * LINE) >> 16;
      fy = (ux[legs - 1] * LINE) >> 16;
      g.setColor(0xFFE000);
      drawLine(g, px[legs] + fx, py[legs] - fy, px[legs] - fx, py[legs] + fy, camX, camY);
      for (int i = 0; i < mx.length; i++) {
         // The lit mark is the next one to round; after the last, none is lit.
         g.setColor(i == karts[0].queuedCount ? 0xFFE000 : 0xFF6000);
         g.fillArc(FixedMath.floorInt(mx[i]) - camX - 4, FixedMath.floorInt(my[i]) - camY - 4, 9, 9, 0, 360);
      }

      // Backwards, so the player's boat is drawn on top.
      for (int i = karts.length - 1; i >= 0; i--)
         drawBoat(g, karts[i], i == 0 ? 0xFFFFFF : 0xE02020, camX, camY);

      // the wind as an arrow in the top left corner
      g.setColor(0x203050);
      g.fillRect(2, 2, 25, 25);
      long[] w = FixedMath.normalizeXY(windX, windY);
      // 10 pixels either side of the box's middle, 14, 14; the head points where the wind blows.
      int wx = (int)((w[0] * 10) >> 16), wy = (int)((w[1] * 10) >> 16);
      g.setColor(0xFFFFFF);
      g.drawLine(14 - wx, 14 - wy, 14 + wx, 14 + wy);
      g.fillTriangle(14 + wx, 14 + wy, 14 + wx / 2 - wy / 3, 14 + wy / 2 + wx / 3, 14 + wx / 2 + wy / 3, 14 + wy / 2 - wx / 3);

      TextPainter font = CommandBar.labelFont;
      font.drawText(g, formatTime(time), width - 3, 3, Graphics.TOP | Graphics.RIGHT, 0);
      if (phase < 2)
         font.drawText(g, SailingMain.texts[2], width - 3, height - 3 - font.lineHeight, Graphics.TOP | Graphics.RIGHT, 0);
      if (phase == 0) {
         // 2950 shows 3, 1950 shows 2, 950 shows 1.
         font.drawText(g, String.valueOf(countdown / 1000 + 1), width / 2, height / 3, Graphics.TOP | Graphics.HCENTER, 0);
         // how to steer, while hints are on
         if (Settings.getInstance().hintsOn)
            font.drawText(g, SailingMain.texts[59], width / 2, height * 2 / 3, Graphics.TOP | Graphics.HCENTER, 0);
      } else if (time < 1000)
         font.drawText(g, SailingMain.texts[50], width / 2, height / 3, Graphics.TOP | Graphics.HCENTER, 0);
      if (phase >= 2)
         paintResult(g, font);
   }

   // the result lines, as recordTime's flags tell them
   private void paintResult(Graphics g, TextPainter font) {
      String[] lines = new String[6];
      int n = 0;
      lines[n++] = SailingMain.texts[(result & 8) != 0 ? 51 : 52];
      lines[n++] = SailingMain.texts[53] + " " + formatTime(time);
      if ((result & 1) != 0)
         lines[n++] = SailingMain.texts[54];
      if ((result & 2) != 0)
         lines[n++] = SailingMain.texts[55];
      if ((result & 4) != 0)
         lines[n++] = SailingMain.texts[56];
      if ((result & 0x10) != 0)
         lines[n++] = SailingMain.texts[57];
      // The lines, a blank one and the line about leaving: three lines make a five-line box.
      int boxH = (n + 2) * font.lineHeight;
      int y = (height - boxH) / 2;
      g.setColor(0x68685F);
      g.fillRect(8, y - 4, width - 16, boxH + 8);
      g.setColor(0xAEADA9);
      g.drawRect(8, y - 4, width - 17, boxH + 7);
      for (int i = 0; i < n; i++)
         font.drawText(g, lines[i], width / 2, y + i * font.lineHeight, Graphics.TOP | Graphics.HCENTER, 0);
      font.drawText(g, SailingMain.texts[58], width / 2, y + (n + 1) * font.lineHeight, Graphics.TOP | Graphics.HCENTER, 0);
   }

   private static void drawLine(Graphics g, long x1, long y1, long x2, long y2, int camX, int camY) {
      g.drawLine(FixedMath.floorInt(x1) - camX, FixedMath.floorInt(y1) - camY,
                 FixedMath.floorInt(x2) - camX, FixedMath.floorInt(y2) - camY);
   }

   private static void drawBoat(Graphics g, Kart k, int color, int camX, int camY) {
      int x = FixedMath.floorInt(k.posX) - camX, y = FixedMath.floorInt(k.posY) - camY;
      // The nose is 9 pixels ahead; the back corners lie half that back and to each side.
      int dx = (int)((k.dirX * 9) >> 16), dy = (int)((k.dirY * 9) >> 16);
      g.setColor(color);
      ColorUtil.drawTriangle(g, x + dx, y + dy, x - dx / 2 - dy / 2, y - dy / 2 + dx / 2, x - dx / 2 + dy / 2, y - dy / 2 - dx / 2);
      g.setColor(0);
      g.drawLine(x, y, x - dx / 2, y - dy / 2);
   }

   /**
    * ms as m:ss.hh
    */
   private static String formatTime(long ms) {
      StringBuffer text = new StringBuffer();
      text.append(ms / 60000).append(':');
      // E.g. 83456 ms gives 1:23.45.
      long seconds = ms / 1000 % 60, hundredths = ms / 10 % 100;
      text.append(seconds < 10 ? "0" : "").append(seconds).append('.');
      text.append(hundredths < 10 ? "0" : "").append(hundredths);
      return text.toString();
   }
}

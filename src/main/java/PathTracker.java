import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Steering AI for one kart that picks a target point ahead in its lane and presses left or right
 * each step to turn toward it.
 */
public final class PathTracker {

   // The game state the AI reads lanes and karts from
   private Focus world;
   // The Kart the AI will be controlling
   private Kart car;
   // The Kart that the AI is racing against
   private Kart rival;
   // The minimum angular offset the AI may set in determining which direction to steer
   private long minOffset = 40034L;
   // The maximum angular offset the AI may set in determining which direction to steer
   private long maxOffset = 177295L;
   // The position the AI is trying to steer towards
   private long[] position = new long[2];
   // The lane index the AI is currently in
   private int lane = 0;
   // X Offset from intended position
   private long offsetX;
   // Y Offset from intended position
   private long offsetY;
   // The X direction the AI should be steering towards to get to the target position
   private long velocityX;
   // The Y direction the AI should be steering towards to get to the target position
   private long velocityY;
   // The magnitude the board should be steering at
   private long scale;
   // How many lanes ahead of them the AI should be targeting
   private int gain = 15;
   private int lastSector = 0;

   private long penalty = 0L;
   private boolean onRacingLine = true;
   private boolean leftSide = true;
   private long[] intersection = new long[2];

   /**
    * Moves the target point ahead along the lane direction and recomputes the steering vector as a
    * perpendicular to the offset from the car to that target.
    */
   public final void update() {
      // Get the lane the AI is currently in
      lane = world.laneOf(car.ownerId);
      // Get the side of the lane they are on
      leftSide = world.onLeftSide(car.ownerId, position);
      // Direction the AI is heading
      long[] direction = new long[2];
      world.fillDirection(car.ownerId, direction);
      // Set the position a few lanes ahead of them
      position[0] += direction[0] * gain;
      position[1] += direction[1] * gain;
      // Target position minus their current position
      offsetX = position[0] - car.posX;
      offsetY = position[1] - car.posY;
      // Starting scale to use
      scale = 100L;
      // If the player is on the left side, then invert their direction vector
      long directionFactor = leftSide ? -1L : 1L;
      // Normalize the offset to the target
      long[] normalizedOffset = FixedMath.normalizeXY(this.offsetX, this.offsetY);
      // Steer perpendicular to the offset, scaled by the current scale
      this.velocityX = -normalizedOffset[1] * directionFactor * scale;
      // The offset is rotated a quarter turn, (x, y) to (-y, x), so the steering vector points
      // across the path to the target, with its sign set by the lane side.
      this.velocityY = normalizedOffset[0] * directionFactor * scale;
   }

   /**
    * The rival is always the kart in slot 0, so this must be called after the world's kart array
    * is filled.
    */
   public final void bind(Focus world, Kart car) {
      this.world = world;
      this.car = car;
      this.rival = world.karts[0];
   }

   /**
    * Field order here must match restore exactly: three ints, eight longs, then two booleans.
    */
   public final void save(DataOutputStream stream) throws IOException {
      stream.writeInt(this.lane);
      stream.writeInt(this.gain);
      stream.writeInt(this.lastSector);
      stream.writeLong(this.offsetX);
      stream.writeLong(this.offsetY);
      stream.writeLong(this.velocityX);
      stream.writeLong(this.velocityY);
      stream.writeLong(this.scale);
      stream.writeLong(this.penalty);
      stream.writeLong(this.position[0]);
      stream.writeLong(this.position[1]);
      stream.writeBoolean(this.onRacingLine);
      stream.writeBoolean(this.leftSide);
   }

   /**
    * Reads fields in the same order save writes them; a mismatch would silently shift every later
    * value.
    */
   public final void restore(DataInputStream stream) throws IOException {
      this.lane = stream.readInt();
      this.gain = stream.readInt();
      this.lastSector = stream.readInt();
      this.offsetX = stream.readLong();
      this.offsetY = stream.readLong();
      this.velocityX = stream.readLong();
      this.velocityY = stream.readLong();
      this.scale = stream.readLong();
      this.penalty = stream.readLong();
      this.position[0] = stream.readLong();
      this.position[1] = stream.readLong();
      this.onRacingLine = stream.readBoolean();
      this.leftSide = stream.readBoolean();
   }

   /**
    * Runs one control tick: picks a steering angle from the heading, target and rival, then
    * presses left or right by the sign of the turn error.
    */
   public final void step(long headingX, long headingY) {

      // Get the lane that the player is in
      int lane;
      // The target only moves forward when the lane index changes, so staying in one lane keeps
      // the same target point.
      if ((lane = world.laneOf(car.ownerId)) != this.lane) {
         // Side of the lane they are on
         leftSide = world.onLeftSide(car.ownerId, position);
         // Current direction the AI is heading
         long[] direction = new long[2];
         world.fillDirection(car.ownerId, direction);
         // For lane -1 the target is pushed along the car's own direction instead
         if (lane == -1) {
            this.position[0] += this.car.dirX * 1000L;
            this.position[1] += this.car.dirY * 1000L;
         } else {
            this.position[0] += direction[0] * gain;
            this.position[1] += direction[1] * gain;
         }
         this.lane = lane;
         // The AI moved lanes so it starts back on the racing line
         this.onRacingLine = true;
      }
      // queuedCount is read as the checkpoint progress; a drop below the last value clears the
      // stored penalty turn.
      int checkpoint = this.car.queuedCount;
      // Track the checkpoint count; the penalty is cleared when it goes back down
      if (lastSector != checkpoint) {
         if (checkpoint < this.lastSector) {
            this.penalty = 0L;
         }
         lastSector = checkpoint;
      }
      // Rival avoidance only runs while the world reports needsRefresh.
      boolean avoidanceOff = !this.world.needsRefresh;
      long[] collisionPoint = null;
      long rivalX = this.rival.posX;
      long rivalY = this.rival.posY;
      long carX = this.car.posX;
      long carY = this.car.posY;
      long rivalDirX = this.rival.dirX;
      long rivalDirY = this.rival.dirY;
      long carDirX = this.car.dirX;
      long carDirY = this.car.dirY;
      try {
         // Check whether the rival's path over the next 50 steps crosses the AI's path over the same span
         collisionPoint = FixedMath.segmentIntersection(rivalX, rivalY, rivalX + rivalDirX * 50L, rivalY + rivalDirY * 50L, carX, carY, carX + carDirX * 50L, carY + carDirY * 50L);
      } catch (Exception e) {}
      long toRivalX = rivalX - carX;
      long toRivalY = rivalY - carY;
      // The squared distance is shifted right by 16 to stay in the fixed-point scale before the
      // square root.
      long rivalDistance = FixedMath.fixedSqrt((toRivalX * toRivalX + toRivalY * toRivalY) >> 16);
      long toTargetX = this.position[0] - carX;
      long toTargetY = this.position[1] - carY;
      long[] normalizedPlayerToTarget = FixedMath.normalizeXY(toTargetX, toTargetY);
      // Angles are measured against a unit vector pointing toward negative Y; acos alone gives
      // only half a turn, so the sign check below mirrors the result onto the full circle.
      long cosine = FixedMath.dotProduct(normalizedPlayerToTarget[0], normalizedPlayerToTarget[1], 0L, -FixedMath.ONE);
      long targetAngle = FixedMath.fixedAcos(cosine);
      if (toTargetX < 0L) {
         // Subtracting from a full turn mirrors angles on the negative X side.
         targetAngle = FixedMath.FULL_TURN - targetAngle;
      }
      cosine = FixedMath.dotProduct(carDirX, carDirY, 0L, -FixedMath.ONE);
      long carAngle = FixedMath.fixedAcos(cosine);
      if (carDirX < 0L) {
         carAngle = FixedMath.FULL_TURN - carAngle;
      }
      // The heading is negated before measuring, so directionAngle describes the reverse of the
      // given heading.
      long[] normalizedDirection = FixedMath.normalizeXY(-headingX, -headingY);
      cosine = FixedMath.dotProduct(normalizedDirection[0], normalizedDirection[1], 0L, -FixedMath.ONE);
      long directionAngle = FixedMath.fixedAcos(cosine);
      if (headingX > 0L) {
         directionAngle = FixedMath.FULL_TURN - directionAngle;
      }
      long directionDiff = -targetAngle + directionAngle;
      // Differences beyond half a turn are wrapped into the range from minus half a turn to plus
      // half a turn, so the shorter way round is used.
      if (FixedMath.fixedAbs(directionDiff) > FixedMath.HALF_TURN) {
         if (directionDiff < 0L){
            directionDiff += FixedMath.FULL_TURN;
         } else {
            directionDiff += -FixedMath.FULL_TURN;
         }
      }
      long absoluteDirectionDifference = FixedMath.fixedAbs(directionDiff);
      long steerAngle;
      // Lane -2 aims straight at the target and only departs from that when the off-track limit is
      // exceeded or the angle gap falls below minOffset.
      if (this.lane == -2) {
         steerAngle = targetAngle;
         long offTrackSpeed = FixedMath.fixedDiv(FixedMath.lengthOf(toTargetX, toTargetY) - Focus.trackWidth / 2L, this.car.computeForce(minOffset, FixedMath.lengthOf(headingX, headingY), false));
         long offTrackSpeedInMilliseconds = -FixedMath.roundToInt(offTrackSpeed * 1000L);
         // Past the off-track limit, steer a quarter turn away from the car's heading
         if (offTrackSpeedInMilliseconds > Focus.offTrackLimit) {
            steerAngle = carAngle - FixedMath.QUARTER_TURN;
         } else if (absoluteDirectionDifference < minOffset) {
            if (directionDiff < 0L) {
               steerAngle = directionAngle - minOffset;
            } else {
               steerAngle = directionAngle + minOffset;
            }
         }
      } else if (absoluteDirectionDifference >= minOffset && absoluteDirectionDifference <= maxOffset) {
         // Within 11438 of maxOffset the car is set to reverse; otherwise it drives forward toward
         // the target.
         if (absoluteDirectionDifference > maxOffset - 11438L) {
            this.car.setReversed(true);
         } else {
            this.car.setReversed(false);
         }
         steerAngle = targetAngle;
      } else {
         steerAngle = targetAngle;
         long minimumTimeToAlignWithTarget = 0L;
         if (absoluteDirectionDifference < minOffset) {
            // Only when onRacingLine matches the side does the code work out where the car's ray
            // meets the target's ray, to estimate how long alignment takes.
            if (this.onRacingLine == leftSide) {
               steerAngle = directionAngle - minOffset;
               long alignAngle = leftSide ? directionAngle + minOffset : FixedMath.FULL_TURN - (directionAngle + minOffset);
               long[] targetRay = FixedMath.rotate(alignAngle, 0L, -FixedMath.ONE);
               long[] carRay = FixedMath.rotate(leftSide ? steerAngle : FixedMath.FULL_TURN - steerAngle, 0L, -FixedMath.ONE);
               try {
                  intersection = FixedMath.lineIntersection(position[0], position[1], position[0] + targetRay[0], position[1] + targetRay[1], carX, carY, carX + carRay[0], carY + carRay[1]);
                  long[] projected = FixedMath.projectOnto(intersection[0] - position[0], intersection[1] - position[1], headingX, headingY);
                  projected[0] = intersection[0] - projected[0] - position[0];
                  projected[1] = intersection[1] - projected[1] - position[1];
                  long gap = FixedMath.lengthOf(projected[0], projected[1]);
                  long roundedGap = FixedMath.roundToInt(gap);
                  // One is added so a rounded gap of zero still counts as a measured time; zero
                  // below means no estimate was made.
                  minimumTimeToAlignWithTarget = roundedGap + 1L;
               } catch (Exception e) {
                  
               }
            } else {
               steerAngle = directionAngle + minOffset;
            }
            this.car.setReversed(false);
            offsetX = -headingX;
            offsetY = -headingY;
         } else if (absoluteDirectionDifference > maxOffset) {
            if (onRacingLine == leftSide) {
               steerAngle = directionAngle + maxOffset;
               long alignAngle = leftSide ? directionAngle - maxOffset : FixedMath.FULL_TURN - (directionAngle - maxOffset);
               long[] targetRay = FixedMath.rotate(alignAngle, 0L, -FixedMath.ONE);
               long[] carRay = FixedMath.rotate(leftSide ? steerAngle : FixedMath.FULL_TURN - steerAngle, 0L, -FixedMath.ONE);
               try {
                  intersection = FixedMath.lineIntersection(position[0], position[1], position[0] + targetRay[0], position[1] + targetRay[1], carX, carY, carX + carRay[0], carY + carRay[1]);
                  long[] projected = FixedMath.projectOnto(intersection[0] - position[0], intersection[1] - position[1], headingX, headingY);
                  projected[0] = intersection[0] - projected[0] - position[0];
                  projected[1] = intersection[1] - projected[1] - position[1];
                  long gap = FixedMath.lengthOf(projected[0], projected[1]);
                  long roundedGap = FixedMath.roundToInt(gap);
                  minimumTimeToAlignWithTarget = roundedGap + 1L;
               } catch (Exception e) {
                  
               }
            } else {
               steerAngle = directionAngle - maxOffset;
            }
            this.car.setReversed(true);
            this.offsetX = headingX;
            this.offsetY = headingY;
         }
         // The estimate is raised to at least 150, then halved until it is at most 300; for
         // example 1000 becomes 500 and then 250, which becomes the new scale.
         if (minimumTimeToAlignWithTarget != 0L) {
            if (minimumTimeToAlignWithTarget < 150L) {
               minimumTimeToAlignWithTarget = 150L;
            }
            while (minimumTimeToAlignWithTarget > 300L){
               minimumTimeToAlignWithTarget >>= 1;
            }
            scale = minimumTimeToAlignWithTarget;
         }
         long side = leftSide ? -1L : 1L;
         long[] perpendicular = FixedMath.normalizeXY(-offsetY * side, offsetX * side);
         velocityX = perpendicular[0] * scale;
         velocityY = perpendicular[1] * scale;
         long[] nearest = FixedMath.projectOnto(-toTargetX, -toTargetY, -offsetX, -offsetY);
         nearest[0] += position[0];
         nearest[1] += position[1];
         long fromCarX = nearest[0] - carX;
         long fromCarY = nearest[1] - carY;
         // The car leaves the racing line when it is farther from the nearest line point than
         // scale and is moving away from it; it rejoins once it moves back toward it.
         if (onRacingLine && (fromCarX * fromCarX + fromCarY * fromCarY) >> 16 > FixedMath.toFixed(scale * scale) && FixedMath.dotProduct(fromCarX, fromCarY, velocityX, velocityY) < 0L) {
            onRacingLine = false;
         } else if (!onRacingLine && FixedMath.dotProduct(fromCarX, fromCarY, velocityX, velocityY) > 0L) {
            onRacingLine = true;
         }
      }
      // Java's % keeps the sign, so negative results are shifted up by a full turn to lie in the
      // range 0 to a full turn.
      if ((steerAngle = steerAngle % FixedMath.FULL_TURN) < 0L) {
         steerAngle = FixedMath.FULL_TURN + steerAngle;
      }
      long headingDiff = -directionAngle + carAngle;
      if (FixedMath.fixedAbs(headingDiff) > FixedMath.HALF_TURN) {
         if (headingDiff < 0L){
            headingDiff += FixedMath.FULL_TURN;
         } else{
            headingDiff += -FixedMath.FULL_TURN;
         }
      }
      // Reverse is cleared when the heading gap lies inside the band formed from maxOffset with
      // the 11438 margin, on either side.
      if (headingDiff < maxOffset - 11438L && headingDiff > -maxOffset + 11438L) {
         this.car.setReversed(false);
      }
      long turnError = steerAngle - carAngle;
      if (FixedMath.fixedAbs(turnError) > FixedMath.HALF_TURN) {
         if (turnError < 0L){
            turnError += FixedMath.FULL_TURN;
         } else{
            turnError += -FixedMath.FULL_TURN;
         }
      }
      // Off the track after the first checkpoint, a fixed half-turn penalty is chosen once and
      // then reused until the checkpoint count drops.
      if (checkpoint <= 0 || lane == -2 || Focus.isOnTrack(FixedMath.floorInt(carX), FixedMath.floorInt(carY), 104)) {
         if (this.penalty != 0L) {
            this.car.setReversed(false);
            turnError = this.penalty;
         }
      } else {
         this.car.setReversed(false);
         if (this.penalty == 0L) {
            cosine = FixedMath.dotProduct(carDirX, carDirY, rivalX - carX, rivalY - carY);
            // Half a turn one way when the rival is behind and more than 50 units off, otherwise
            // half a turn the other way.
            if (cosine < 0L && rivalDistance > FixedMath.toFixed(50L)) {
               this.penalty = FixedMath.HALF_TURN;
            } else {
               this.penalty = -FixedMath.HALF_TURN;
            }
            turnError = this.penalty;
         } else {
            turnError = this.penalty;
         }
      }
      // Near the rival, or when their paths cross, the car swerves away from the rival's side;
      // this overrides every earlier turn choice.
      if (!avoidanceOff && (collisionPoint != null || rivalDistance < Focus.trackWidth)) {
         boolean rivalOnLeft = FixedMath.dotProduct(-carDirY, carDirX, rivalX - carX, rivalY - carY) > 0L;
         if (rivalOnLeft) {
            turnError = -FixedMath.HALF_TURN;
         } else {
            turnError = FixedMath.HALF_TURN;
         }
      }
      // When reversing, steering flips, so the error's sign is inverted.
      if (this.car.getSignedSpeed() < 0L) {
         turnError *= -1L;
      }
      
      // The current turn force, doubled, is compared with a tenth of the error to choose which key
      // to press.
      long doubledTurn = this.car.turnForce * 2L;
      if (turnError > 0L) {
         if (doubledTurn <= turnError / 10L) {
            if (doubledTurn < 0L) {
               this.car.pressRight();
            } else {
               this.car.pressRight();
            }
         } else {
         this.car.pressLeft();
         }
      } else if (doubledTurn < turnError / 10L) {
         this.car.pressRight();
      } else {
         this.car.pressLeft();
      }
   }
}

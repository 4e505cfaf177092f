import java.lang.reflect.Field;

/**
 * Sails the player's boat round the course with the left and right keys, as a player would:
 * straight for the next turning point, or close-hauled on one tack while it lies upwind.
 */
public final class Autopilot
{
    /**
     * Steers until the player finishes or ms pass; true when the player finished.
     */
    public static boolean sail(Focus race, long ms) throws Exception
    {
        long[] px = (long[])field(race, "px"), py = (long[])field(race, "py");
        int legs = ((Integer)field(race, "legs")).intValue();
        // Same convention as bearing below, atan2(x, -y): the direction the wind comes from.
        double upwind = Math.atan2(-((Long)field(race, "windX")).longValue(), ((Long)field(race, "windY")).longValue());
        int held = 0;
        int tack = 1;
        long end = System.currentTimeMillis() + ms;
        while(race.laneOf(0) != -1 && System.currentTimeMillis() < end)
        {
            Kart boat = race.karts[0];
            // Past the last mark the leg stays on the final one, so the target is the finish.
            int leg = Math.min(boat.queuedCount, legs - 1);
            // Leg n aims at point n + 1, so px and py hold legs + 1 points.
            double x = px[leg + 1], y = py[leg + 1];
            if(leg == legs - 1)
            {
                // through the finish line, not just onto it
                x += (px[legs] - px[legs - 1]) / 8;
                y += (py[legs] - py[legs - 1]) / 8;
            }
            // Screen y grows downwards, so 0 points along -y, as for Kart's heading.
            double bearing = Math.atan2(x - boat.posX, boat.posY - y);
            double off = wrap(bearing - upwind);
            double heading = bearing;
            // A mark within 45 degrees of upwind is not sailed at directly.
            if(Math.abs(off) < Math.toRadians(45))
            {
                // beat on one tack until the mark lies well over on the other side
                if(off * tack < -Math.toRadians(12))
                    tack = -tack;
                heading = upwind + tack * Math.toRadians(45);
            }
            // Kart's heading is 16.16 fixed radians.
            double error = wrap(heading - boat.heading / 65536.0);
            // A 4 degree dead band leaves the rudder alone near the target, so it doesn't swing
            // from side to side.
            int key = error > Math.toRadians(4) ? Game.RIGHT : error < -Math.toRadians(4) ? Game.LEFT : 0;
            // Keys change only when the needed key does, releasing the old one first, as a
            // player's thumb would.
            if(key != held)
            {
                if(held != 0)
                    GameCanvasApp.instance.keyReleased(held);
                if(key != 0)
                    GameCanvasApp.instance.keyPressed(key);
                held = key;
            }
            Thread.sleep(20);
        }
        // Released so the next run doesn't start with a key held.
        if(held != 0)
            GameCanvasApp.instance.keyReleased(held);
        return race.laneOf(0) == -1;
    }

    static double wrap(double a)
    {
        while(a > Math.PI)
            a -= 2 * Math.PI;
        while(a < -Math.PI)
            a += 2 * Math.PI;
        return a;
    }

    static Object field(Object o, String name) throws Exception
    {
        // Only fields declared on the object's own class are found, not inherited ones.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }
}

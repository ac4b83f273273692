/*
 * Declares a callback contract that receives one elapsed-time value, in milliseconds, on each
 * tick.
 */
package app.timing;

public interface TickListener {

    void onTick(long elapsedMillis);

}

/*
 * A single callback that receives a Z_2 event.
 */
package remote;

import S4.Z_2;

public interface EventListener {
    void onEvent(Z_2 event);
}

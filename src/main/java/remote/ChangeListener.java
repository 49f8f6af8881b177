/*
 * Package-private callbacks for document changes, target changes, opening and failure.
 */
package remote;

import S4.Z_2;
import S4.l0_2;

interface ChangeListener {
    void onDocumentChange(Z_2 document);

    void onFailure(Object error);

    void onOpen();

    void onTargetChange(l0_2 change);
}

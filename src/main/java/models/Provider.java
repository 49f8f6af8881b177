package models;

import U2.l_2;

/**
 * Implemented by the object that ProviderFactory.create returns.
 */
public interface Provider {
    l_2 getClient();
}

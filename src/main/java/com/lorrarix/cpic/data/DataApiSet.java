/*
 * Supplies the base URL, optional trust store and timeout that BaseApi's constructor reads.
 */
package com.lorrarix.cpic.data;

import java.security.KeyStore;

public interface DataApiSet {
    String getBaseUrl();

    KeyStore getKeyStore();

    int getTimeOut();
}

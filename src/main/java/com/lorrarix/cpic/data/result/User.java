/*
 * Holds one user's token as a single public string.
 */
package com.lorrarix.cpic.data.result;

public class User {
    public String token;
}

/*
 * Declares a check and a fix, both keyed by an int input type.
 */
package com.lorrarix.cpic.data;

public interface CheckInterface {
    public boolean check(int inputType);
    public void fix(int inputType);
}

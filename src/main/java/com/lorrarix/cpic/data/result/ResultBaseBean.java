package com.lorrarix.cpic.data.result;

/**
 * Base of the result models: check says whether the answer can be used.
 */
public abstract class ResultBaseBean {

    /**
     * @param strict a missing payload fails when true
     * @param taskId handed to the items' own checks
     */
    public abstract boolean check(boolean strict, int taskId);
}

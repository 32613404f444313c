/*
 * A response wrapper for a single payload. check() validates it through CheckInterface, fixing it
 * once and rechecking on failure.
 */
package com.lorrarix.cpic.data.result;

import com.lorrarix.cpic.data.CheckInterface;

public class ResultObject<T> extends ResultBaseBean {
    public T response;

    public T getResponse() {
        return response;
    }

    public void setResponse(T response) {
        this.response = response;
    }

    @Override
    public boolean check(boolean strict, int taskId) {
        // With a null response, strict returns false and lenient returns true.
        if (strict) {
            if (response == null || !checkAndFix(taskId)) {
                return false;
            }
            return true;
        } else {
            if (response != null && !checkAndFix(taskId)) {
                return false;
            }
            return true;
        }
    }

    private boolean checkAndFix(int taskId) {
        // A response that does not implement CheckInterface passes without any check.
        if (response instanceof CheckInterface) {
            if (!((CheckInterface) response).check(taskId)) {
                ((CheckInterface) response).fix(taskId);
                if (!((CheckInterface) response).check(taskId)) {
                    return false;
                }
            }
        }
        return true;
    }
}

/*
 * A response wrapper whose payload is a LinkedList. check() validates each element that implements
 * CheckInterface: an element that fails gets one fix call and must then pass a recheck.
 */
package com.lorrarix.cpic.data.result;

import com.lorrarix.cpic.data.CheckInterface;

import java.util.LinkedList;

public class ResultListObject<T> extends ResultBaseBean {
    public LinkedList<T> response;
    public int unpaidOrders;

    public LinkedList<T> getResponse() {
        return response;
    }

    public void setResponse(LinkedList<T> response) {
        this.response = response;
    }

    @Override
    public boolean check(boolean strict, int taskId) {
        if (strict) {
            // In strict mode a null list fails. In lenient mode a null list passes, and only a
            // present list is inspected.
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
        for (T item : response) {
            if (!(item instanceof CheckInterface)) {
                // The scan stops at the first element that is not a CheckInterface, so later
                // elements are skipped even if they implement it. An empty list passes.
                break;
            }
            if (!((CheckInterface) item).check(taskId)) {
                ((CheckInterface) item).fix(taskId);
                if (!((CheckInterface) item).check(taskId)) {
                    return false;
                }
            }
        }
        return true;
    }
}

/*
 * Carries queue figures as a mutable bean: three counts plus two lists kept as untyped Object
 * values, with a toString for logging. Unlike Project and Setting, it does not implement
 * Serializable.
 */
package com.bratator.android.app.entity;

public class QueueInfo {
	
    private Integer queue;
    private Integer observe;
    private Integer waitTime;
    /**
     * Typed as Object, so callers must cast or re-parse the value. toString prints whatever that
     * object's own toString yields, or null when unset.
     */
    private Object queueList;
    private Object observeList;

    @Override
    public String toString() {
        return "{" +
                "queue=" + queue +
                ", observe=" + observe +
                ", waitTime=" + waitTime +
                ", queueList=" + queueList +
                ", observeList=" + observeList +
                '}';
    }

    public Integer getQueue() {
        return queue;
    }

    public void setQueue(Integer queue) {
        this.queue = queue;
    }

    public Integer getObserve() {
        return observe;
    }

    public void setObserve(Integer observe) {
        this.observe = observe;
    }

    public Integer getWaitTime() {
        return waitTime;
    }

    public void setWaitTime(Integer waitTime) {
        this.waitTime = waitTime;
    }

    public Object getQueueList() {
        return queueList;
    }

    public void setQueueList(Object queueList) {
        this.queueList = queueList;
    }

    public Object getObserveList() {
        return observeList;
    }

    public void setObserveList(Object observeList) {
        this.observeList = observeList;
    }
}

/*
 * Carries one position string as an event payload; the constructor sets it, the setter can replace
 * it, and no other state is held.
 */
package com.obletro.pkexam.eventbus.event;

/**
 * @description: 获取当前城市的event
 */
public class EventGetCity {
    private String currentPosition;

    public EventGetCity(String currentPosition) {
        this.currentPosition = currentPosition;
    }

    public String getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(String currentPosition) {
        this.currentPosition = currentPosition;
    }
}

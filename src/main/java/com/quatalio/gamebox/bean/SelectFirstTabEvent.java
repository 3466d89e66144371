/*
 * Empty event object with only a no-argument constructor. It carries no fields, only its type.
 */
package com.quatalio.gamebox.bean;

public class SelectFirstTabEvent {

    public SelectFirstTabEvent() {
    }
}

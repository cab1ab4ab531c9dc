/*
 * Has no fields, so an instance conveys only its own type.
 */
package com.fenrorex.dicabook.main.event;

public class Event_RefreshBasketCnt {

    public Event_RefreshBasketCnt(){

    }
}

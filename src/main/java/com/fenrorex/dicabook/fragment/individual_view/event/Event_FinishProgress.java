/*
 * Carries an optional log label; the no-argument constructor leaves threadLogName null.
 */
package com.fenrorex.dicabook.fragment.individual_view.event;

public class Event_FinishProgress {
    public String threadLogName;// 로그 구분용 이름
    public Event_FinishProgress() { }

    public Event_FinishProgress(String objectName) {
        this.threadLogName = objectName;
    }
}

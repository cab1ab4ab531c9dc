/*
 * Carries a log label and a doDisMiss flag that stays true unless it is changed afterwards.
 */
package com.fenrorex.dicabook.fragment.individual_view.event;

public class Event_StartProgress {
    public boolean doDisMiss = true;
    public String threadLogName;// 로그 구분용 이름
    public Event_StartProgress(String objectName) {
        this.threadLogName = objectName;
    }
}

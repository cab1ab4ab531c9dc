/*
 * Wraps one ResponseTemplateData.TemplatePage given at construction and returns it from
 * getTemplatePage; it has the same shape as Event_ClickTemplateLayoutAll, so only the type
 * separates the two.
 */
package com.fenrorex.dicabook.fragment.individual_view.event;

import com.fenrorex.dicabook._0_fragment.individual_view.response.ResponseTemplateData;

public class Event_ClickTemplateLayout {
    private ResponseTemplateData.TemplatePage mTemplatePage;
    public Event_ClickTemplateLayout(ResponseTemplateData.TemplatePage item) {
        this.mTemplatePage = item;
    }

    public ResponseTemplateData.TemplatePage getTemplatePage() {
        return mTemplatePage;
    }
}

/*
 * Pairs a DraftData with a separate long oldTime. DraftData's timestamp is fixed by its
 * constructor and has no setter, so oldTime lets the event carry a second timestamp alongside the
 * draft.
 */
package com.quatalio.gamebox.bean;

public class EventPublishingDraft {

    private DraftData draftData;
    private long oldTime;

    public EventPublishingDraft(DraftData draftData, long oldTime) {
        this.draftData = draftData;
        this.oldTime = oldTime;
    }

    public long getOldTime() {
        return oldTime;
    }

    public void setOldTime(long oldTime) {
        this.oldTime = oldTime;
    }

    public DraftData getDraftData() {
        return draftData;
    }

    public void setDraftData(DraftData draftData) {
        this.draftData = draftData;
    }
}
